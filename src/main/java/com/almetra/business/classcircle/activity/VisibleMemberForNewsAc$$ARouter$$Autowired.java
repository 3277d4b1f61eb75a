/*
 * Fills VisibleMemberForNewsAc's classListData and isChoseSchool from its launching intent when
 * ARouter injects it. The class list travels as a string extra and is parsed into a
 * List<ClassInfoListBean> by the app's SerializationService.
 */
package com.almetra.business.classcircle.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.classcircle.model.ClassInfoListBean;

import java.util.List;

public class VisibleMemberForNewsAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VisibleMemberForNewsAc substitute = (VisibleMemberForNewsAc)target;
    // Without a SerializationService, only an error is logged, and classListData keeps its current
    // value.
    if (null != serializationService) {
      substitute.classListData = (List) serializationService.parseObject(substitute.getIntent().getStringExtra("classListData"), new TypeWrapper<List<ClassInfoListBean>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'classListData' in class 'VisibleMemberForNewsAc' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // Passing the field itself as the default means a missing extra leaves isChoseSchool
    // unchanged, which is false on a fresh instance.
    substitute.isChoseSchool = substitute.getIntent().getBooleanExtra("isChoseSchool", substitute.isChoseSchool);
  }
}
