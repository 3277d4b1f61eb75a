/*
 * Copies the goodsId string extra from the target's launching intent into its goodsId field. The
 * target must be a CommodityDetailAc. The serialization service is looked up through ARouter.
 */
package com.almetra.business.integralmall.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommodityDetailAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommodityDetailAc substitute = (CommodityDetailAc)target;
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
  }
}
