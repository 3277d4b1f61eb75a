/*
 * Copies the "canEdit" and "fromPayCost" boolean extras of a BankListActivity's launching Intent
 * into its editable and fromPayCost fields, keeping each field's current value when its extra is
 * absent.
 */
package com.almetra.business.onecard.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BankListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a BankListActivity, or this cast throws ClassCastException.
    BankListActivity substitute = (BankListActivity)target;
    substitute.editable = substitute.getIntent().getBooleanExtra("canEdit", substitute.editable);
    substitute.fromPayCost = substitute.getIntent().getBooleanExtra("fromPayCost", substitute.fromPayCost);
  }
}
