/*
 * Fills VisibleMemberForNoticesAc.mClassesListBeanList from the launching intent. It looks up a
 * SerializationService through ARouter. When one exists, it parses the intent's string extra under
 * the key mClassesListBeanList into a list of ClassesListBean. Otherwise it only logs an error and
 * leaves the field as it was.
 */
package com.almetra.business.classcircle.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.classcircle.model.ClassesListBean;

import java.util.List;

public class VisibleMemberForNoticesAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VisibleMemberForNoticesAc substitute = (VisibleMemberForNoticesAc)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic List<ClassesListBean> type, so the
      // parser builds typed ClassesListBean elements rather than untyped maps.
      substitute.mClassesListBeanList = serializationService.parseObject(substitute.getIntent().getStringExtra("mClassesListBeanList"), new TypeWrapper<List<ClassesListBean>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mClassesListBeanList' in class 'VisibleMemberForNoticesAc' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
