/*
 * Fills a VipPayActivity's totalAmount and equityId fields from the string extras of the same
 * names on its launching Intent. ARouter runs inject when the activity calls
 * ARouter.getInstance().inject(this), and an absent extra leaves its field null.
 */
package com.almetra.business.onecard.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VipPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VipPayActivity substitute = (VipPayActivity)target;
    substitute.totalAmount = substitute.getIntent().getStringExtra("totalAmount");
    substitute.equityId = substitute.getIntent().getStringExtra("equityId");
  }
}
