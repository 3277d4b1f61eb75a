/*
 * Fills the route parameter of PublishVideoActivity when ARouter injects it. inject casts the
 * target and copies the serializable "classData" intent extra into its classData field, leaving it
 * null when the extra is absent.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.classcircle.model.ClassListResponse;

public class PublishVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PublishVideoActivity substitute = (PublishVideoActivity)target;
    substitute.classData = (ClassListResponse.Data) substitute.getIntent().getSerializableExtra("classData");
  }
}
