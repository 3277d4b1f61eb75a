/*
 * Copies the "expenseId" string extra from a PayCostSuccessActivity's launching Intent into its
 * public field when inject is given that activity; a missing extra leaves it null.
 */
package com.almetra.business.onecard.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PayCostSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayCostSuccessActivity substitute = (PayCostSuccessActivity)target;
    substitute.expenseId = substitute.getIntent().getStringExtra("expenseId");
  }
}
