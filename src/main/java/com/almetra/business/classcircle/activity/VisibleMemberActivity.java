/*
 * Lets the user choose which teachers and which students can see, showing how many of each are
 * chosen. Earlier selections arrive as the "choseList" and "mChoseTeacherList" extras. Tapping a
 * row opens the teacher or student chooser through RouterManager, passing classData and the
 * current list. The chooser reports back through EventBus events, whose handlers replace the list
 * contents and update the count, so the activity stays registered from onCreate until onDestroy.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.classcircle.event.ChoseMemberResultEvent;
import com.almetra.business.classcircle.event.ChoseTeacherResultEvent;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.im.model.ChatStudentListResponse;
import com.almetra.business.classcircle.model.TeacherListBean;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择可以看见的老师或学生
 */

@Route(path = "/classcircle/VisibleMemberActivity")
public class VisibleMemberActivity extends BaseSchoolActivity {

    private LinearLayout teacherLayout;
    private LinearLayout studentLayout;
    private TextView teacherCountView;
    private TextView studentCountView;

    /**
     * Starts empty and is only replaced when the extras hold a non-null list, so the handlers and
     * the chooser launch always get a list.
     */
    private ArrayList<ChatStudentListResponse.Data> chosenStudents = new ArrayList<>();
    private ArrayList<TeacherListBean> chosenTeachers = new ArrayList<>();

    @Autowired(name = "classData")
    public ClassListResponse.Data classData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // Injecting before super.onCreate fills classData before any later lifecycle code reads
        // it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitle("谁可以看");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate, so the event bus no longer delivers
        // results to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_visible_member;
    }

    @Override
    protected void initViews() {
        teacherLayout = findViewById(R.id.layout_visible_teacher);
        studentLayout = findViewById(R.id.layout_visible_student);
        teacherCountView = findViewById(R.id.tv_visible_teacher);
        studentCountView = findViewById(R.id.tv_visible_student);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast is unchecked, and a missing key yields null. The count text is only set for
            // a non-empty list, so zero keeps the layout's default text.
            chosenStudents = (ArrayList<ChatStudentListResponse.Data>) bundle.getSerializable("choseList");
            if (!CollectionUtils.isEmpty(chosenStudents)){
                studentCountView.setText("已选"+chosenStudents.size()+"人");
            }
            // A null from the extras is replaced with an empty list, so the clear and addAll calls
            // in the handlers never see null.
            if (chosenStudents == null){
                chosenStudents = new ArrayList<>();
            }
            chosenTeachers = (ArrayList<TeacherListBean>)bundle.getSerializable("mChoseTeacherList");
            if (!CollectionUtils.isEmpty(chosenTeachers)){
                teacherCountView.setText("已选"+chosenTeachers.size()+"人");
            }
            if (chosenTeachers == null){
                chosenTeachers = new ArrayList<>();
            }
        }

        teacherLayout.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.openChoseTeacher(classData, chosenTeachers);
            }
        });

        studentLayout.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.openChoseMember(classData, chosenStudents);
            }
        });
    }

    @Subscribe
    public void onChoseMemberResult(ChoseMemberResultEvent event) {
        // The contents are replaced in place rather than the field being reassigned. The label
        // then shows the new size, for example 已选3人 for three members.
        chosenStudents.clear();
        chosenStudents.addAll(event.members);
        studentCountView.setText("已选" + chosenStudents.size() + "人");
    }

    @Subscribe
    public void onChoseTeacherEvent(ChoseTeacherResultEvent event) {
        chosenTeachers.clear();
        chosenTeachers.addAll(event.teachers);
        // Same pattern as the student handler: the teacher list's contents are replaced, and the
        // count shows the new size.
        teacherCountView.setText("已选" + chosenTeachers.size() + "人");
    }
}
