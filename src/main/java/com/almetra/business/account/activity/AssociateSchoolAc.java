/*
 * Drives the teacher's school-joining screen. On creation it asks the reserved-info presenter for
 * the schools that hold reserved teacher info. The user then picks a school from a separate picker
 * screen and enters a name, plus a phone number and SMS code when needed. The picked school is
 * matched by id against the reserved list: a match hides the phone and code inputs, and no match
 * shows them and makes them required. Submitting calls the bind presenter, whose callback either
 * offers to update the school's reserved mobile (no match) or goes straight to the main screen.
 * Each presenter reports back through one of the four view interfaces this activity implements.
 */
package com.almetra.business.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.basic.framework.util.PhoneNumberUtil;
import com.basic.framework.util.TextUtil;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.event.InfoConfirmFinishEvent;
import com.almetra.business.account.model.SchoolListBean;
import com.almetra.business.account.model.TeacherbindBean;
import com.almetra.business.account.presenter.QueryReservedInfoPresenter;
import com.almetra.business.account.presenter.TeacherBindPresenter;
import com.almetra.business.account.presenter.TeacherSmsCodePresenter;
import com.almetra.business.account.presenter.UpdateReservedMobilePresenter;
import com.almetra.business.account.view.QueryReservedInfoView;
import com.almetra.business.account.view.TeacherBindView;
import com.almetra.business.account.view.TeacherSmsCodeView;
import com.almetra.business.account.view.UpdateReservedMobileView;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.TimeCountTextView;
import com.almetra.widget.dialog.BkProgressDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：教师 - 加入学校 获取学校列表
 **/
@Route(path = "/account/AssociateSchoolAc")
public class AssociateSchoolAc extends BaseSchoolActivity implements QueryReservedInfoView, TeacherBindView,
        TeacherSmsCodeView, UpdateReservedMobileView {

    /**
     * Request code for the school picker, checked in onActivityResult to recognise its result.
     */
    private static final int requestCodeSchool = 100;

    private ImageView backIcon;
    private TextView schoolSelectText;
    private TextView tipText;
    private TextView submitButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private RelativeLayout phoneLayout;
    private RelativeLayout codeLayout;
    private TimeCountTextView codeCountText;
    /**
     * Schools holding reserved info, set by showSchools. While it is null or empty, any picked
     * school counts as not matched.
     */
    private List<SchoolListBean> schoolList;
    private BkProgressDialog submitProgressDialog;

    /**
     * Per-field "non-empty" flags, each updated by its own text watcher and combined to enable the
     * submit button.
     */
    private boolean schoolFilled;
    private boolean nameFilled;
    private boolean phoneFilled;
    private boolean codeFilled;

    /**
     * True when the picked school is in the reserved list. It starts true, so before any pick only
     * school and name gate submit. It also decides whether submit checks phone and code and
     * whether a reserved-mobile update is offered after binding.
     */
    private boolean schoolRegistered = true;
    /**
     * Id of the picked school, sent with the bind request; null until a school is picked.
     */
    private String schoolId;

    private QueryReservedInfoPresenter queryPresenter;
    private TeacherSmsCodePresenter smsCodePresenter;
    private TeacherBindPresenter bindPresenter;
    private UpdateReservedMobilePresenter updateMobilePresenter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_associate_school;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        immersionBar.keyboardEnable(true).init();
        smsCodePresenter = new TeacherSmsCodePresenter(this);
        queryPresenter = new QueryReservedInfoPresenter(this);
        bindPresenter = new TeacherBindPresenter(this);
        updateMobilePresenter = new UpdateReservedMobilePresenter(this);
        // The query starts up front so that schoolList is normally ready when a school is picked;
        // if it has not returned yet, the pick is treated as unmatched.
        queryPresenter.loadReservedSchools();
    }

    @Override
    protected void initViews() {
        backIcon = findViewById(R.id.image_back);
        schoolSelectText = findViewById(R.id.tv_addAassociateSchool);
        tipText = findViewById(R.id.tv_accociate_tip);
        submitButton = findViewById(R.id.tv_associateSubmit);
        nameEdit = findViewById(R.id.edittext_associate_name);
        phoneEdit = findViewById(R.id.edittext_associate_phone);
        codeEdit = findViewById(R.id.edittext_associate_verification_code);
        phoneLayout = findViewById(R.id.layout_associate_phone);
        codeLayout = findViewById(R.id.layout_associate_verification_code);
        codeCountText = findViewById(R.id.textview_associate_get_verification_code);
        submitProgressDialog = BkProgressDialog.create(this);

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
                Intent intent = new Intent(AssociateSchoolAc.this, SelecteSchoolActivity.class);
                // The result comes back through onActivityResult under requestCodeSchool.
                startActivityForResult(intent, requestCodeSchool);
            }
        });
        schoolSelectText.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                // Every watcher recomputes the button with the current mode: an unmatched school
                // needs all four flags, a matched one only school and name. The non-short-circuit
                // & gives the same result as && here.
                schoolFilled = !TextUtils.isEmpty(s);
                if (!schoolRegistered) {
                    submitButton.setEnabled(schoolFilled & phoneFilled & nameFilled & codeFilled);
                } else {
                    submitButton.setEnabled(schoolFilled & nameFilled);
                }
            }
        });
        nameEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                nameFilled = !TextUtils.isEmpty(s);
                if (!schoolRegistered) {
                    submitButton.setEnabled(schoolFilled & phoneFilled & nameFilled & codeFilled);
                } else {
                    submitButton.setEnabled(schoolFilled & nameFilled);
                }
            }
        });
        phoneEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                phoneFilled = !TextUtils.isEmpty(s);
                if (!schoolRegistered) {
                    submitButton.setEnabled(schoolFilled & phoneFilled & nameFilled & codeFilled);
                } else {
                    submitButton.setEnabled(schoolFilled & nameFilled);
                }
            }
        });
        codeEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                codeFilled = !TextUtils.isEmpty(s);
                if (!schoolRegistered) {
                    submitButton.setEnabled(schoolFilled & phoneFilled & nameFilled & codeFilled);
                } else {
                    submitButton.setEnabled(schoolFilled & nameFilled);
                }
            }
        });
        codeCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the number's format is checked. The countdown starts before the request is
                // sent, and showSendState ends it if sending fails.
                if (PhoneNumberUtil.isMobileNumber(phoneEdit.getText().toString())) {
                    codeCountText.startCountDown();
                    // sendSmsCode takes no number; the phone field is exposed through getMobile
                    // from the view interface.
                    smsCodePresenter.sendSmsCode();
                } else {
                    ToastUtil.showToast("请输入正确手机号码");
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone and code are checked only for an unmatched school. For a matched school
                // the hidden fields are sent as they are, usually as empty strings.
                if (!schoolRegistered) {
                    String phone = phoneEdit.getText().toString();
                    String code = codeEdit.getText().toString();
                    if (!PhoneNumberUtil.isMobileNumber(phone)) {
                        ToastUtil.showToast("请输入正确手机号码");
                        return;
                    }
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.showToast("请输入短信验证码");
                        return;
                    }
                }

                // Blocks repeated submits until showBindResult or showError makes the button
                // clickable again.
                submitButton.setClickable(false);
                submitProgressDialog.show();
                bindPresenter.bindTeacher(schoolId, nameEdit.getText().toString().trim()
                        , getMobile().trim(), codeEdit.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker is handled, and a null intent is ignored.
        if (resultCode == RESULT_OK && requestCode == requestCodeSchool) {
            if (data == null) {
                return;
            }
            String schoolJson = data.getExtras().getString("school_data_key");
            Gson gson = new Gson();
            // The extra holds a JSON-serialised SchoolListBean; Gson returns null for a null
            // string, which the check below handles.
            SchoolListBean schoolBean = gson.fromJson(schoolJson, SchoolListBean.class);
            if (schoolBean != null) {
                schoolSelectText.setText(schoolBean.schoolName);
                schoolId = schoolBean.schoolId;
                // The id is also stored globally through AccountManager, not just in this screen.
                AccountManager.setSchoolId(schoolId);
                // 所选学校在预留信息中时无需验证手机号
                if (schoolList != null && schoolList.size() > 0) {
                    // The first id match sets the flag true and stops the scan. Each non-matching
                    // entry sets it false, so a full scan with no match leaves it false. Example:
                    // reserved ids [A, B] and picked B gives false after A, then true at B.
                    for (int i = 0; i < schoolList.size(); i++) {
                        SchoolListBean b = schoolList.get(i);
                        // If the picked school has an empty or null id, the whole method returns
                        // here, leaving the layout visibility and button state unchanged.
                        if (TextUtil.isEmptyOrNull(schoolBean.schoolId)) {
                            return;
                        }
                        if (schoolBean.schoolId.equals(b.schoolId)) {
                            schoolRegistered = true;
                            break;
                        } else {
                            schoolRegistered = false;
                        }
                    }
                } else {
                    schoolRegistered = false;
                }

                // A matched school hides the phone, code and tip views; an unmatched one shows
                // them.
                if (schoolRegistered) {
                    phoneLayout.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                } else {
                    phoneLayout.setVisibility(View.VISIBLE);
                    codeLayout.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                }
                // Recomputed here because the mode can change without any field's text changing,
                // so no watcher would fire.
                submitButton.setEnabled(schoolRegistered ? (schoolFilled & nameFilled)
                        : (schoolFilled & phoneFilled & nameFilled & codeFilled));
            }
        }
    }


    @Override
    public void showSchools(List<SchoolListBean> schools) {
        // Only stored here; it is read when a school is later picked.
        schoolList = schools;
    }

    @Override
    public void showReservedInfoError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public String getMobile() {
        // Raw, untrimmed phone text; submit trims it before binding.
        return phoneEdit.getText().toString();
    }

    @Override
    public void showSendState(boolean result) {
        // A failed send ends the countdown that was started when the button was clicked.
        if (!result) {
            codeCountText.finishCountDown();
        }
    }

    @Override
    public void showBindResult(TeacherbindBean teacherbindBean) {
        submitProgressDialog.dismiss();
        submitButton.setClickable(true);
        if (teacherbindBean != null) {
            AccountManager.setRelationId(teacherbindBean.id);
        }
        if (!schoolRegistered) {
            new ConfirmCancelDialog.Builder(AssociateSchoolAc.this)
                    .setMessage("是否将您在学校的预留手机号改为" + PhoneNumberUtil.formatMobile(AccountManager.getLoginMobile()) + "?")
                    .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                        @Override
                        public void onConfirm() {
                            submitProgressDialog.show();
                            updateMobilePresenter.updateReservedMobile(schoolId);
                        }
                    }).setOnCancelListener(new ConfirmCancelDialog.onCancelListener() {
                @Override
                public void onCancel() {
                    goToHome();
                }
            })
                    .create().show();
        } else {
            goToHome();
        }
    }

    @Override
    public void showError(String msg) {
        // A bind failure restores the button and shows the presenter's message.
        submitProgressDialog.dismiss();
        submitButton.setClickable(true);
        ToastUtil.showToast(msg);
    }

    @Override
    public void showResult(boolean result, String msg) {
        // Outcome of the reserved-mobile update: success goes home, and failure shows the message
        // and stays on this screen.
        submitProgressDialog.dismiss();
        if (result) {
            goToHome();
        } else {
            ToastUtil.showToast(msg);
        }
    }

    private void goToHome() {
        ToastUtil.showToast("欢迎来到示例应用");
        // Login type becomes teacher only when the user type is teacher; any other user type
        // becomes student.
        AccountManager.setLoginType(AccountManager.getUserType() == AccountManager.TYPE_TEACHER ? AccountManager.TYPE_TEACHER : AccountManager.TYPE_STUDENT);
        AccountManager.setLoginSuccess(true);
        // Opens the main screen at index "0". Only after arrival does it post
        // InfoConfirmFinishEvent, so subscribed screens such as AssociateStudentAc close, and then
        // it finishes this one.
        RouterManager.openMainIndexAt(this, "0", new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                EventBus.getDefault().post(new InfoConfirmFinishEvent());
                finish();
            }
        });
    }
}
