package com.almetra.business.notice.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NoticeDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NoticeDetailActivity substitute = (NoticeDetailActivity)target;
    // A missing noticeId extra leaves the field null. A missing isRead keeps the field's current
    // value, false unless set earlier.
    substitute.noticeId = substitute.getIntent().getStringExtra("noticeId");
    substitute.isRead = substitute.getIntent().getBooleanExtra("isRead", substitute.isRead);
  }
}
