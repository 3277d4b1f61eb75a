/*
 * Reads the "classData" serializable extra from the launching Intent, casts it to
 * ClassListResponse.Data and stores it in MyClassCircleActivity.classData, leaving null if the
 * extra is missing; also looks up the router's SerializationService.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.classcircle.model.ClassListResponse;

public class MyClassCircleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyClassCircleActivity substitute = (MyClassCircleActivity)target;
    substitute.classData = (ClassListResponse.Data) substitute.getIntent().getSerializableExtra("classData");
  }
}
