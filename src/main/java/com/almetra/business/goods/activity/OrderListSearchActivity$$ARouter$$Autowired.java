/*
 * Copies the "commodityName" string extra from the launching Intent into the commodityName field
 * of the OrderListSearchActivity given to inject. It looks up ARouter's SerializationService
 * first.
 */
package com.almetra.business.goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderListSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderListSearchActivity substitute = (OrderListSearchActivity)target;
    substitute.commodityName = substitute.getIntent().getStringExtra("commodityName");
  }
}
