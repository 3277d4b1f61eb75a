/*
 * Screen shown when the student name matches more than one student (学生重名): the user types a
 * distinguishing name and submits it to bind to that student. Its three inputs arrive as Intent
 * extras, which ARouter injects at the start of onCreate, before super.onCreate. The submit
 * button's enabled state follows whether the input holds text, and a tap calls
 * BindStudentPresenter.bindStudent, whose answer comes back through onBindResult.
 */
package com.almetra.business.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.util.TextUtil;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.model.BindStudentBean;
import com.almetra.business.account.presenter.BindStudentPresenter;
import com.almetra.business.account.view.BindStudentView;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

@Route(path = "/account/SameStudentNameAc")
public class SameStudentNameAc extends BaseSchoolActivity implements BindStudentView {
    @Autowired(name = "studentName")
    public  String studentName;
    @Autowired(name = "associateStudentHint")
    public  String associateStudentHint;
    @Autowired(name="schoolId")
    public String schoolId;
    private  EditText studentNameEdit;
    private  TextView submitText;
    private TextView descText;
    /**
     * Whether the input holds non-empty text; copied onto the submit button's enabled state.
     */
    private boolean submitEnabled;
    private ImageView backView;
    private BindStudentPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the three extras are already in their fields
        // when the base activity starts its own setup.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        hideToolbar();
    }

    @Override
    protected void initViews() {
        studentNameEdit=findViewById(R.id.edittext_sameNamet_id);
        submitText=findViewById(R.id.tv_sameNameSubmit);
        descText=findViewById(R.id.tv_desc);
        backView=findViewById(R.id.image_back);
        // The presenter is created with this screen as its view before any listener below can use
        // it.
        presenter= new BindStudentPresenter(this);
        studentNameEdit.setHint(associateStudentHint);
        // associateStudentHint serves both as the input's hint and inside the description text.
        descText.setText("学生重名，"+associateStudentHint+"。如有问题，联系班主任。");

        backView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
              finish();
            }
        });
        studentNameEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String charSequence) {
                // Every text change recomputes the flag, so clearing the input disables submit
                // again.
                submitEnabled=!TextUtil.isEmptyOrNull(charSequence);
                submitText.setEnabled(submitEnabled);
            }
        });

       submitText.setOnClickListener(new SaveClickListener() {
           @Override
           public void onDebouncedClick(View v) {
                // Sends the original name, the trimmed entry and the fixed relation "家长"; the
                // school id goes with the signed body's common fields.
                presenter.bindStudent(studentName,studentNameEdit.getText().toString().trim(),"家长");
           }
       });
    }

    @Override
    public void onBindResult(boolean success, BindStudentBean student, String msg) {
        // On success the returned student's id, if a student came back, becomes the account's
        // relation id, and navigation continues through the assciateStudentMark mark with the
        // school id; on failure the message is shown as a toast.
        if(success){
            if(student!=null){
                AccountManager.setRelationId(student.studentId);
            }
            RouterManager.navigateWithMark("assciateStudentMark",schoolId);
        }else{
            ToastUtil.showToast(msg);

        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_same_student_name;
    }
}
