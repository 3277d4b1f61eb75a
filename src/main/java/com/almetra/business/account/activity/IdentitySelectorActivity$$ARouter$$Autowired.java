/*
 * Copies the route extras onto an IdentitySelectorActivity. fromMine keeps its current value when
 * the intent lacks the extra.
 */
package com.almetra.business.account.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IdentitySelectorActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IdentitySelectorActivity substitute = (IdentitySelectorActivity)target;
    substitute.fromMine = substitute.getIntent().getBooleanExtra("fromMine", substitute.fromMine);
    // No default is passed here, so a missing extra leaves fromLogin null whatever it held before.
    substitute.fromLogin = substitute.getIntent().getStringExtra("fromLogin");
  }
}
