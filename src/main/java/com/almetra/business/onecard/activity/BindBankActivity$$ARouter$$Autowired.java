package com.almetra.business.onecard.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the "isAdd" extra into BindBankActivity.addMode. It is invoked through ARouter.inject in
 * onCreate.
 */
public class BindBankActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindBankActivity substitute = (BindBankActivity)target;
    // Without the extra, addMode keeps its current value, false by default.
    substitute.addMode = substitute.getIntent().getBooleanExtra("isAdd", substitute.addMode);
  }
}
