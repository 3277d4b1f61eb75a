/*
 * When ARouter injects a ChatSearchListActivity, copies three intent extras into its fields. The
 * "name" extra goes into keyword and "type" goes into searchType, so extra keys and field names
 * differ for those two. Any missing extra leaves its field null.
 */
package com.almetra.business.im.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatSearchListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatSearchListActivity substitute = (ChatSearchListActivity)target;
    substitute.classId = substitute.getIntent().getStringExtra("classId");
    substitute.keyword = substitute.getIntent().getStringExtra("name");
    substitute.searchType = substitute.getIntent().getStringExtra("type");
  }
}
