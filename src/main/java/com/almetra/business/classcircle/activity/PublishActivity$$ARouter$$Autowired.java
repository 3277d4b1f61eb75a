/*
 * Copies the "isNotice" and "classData" intent extras into the matching PublishActivity fields
 * when ARouter injects that activity.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.classcircle.model.ClassListResponse;

public class PublishActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PublishActivity substitute = (PublishActivity)target;
    // The current field value is the fallback, so isNotice stays false unless the extra is
    // present.
    substitute.isNotice = substitute.getIntent().getBooleanExtra("isNotice", substitute.isNotice);
    // When there is no "classData" extra, this cast stores null.
    substitute.classData = (ClassListResponse.Data) substitute.getIntent().getSerializableExtra("classData");
  }
}
