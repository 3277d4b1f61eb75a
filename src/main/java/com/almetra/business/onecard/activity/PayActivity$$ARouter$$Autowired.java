/*
 * Fills a PayActivity's totalAmount and commodityId fields from the string extras of the same
 * names in its launch intent, after first looking up ARouter's serialization service; ARouter
 * calls inject with the activity as target.
 */
package com.almetra.business.onecard.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayActivity substitute = (PayActivity)target;
    substitute.totalAmount = substitute.getIntent().getStringExtra("totalAmount");
    substitute.commodityId = substitute.getIntent().getStringExtra("commodityId");
  }
}
