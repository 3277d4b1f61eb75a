/*
 * When ARouter injects a GoodsTypeListActivity, copies the intent's "type" and "fromType" string
 * extras into the matching fields, leaving null for any that is absent.
 */
package com.almetra.business.goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsTypeListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsTypeListActivity substitute = (GoodsTypeListActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.fromType = substitute.getIntent().getStringExtra("fromType");
  }
}
