/*
 * Route injector for IntegralOrderAc. inject casts the target and copies the "goodsId" string
 * extra into its public field; the field is null when the intent has no such extra.
 */
package com.almetra.business.integralmall.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IntegralOrderAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IntegralOrderAc substitute = (IntegralOrderAc)target;
    // The target must be an IntegralOrderAc, or the cast above throws.
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
  }
}
