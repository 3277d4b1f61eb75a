/*
 * Fills the route fields of an AttachDownLoadAc from its launching Intent. inject first looks up a
 * SerializationService through ARouter. It then casts the target and copies four string extras,
 * under the same keys the activity's @Autowired names use. An absent extra leaves its field null.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AttachDownLoadAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AttachDownLoadAc substitute = (AttachDownLoadAc)target;
    substitute.fileUrl = substitute.getIntent().getStringExtra("fileUrl");
    substitute.fileName = substitute.getIntent().getStringExtra("fileName");
    substitute.fileSize = substitute.getIntent().getStringExtra("fileSize");
    substitute.fileOutOfDate = substitute.getIntent().getStringExtra("fileOutOfDate");
  }
}
