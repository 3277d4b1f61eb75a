/*
 * Shows either the schools bound to a teacher or the child and school pairs bound to a parent, all
 * taken from the stored login response, and lets the user enter the app with one of them. onCreate
 * injects the two route flags. onResume and onNewIntent reload both lists from AccountManager and
 * attach a fresh adapter, and the inner adapter reads isTeacher on every call to decide which list
 * it serves. Tapping enter on a row saves that row's school and relation ids, marks login as done,
 * opens the main screen and finishes this activity once navigation arrives.
 */
package com.almetra.business.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.event.InfoConfirmFinishEvent;
import com.almetra.business.account.model.RegisterResponse;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *@描述 账户已绑定的学校（老师）或学生（家长）列表，选择后进入首页
 */
@Route(path = "/account/BindSchoolAndStudentAc")
public class BindSchoolAndStudentAc extends BaseSchoolActivity {

  /**
   * Selects the teacher list when true and the parent list when false; the adapter and the row
   * click handlers both read it at call time rather than once.
   */
  @Autowired
  public boolean isTeacher;
  private RegisterResponse registerResponse;
  /**
   * These are copies of the login response lists, cleared before each refill so that repeated
   * resumes do not append duplicate rows.
   */
  private List<RegisterResponse.Data.ParentInfos> parentInfos = new ArrayList<>();
  private List<RegisterResponse.Data.TeacherInfos> teacherInfos = new ArrayList<>();
  private ListView listView;
  @Autowired
  public boolean isChangeUserInfo;
  private BindSchoolAndStudentAdpter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before the base onCreate so both flags already hold the intent extras when
    // the rest of creation runs.
    ARouter.getInstance().inject(this);
    super.onCreate(savedInstanceState);
    setTitleText("选择学校");
    // The role-switch text button is only added when the screen was opened for changing user info.
    if (isChangeUserInfo) {
      TextView rightView = new TextView(this);
      rightView.setText("更换角色");
      rightView.setTextColor(getResources().getColor(R.color.text_333333));
      rightView.setTextSize(16f);

      rightView.setGravity(Gravity.CENTER_VERTICAL);
      rightView.setOnClickListener(new SaveClickListener() {
        @Override public void onDebouncedClick(View v) {
          RouterManager.openLoginIdentityChose(BindSchoolAndStudentAc.this,isChangeUserInfo, new NavCallback() {
            @Override public void onArrival(Postcard postcard) {
            }
          });
        }
      });
      setRightView(rightView);
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent == null) {
      return;
    }
    // Without extras the method returns here, leaving both flags, the toolbar button and the list
    // as they were.
    Bundle extras = intent.getExtras();
    if (extras != null) {
      // getBoolean defaults to false, so an extras bundle without this key hides the right
      // container.
      isChangeUserInfo=extras.getBoolean("isChangeUserInfo");
    }else {
      return;
    }
    FrameLayout rightContainer = getRightContainer();
    if (rightContainer!=null){
      if (isChangeUserInfo){
        rightContainer.setVisibility(View.VISIBLE);
      }else {
        rightContainer.setVisibility(View.GONE);
      }
    }
    isTeacher=extras.getBoolean("isTeacher");

    // This is the same reload as in onResume, done here as well because isTeacher may have just
    // changed and the list must switch to the other role.
    registerResponse = AccountManager.getLoginResponse();
    if (registerResponse != null && registerResponse.getData() != null) {
      parentInfos.clear();
      teacherInfos.clear();
      parentInfos.addAll(registerResponse.getData().parentInfos);
      teacherInfos.addAll(registerResponse.getData().teacherInfos);
      adapter=new BindSchoolAndStudentAdpter();
      listView.setAdapter(adapter);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    registerResponse = AccountManager.getLoginResponse();
    if (registerResponse != null && registerResponse.getData() != null) {
      parentInfos.clear();
      teacherInfos.clear();
      parentInfos.addAll(registerResponse.getData().parentInfos);
      teacherInfos.addAll(registerResponse.getData().teacherInfos);
      // Setting a new adapter makes the list query getCount again, so the row count follows the
      // refreshed data.
      adapter=new BindSchoolAndStudentAdpter();
      listView.setAdapter(adapter);
    }
  }

  @Override protected void initViews() {
    listView = (ListView) findViewById(R.id.lv_bindlist);

  }

  @Override protected int getContentLayoutId() {
    return R.layout.ac_bind_school_and_student;
  }

  private class BindSchoolAndStudentAdpter extends BaseAdapter {

    @Override public int getCount() {
      // Example: with isTeacher true and two teacher entries there are two rows, however many
      // parent entries exist.
      if (isTeacher) {
        return teacherInfos.size();
      } else {
        return parentInfos.size();
      }
    }

    @Override public Object getItem(int position) {
      if (isTeacher) {
        // Returns null only for an empty list; any other position is looked up directly in the
        // chosen list.
        if (teacherInfos.size() > 0) {
          return teacherInfos.get(position);
        }
        return null;
      } else {
        if (parentInfos.size() > 0) {
          return parentInfos.get(position);
        }
        return null;
      }


    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
      // Rows are recycled, so every visibility and text below is set on each call instead of
      // relying on the inflated defaults.
      if (convertView == null) {
        convertView = LayoutInflater.from(BindSchoolAndStudentAc.this)
            .inflate(R.layout.item_bind_school_and_student, null);
      }
      TextView tv_schoolName = (TextView) convertView.findViewById(R.id.tv_schoolName);
      TextView tv_studentName = (TextView) convertView.findViewById(R.id.tv_studentName);
      LinearLayout layout_add_school = (LinearLayout) convertView.findViewById(R.id.layout_add_school);
      LinearLayout layout_studentInfo = (LinearLayout) convertView.findViewById(R.id.layout_studentInfo);
      TextView tv_addSchoolAndStudent = (TextView) convertView.findViewById(R.id.tv_addSchoolAndStudent);
      TextView tv_enter = (TextView) convertView.findViewById(R.id.tv_enter);

      if (isTeacher) {
        RegisterResponse.Data.TeacherInfos data= teacherInfos.get(position);
        layout_studentInfo.setVisibility(View.GONE);
        tv_addSchoolAndStudent.setText("新增学校");
        if (data!=null){
          tv_schoolName.setText(data.schoolName);
        }
        // Only the last row shows the add section; with three entries, position 2 shows it and
        // positions 0 and 1 hide it.
        if (position == teacherInfos.size() - 1) {
          layout_add_school.setVisibility(View.VISIBLE);
        } else {
          layout_add_school.setVisibility(View.GONE);
        }

      } else {
        RegisterResponse.Data.ParentInfos data= parentInfos.get(position);
        layout_studentInfo.setVisibility(View.VISIBLE);
        tv_addSchoolAndStudent.setText("其他孩子/变更学校");
        if (data!=null){
          tv_schoolName.setText(data.schoolName);
          tv_studentName.setText(data.studentName);
        }
        if (position == parentInfos.size() - 1) {
          layout_add_school.setVisibility(View.VISIBLE);
        } else {
          layout_add_school.setVisibility(View.GONE);
        }
      }
      // Listeners are replaced on every bind so that a recycled view captures the current
      // position, not the one it was first bound to.
      tv_enter.setOnClickListener(new SaveClickListener() {
        @Override public void onDebouncedClick(View v) {

          if (isTeacher) {
            if (teacherInfos.get(position)!=null){
              AccountManager.setSchoolId(teacherInfos.get(position).schoolId);
              AccountManager.setRelationId(teacherInfos.get(position).teacherId);
            }
          } else {
            if (parentInfos.get(position)!=null){
              AccountManager.setSchoolId(parentInfos.get(position).schoolId);
              AccountManager.setRelationId(parentInfos.get(position).studentId);
            }

          }
          ToastUtil.showToast("欢迎来到校加家");
          // The login type becomes teacher only when the stored user type is teacher; any other
          // user type is recorded as student.
          AccountManager.setLoginType(AccountManager.getUserType() == AccountManager.TYPE_TEACHER ? AccountManager.TYPE_TEACHER : AccountManager.TYPE_STUDENT);
          AccountManager.setLoginSuccess(true);
          // Opens main tab "0"; once it arrives, InfoConfirmFinishEvent is posted for its
          // subscribers and this activity closes.
          RouterManager.openMainIndexAt(BindSchoolAndStudentAc.this,"0", new NavCallback() {
            @Override public void onArrival(Postcard postcard) {
              EventBus.getDefault().post(new InfoConfirmFinishEvent());
              BindSchoolAndStudentAc.this.finish();
            }
          });
        }
      });
      tv_addSchoolAndStudent.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (isTeacher) {
            RouterManager.openAssociateSchool();
          } else {
            RouterManager.openAssociateStudent();
          }
        }
      });
      return convertView;
    }
  }
}
