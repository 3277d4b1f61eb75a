/*
 * When ARouter injects a GoodsListActivity, copies the intent's "fromType" string extra into
 * fromType, which is null if the extra is absent.
 */
package com.almetra.business.goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsListActivity substitute = (GoodsListActivity)target;
    substitute.fromType = substitute.getIntent().getStringExtra("fromType");
  }
}
