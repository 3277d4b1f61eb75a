/*
 * Copies the "mailRecordId" and "isPush" extras from the launching Intent into the matching public
 * fields of a QueryMailDetailActivity passed as a plain Object; a missing isPush extra leaves the
 * field's current value unchanged.
 */
package com.almetra.business.main.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QueryMailDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QueryMailDetailActivity substitute = (QueryMailDetailActivity)target;
    substitute.mailRecordId = substitute.getIntent().getStringExtra("mailRecordId");
    substitute.isPush = substitute.getIntent().getBooleanExtra("isPush", substitute.isPush);
  }
}
