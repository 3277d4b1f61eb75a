/*
 * When ARouter injects a GoodsDetailActivity, copies the intent's "goods" serializable extra into
 * the activity's goods field.
 */
package com.almetra.business.goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.goods.model.GoodsListResponse;

public class GoodsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsDetailActivity substitute = (GoodsDetailActivity)target;
    // A missing extra leaves goods null, which initViews handles by finishing. An extra of another
    // Serializable type fails this cast.
    substitute.goods = (GoodsListResponse.Data) substitute.getIntent().getSerializableExtra("goods");
  }
}
