/*
 * Fills PreViewAttachActivity's filePath field from its launching Intent when ARouter injects it,
 * fetching the serialization service first.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreViewAttachActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreViewAttachActivity substitute = (PreViewAttachActivity)target;
    // Copies the "filePath" Intent extra into the field, which is null when the extra is absent.
    substitute.filePath = substitute.getIntent().getStringExtra("filePath");
  }
}
