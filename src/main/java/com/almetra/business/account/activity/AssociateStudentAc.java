/*
 * Runs the student/parent school-joining screen. The user picks a school through the picker, then
 * enters a name and an identifier whose hint depends on the school's uniqueKey. Submit is enabled
 * only while all three are non-empty, and it sends name and identifier to BindStudentPresenter. A
 * successful bind marks login success, stores the student id as the relation id and routes to
 * identity selection; a failure shows the message. The screen closes itself when an
 * InfoConfirmFinishEvent arrives on EventBus.
 */
package com.almetra.business.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.util.TextUtil;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.event.InfoConfirmFinishEvent;
import com.almetra.business.account.model.BindStudentBean;
import com.almetra.business.account.model.SchoolListBean;
import com.almetra.business.account.presenter.BindStudentPresenter;
import com.almetra.business.account.view.BindStudentView;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：学生/家长 - 加入学校
 **/
@Route(path = "/account/AssociateStudentAc")
public class AssociateStudentAc extends BaseSchoolActivity implements BindStudentView {

    /**
     * Request code identifying the school picker's result in onActivityResult.
     */
    private static final int requestCodeSchool = 100;

    private ImageView backIcon;
    private TextView schoolSelectText;
    private EditText nameEdit;
    private EditText idEdit;
    private TextView submitButton;
    private BindStudentPresenter bindPresenter;

    private boolean schoolFilled;
    private boolean nameFilled;
    private boolean idFilled;

    /**
     * Picked school's id, written to AccountManager only when submit is pressed.
     */
    private String schoolId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_associate_student;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        // Paired with the unregister in onDestroy; without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().register(this);
        bindPresenter = new BindStudentPresenter(this);
        immersionBar.keyboardEnable(true).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFinishEvent(InfoConfirmFinishEvent event) {
        // Skips finish if the activity is already destroyed.
        if (!isDestroyed()) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        backIcon = findViewById(R.id.image_back);
        schoolSelectText = findViewById(R.id.tv_addSchoolAassociateStudent);
        nameEdit = findViewById(R.id.edittext_associateStudent_name);
        idEdit = findViewById(R.id.edittext_associateStudent_id);
        submitButton = findViewById(R.id.tv_associateStudentSubmit);

        bindListeners();
    }

    private void bindListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        schoolSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AssociateStudentAc.this, SelecteSchoolActivity.class);
                startActivityForResult(intent, requestCodeSchool);
            }
        });
        schoolSelectText.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                // All three watchers use the same rule: submit is enabled only while school, name
                // and identifier are all non-empty.
                schoolFilled = !TextUtil.isEmptyOrNull(s);
                submitButton.setEnabled(nameFilled & schoolFilled & idFilled);
            }
        });
        nameEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                nameFilled = !TextUtil.isEmptyOrNull(s);
                submitButton.setEnabled(nameFilled & schoolFilled & idFilled);
            }
        });
        idEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                idFilled = !TextUtil.isEmptyOrNull(s);
                submitButton.setEnabled(nameFilled & schoolFilled & idFilled);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays unclickable until onBindResult runs. The third argument to bindStudent is
                // a fixed literal.
                submitButton.setClickable(false);
                // Stored before the request is sent, so the school id is saved even when binding
                // fails.
                AccountManager.setSchoolId(schoolId);
                bindPresenter.bindStudent(nameEdit.getText().toString().trim()
                        , idEdit.getText().toString().trim(), "家长");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == requestCodeSchool) {
            if (data == null) {
                return;
            }
            String schoolJson = data.getExtras().getString("school_data_key");
            Gson gson = new Gson();
            // Same JSON extra as in the teacher screen; a null result leaves the form unchanged.
            SchoolListBean schoolBean = gson.fromJson(schoolJson, SchoolListBean.class);
            if (schoolBean != null) {
                schoolSelectText.setText(schoolBean.schoolName);
                schoolId = schoolBean.schoolId;
                // Picks the identifier hint for the three known key values; any other value keeps
                // the previous hint.
                if ("1".equals(schoolBean.uniqueKey)) {
                    idEdit.setHint("请输入学生身份证");
                } else if ("2".equals(schoolBean.uniqueKey)) {
                    idEdit.setHint("请输入家长手机号");
                } else if ("3".equals(schoolBean.uniqueKey)) {
                    idEdit.setHint("请输入学生学号");
                }
            }
        }
    }

    @Override
    public void onBindResult(boolean result, BindStudentBean student, String msg) {
        // Re-enables the button for both outcomes so the user can retry after a failure.
        submitButton.setClickable(true);
        if (result) {
            AccountManager.setLoginSuccess(true);
            if (student != null) {
                AccountManager.setRelationId(student.studentId);
            }
            // Does not finish this activity; it closes when an InfoConfirmFinishEvent arrives.
            RouterManager.openChoseIdentityFromLogin("assciateStudentMark");
        } else {
            ToastUtil.showToast(msg);
        }
    }
}
