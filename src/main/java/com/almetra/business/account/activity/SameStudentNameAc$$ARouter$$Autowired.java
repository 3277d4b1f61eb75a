/*
 * Injector for SameStudentNameAc: inject casts the target to that activity and copies the
 * studentName, associateStudentHint and schoolId string extras from its launching Intent into the
 * matching public fields. An extra that is absent leaves its field null.
 */
package com.almetra.business.account.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SameStudentNameAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SameStudentNameAc substitute = (SameStudentNameAc)target;
    substitute.studentName = substitute.getIntent().getStringExtra("studentName");
    substitute.associateStudentHint = substitute.getIntent().getStringExtra("associateStudentHint");
    substitute.schoolId = substitute.getIntent().getStringExtra("schoolId");
  }
}
