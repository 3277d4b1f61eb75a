/*
 * When ARouter injects a GoodsPurchasesActivity, copies the intent's "goods" serializable extra
 * into goods. It is null if the extra is missing.
 */
package com.almetra.business.goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.goods.model.GoodsListResponse;

public class GoodsPurchasesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsPurchasesActivity substitute = (GoodsPurchasesActivity)target;
    // An extra that is a different Serializable type fails this cast.
    substitute.goods = (GoodsListResponse.Data) substitute.getIntent().getSerializableExtra("goods");
  }
}
