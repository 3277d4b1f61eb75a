/*
 * Reads the boolean extras "isHistory" and "choseMode" from the launching Intent into
 * ClassListActivity, keeping each field's current value when its extra is missing, and also looks
 * up the router's SerializationService.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClassListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClassListActivity substitute = (ClassListActivity)target;
    substitute.isHistory = substitute.getIntent().getBooleanExtra("isHistory", substitute.isHistory);
    substitute.choseMode = substitute.getIntent().getBooleanExtra("choseMode", substitute.choseMode);
  }
}
