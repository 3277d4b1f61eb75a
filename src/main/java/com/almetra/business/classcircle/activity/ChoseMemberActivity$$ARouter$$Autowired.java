/*
 * Fills ChoseMemberActivity's classData from the serializable intent extra named classData. The
 * activity reaches this code through the ARouter inject call at the start of its onCreate. The
 * target must be a ChoseMemberActivity, otherwise the cast throws.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.classcircle.model.ClassListResponse;

public class ChoseMemberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChoseMemberActivity substitute = (ChoseMemberActivity)target;
    substitute.classData = (ClassListResponse.Data) substitute.getIntent().getSerializableExtra("classData");
  }
}
