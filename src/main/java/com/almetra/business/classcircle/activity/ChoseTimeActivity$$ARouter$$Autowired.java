/*
 * Copies the "date" and "time" string extras from the target activity's launching intent into its
 * selectedDate and selectedTime fields when ARouter injects it; a missing extra leaves that field
 * null.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChoseTimeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChoseTimeActivity substitute = (ChoseTimeActivity)target;
    substitute.selectedDate = substitute.getIntent().getStringExtra("date");
    substitute.selectedTime = substitute.getIntent().getStringExtra("time");
  }
}
