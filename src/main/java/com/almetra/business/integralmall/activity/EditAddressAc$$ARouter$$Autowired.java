/*
 * Copies two string extras from the launching intent into the target EditAddressAc. editType goes
 * to editType, and the AddressListBean extra goes to AddressListBeanStr, which carries the address
 * as JSON for edit mode. The serialization service is fetched through ARouter.
 */
package com.almetra.business.integralmall.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditAddressAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditAddressAc substitute = (EditAddressAc)target;
    substitute.editType = substitute.getIntent().getStringExtra("editType");
    substitute.AddressListBeanStr = substitute.getIntent().getStringExtra("AddressListBean");
  }
}
