/*
 * Copies the "questionsListBean" string extra of the launching Intent into questionsListBeanStr of
 * a QuestionListDetailAc passed as a plain Object; the activity later parses this string as JSON.
 */
package com.almetra.business.main.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuestionListDetailAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuestionListDetailAc substitute = (QuestionListDetailAc)target;
    substitute.questionsListBeanStr = substitute.getIntent().getStringExtra("questionsListBean");
  }
}
