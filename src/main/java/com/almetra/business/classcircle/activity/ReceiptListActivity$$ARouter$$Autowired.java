/*
 * Copies the launching intent's "mId" string and "typePos" int extras into a ReceiptListActivity's
 * noticeId and initialTabPos; the activity must call inject before those fields are read.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReceiptListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReceiptListActivity substitute = (ReceiptListActivity)target;
    substitute.noticeId = substitute.getIntent().getStringExtra("mId");
    // The field's current value is the fallback, so a missing "typePos" leaves initialTabPos at
    // its Java default of 0.
    substitute.initialTabPos = substitute.getIntent().getIntExtra("typePos", substitute.initialTabPos);
  }
}
