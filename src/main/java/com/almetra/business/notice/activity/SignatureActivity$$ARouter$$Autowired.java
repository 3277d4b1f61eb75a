/*
 * Injector that ARouter runs when SignatureActivity calls inject: it copies the "noticeId" intent
 * extra into mNoticeId.
 */
package com.almetra.business.notice.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignatureActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SignatureActivity t = (SignatureActivity)target;
        // The extra is read as a String, so a missing extra leaves mNoticeId null.
        t.mNoticeId = t.getIntent().getStringExtra("noticeId");
    }
}
