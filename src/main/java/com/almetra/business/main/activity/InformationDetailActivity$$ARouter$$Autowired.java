/*
 * Copies the infoId string extra from the launching intent into InformationDetailActivity.infoId.
 * ARouter.getInstance().inject(target) runs it, and a target of any other type fails the cast with
 * ClassCastException.
 */
package com.almetra.business.main.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InformationDetailActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        InformationDetailActivity substitute = (InformationDetailActivity) target;
        substitute.infoId = substitute.getIntent().getStringExtra("infoId");
    }
}
