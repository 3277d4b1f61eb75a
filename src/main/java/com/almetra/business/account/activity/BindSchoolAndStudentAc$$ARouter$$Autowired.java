/*
 * Copies the isTeacher and isChangeUserInfo boolean extras from the launching intent onto the
 * activity's fields when ARouter injects it. When an extra is missing, the field keeps the value
 * it already held.
 */
package com.almetra.business.account.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills the @Autowired fields of BindSchoolAndStudentAc from the intent extras. */
public class BindSchoolAndStudentAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindSchoolAndStudentAc substitute = (BindSchoolAndStudentAc)target;
    substitute.isTeacher = substitute.getIntent().getBooleanExtra("isTeacher", substitute.isTeacher);
    substitute.isChangeUserInfo = substitute.getIntent().getBooleanExtra("isChangeUserInfo", substitute.isChangeUserInfo);
  }
}
