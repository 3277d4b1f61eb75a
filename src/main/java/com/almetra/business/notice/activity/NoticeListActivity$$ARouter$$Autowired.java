package com.almetra.business.notice.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NoticeListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NoticeListActivity substitute = (NoticeListActivity)target;
    // With no noticeType extra the field keeps its current value, 0 by default, which opens the
    // school tab.
    substitute.noticeType = substitute.getIntent().getIntExtra("noticeType", substitute.noticeType);
  }
}
