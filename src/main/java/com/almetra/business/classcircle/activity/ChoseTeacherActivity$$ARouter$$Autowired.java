/*
 * When ARouter injects a ChoseTeacherActivity, this reads the "classData" intent extra into the
 * activity's classData field. The activity calls ARouter inject at the start of onCreate, so the
 * field is filled before anything else in the activity reads it.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.classcircle.model.ClassListResponse;

public class ChoseTeacherActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChoseTeacherActivity substitute = (ChoseTeacherActivity)target;
    // getSerializableExtra returns null when the caller passed no "classData" extra, and classData
    // is then left null.
    substitute.classData = (ClassListResponse.Data) substitute.getIntent().getSerializableExtra("classData");
  }
}
