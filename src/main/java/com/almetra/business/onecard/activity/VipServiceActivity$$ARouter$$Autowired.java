/*
 * Fills a VipServiceActivity's vipType from the int extra "vipType" on its launching Intent when
 * the activity calls ARouter's inject; an absent extra keeps the field's current value, 0 for a
 * fresh instance.
 */
package com.almetra.business.onecard.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VipServiceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VipServiceActivity substitute = (VipServiceActivity)target;
    substitute.vipType = substitute.getIntent().getIntExtra("vipType", substitute.vipType);
  }
}
