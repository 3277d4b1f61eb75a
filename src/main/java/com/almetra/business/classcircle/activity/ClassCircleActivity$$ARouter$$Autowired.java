/*
 * Fills the target activity's classData from the "classData" serializable extra and changeClass
 * from the "changeClass" boolean extra when ARouter injects it. A missing classData extra gives
 * null; a missing changeClass extra keeps the field's current value.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.classcircle.model.ClassListResponse;

public class ClassCircleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClassCircleActivity substitute = (ClassCircleActivity)target;
    substitute.classData = (ClassListResponse.Data)substitute.getIntent().getSerializableExtra("classData");
    substitute.changeClass = substitute.getIntent().getBooleanExtra("changeClass", substitute.changeClass);
  }
}
