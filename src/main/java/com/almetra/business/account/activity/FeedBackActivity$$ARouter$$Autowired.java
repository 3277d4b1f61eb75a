/*
 * Copies the fromMine boolean extra from the launching intent onto FeedBackActivity when ARouter
 * injects it. If the extra is absent, the field keeps its current value.
 */
package com.almetra.business.account.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills the @Autowired fields of FeedBackActivity from the intent extras. */
public class FeedBackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeedBackActivity substitute = (FeedBackActivity)target;
    substitute.fromMine = substitute.getIntent().getBooleanExtra("fromMine", substitute.fromMine);
  }
}
