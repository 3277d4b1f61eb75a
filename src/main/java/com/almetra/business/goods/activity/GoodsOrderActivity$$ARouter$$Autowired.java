/*
 * Copies the "commodityId" string extra from the launching Intent into the commodityId field of
 * the GoodsOrderActivity passed to inject. It also looks up ARouter's SerializationService before
 * doing so.
 */
package com.almetra.business.goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsOrderActivity substitute = (GoodsOrderActivity)target;
    substitute.commodityId = substitute.getIntent().getStringExtra("commodityId");
  }
}
