/*
 * Copies the type string extra from the launching intent into the target CommodityMoreListAc's
 * type field. That field picks the title and the presenter's list. The serialization service is
 * fetched through ARouter.
 */
package com.almetra.business.integralmall.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommodityMoreListAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommodityMoreListAc substitute = (CommodityMoreListAc)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
