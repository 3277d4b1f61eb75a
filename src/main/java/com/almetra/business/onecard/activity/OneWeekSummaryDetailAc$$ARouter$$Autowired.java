/*
 * Injector that ARouter runs when OneWeekSummaryDetailAc calls inject: it copies the "id" intent
 * extra into the activity's id field.
 */
package com.almetra.business.onecard.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OneWeekSummaryDetailAc$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OneWeekSummaryDetailAc t = (OneWeekSummaryDetailAc)target;
        // The extra is read as a String, so a missing extra leaves id null.
        t.id = t.getIntent().getStringExtra("id");
    }
}
