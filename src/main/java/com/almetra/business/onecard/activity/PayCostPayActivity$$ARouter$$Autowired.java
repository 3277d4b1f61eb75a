/*
 * Copies the string extras "totalAmount" and "expenseId" from a PayCostPayActivity's launching
 * Intent into its public fields of the same names whenever inject is called with that activity.
 */
package com.almetra.business.onecard.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PayCostPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target; a missing extra leaves the matching
    // field null, as getStringExtra returns null.
    PayCostPayActivity substitute = (PayCostPayActivity)target;
    substitute.totalAmount = substitute.getIntent().getStringExtra("totalAmount");
    substitute.expenseId = substitute.getIntent().getStringExtra("expenseId");
  }
}
