/*
 * Shows a class's teachers and students as two collapsible lists of checkable rows for choosing
 * who can see something, then returns the choice on confirm. The ClassesListBean arrives through
 * ARouter injection, and the member lists are read straight from it, so ticking a row changes the
 * bean's own members through their isChose flags. Per-group counters and all-selected flags follow
 * those flags and drive the "chosen/total" label and the select-all image. addTeacherViews and
 * addStudentViews rebuild a container and count the chosen members, while select-all sets every
 * flag and then rebuilds. Confirming stores the lists and counts in the bean and posts it on
 * EventBus.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.classcircle.event.ChoseClassVisiableMemberEvent;
import com.almetra.business.classcircle.model.ClassesListBean;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path, so callers that navigate by path depend on this string.
 */
@Route(path = "/classcircle/ChoseClassVisiableMemberAc")
public class ChoseClassVisiableMemberAc extends BaseSchoolActivity {
    private LinearLayout visibleTeacherLayout;
    private ImageView teacherAllChoseImage;
    private TextView teacherChoseNumText;
    private ImageView teacherExpandImage;
    private LinearLayout visibleTeacherContainer;

    private LinearLayout visibleStudentLayout;
    private ImageView studentAllChoseImage;
    private TextView studentChoseNumText;
    private ImageView studentExpandImage;
    private LinearLayout visibleStudentContainer;

    /**
     * True means the group's container is shown; each click on the group header flips it.
     */
    private boolean teacherExpanded = true;
    private boolean studentExpanded = true;

    /**
     * Counts of chosen members per group; the row builders only add to them, so they must be set
     * to zero before a rebuild or members get counted twice.
     */
    private int selectedTeacherCount;
    private int selectedStudentCount;

    /**
     * Follow the select-all images; flipped by the select-all click and set again after every row
     * click.
     */
    private boolean allTeachersSelected = false;
    private boolean allStudentsSelected = false;

    /**
     * Make the row builders set the select-all state from the counts only on the first build;
     * later rebuilds come from select-all, whose click handler sets that state itself.
     */
    private boolean firstTeacherLoad = true;
    private boolean firstStudentLoad = true;

    /**
     * Filled by ARouter's inject from the extra named "mClassesListBean".
     */
    @Autowired(name = "mClassesListBean")
    public ClassesListBean mClassesListBean;

    /**
     * These point at the bean's own lists, so row clicks change the bean's members in place.
     */
    public List<ClassesListBean.Students> mStudentsList;
    public List<ClassesListBean.Teachers> mTeachersList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so the bean is set; setTitle then reads its className, so a missing
        // bean would throw here.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setTitle(mClassesListBean.className);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_chose_class_visiable_member;
    }

    @Override
    protected void initViews() {
        TextView rightView = new TextView(this);
        rightView.setText("确定");
        rightView.setTextColor(getResources().getColor(R.color.text_333333));
        rightView.setTextSize(16);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setOnClickListener(new SaveClickListener() {
            public void onDebouncedClick(View v) {
                // Confirming needs at least one chosen teacher or student; for example, zero
                // teachers and one student passes.
                if (selectedStudentCount < 1 && selectedTeacherCount < 1) {
                    ToastUtil.showToast("请至少选择一个可见对象");
                    return;
                }
                // The lists are the ones the bean already holds; the counts are stored next to
                // them for whoever receives the event.
                mClassesListBean.students = mStudentsList;
                mClassesListBean.teachers = mTeachersList;
                mClassesListBean.visiableAllStudentNum = selectedStudentCount;
                mClassesListBean.visiableAllTeacherNum = selectedTeacherCount;
                mClassesListBean.isChose = true;
                // Subscribers get the changed bean in the event, and the screen closes.
                EventBus.getDefault().post(new ChoseClassVisiableMemberEvent(mClassesListBean));
                ChoseClassVisiableMemberAc.this.finish();
            }
        });
        setRightView(rightView);

        visibleTeacherLayout = findViewById(R.id.layout_visible_teacher);
        teacherAllChoseImage = findViewById(R.id.image_teacherAll_chose);
        teacherChoseNumText = findViewById(R.id.tv_choseTeacherNum);
        teacherExpandImage = findViewById(R.id.image_teacherEx);
        visibleTeacherContainer = findViewById(R.id.layout_visibleTeacherContainer);

        visibleStudentLayout = findViewById(R.id.layout_visible_student);
        studentAllChoseImage = findViewById(R.id.image_studentAll_chose);
        studentChoseNumText = findViewById(R.id.tv_choseStudentNum);
        studentExpandImage = findViewById(R.id.image_StudentEx);
        visibleStudentContainer = findViewById(R.id.layout_visibleStudentContainer);

        mTeachersList = mClassesListBean.teachers;
        mStudentsList = mClassesListBean.students;

        initToggleListeners();
        addTeacherViews();
        addStudentViews();
    }

    // 初始化折叠、展开及选择逻辑
    private void initToggleListeners() {
        // 点击标题切换老师列表显示/隐藏
        visibleTeacherLayout.setOnClickListener(v -> {
            if (!teacherExpanded) {
                visibleTeacherContainer.setVisibility(View.VISIBLE);
                teacherExpandImage.setImageResource(R.drawable.icon_publish_up_arrow);
            } else {
                visibleTeacherContainer.setVisibility(View.GONE);
                teacherExpandImage.setImageResource(R.drawable.icon_publish_down_arrow);
            }
            teacherExpanded = !teacherExpanded;
        });

        // 点击标题切换学生列表显示/隐藏
        visibleStudentLayout.setOnClickListener(v -> {
            if (!studentExpanded) {
                visibleStudentContainer.setVisibility(View.VISIBLE);
                studentExpandImage.setImageResource(R.drawable.icon_publish_up_arrow);
            } else {
                visibleStudentContainer.setVisibility(View.GONE);
                studentExpandImage.setImageResource(R.drawable.icon_publish_down_arrow);
            }
            studentExpanded = !studentExpanded;
        });

        // 全选老师
        teacherAllChoseImage.setOnClickListener(v -> {
            // Passes the opposite of the current state. For example, with nothing chosen every
            // teacher's isChose becomes true, the rebuild counts all of them, and then the image
            // and flag are set to selected.
            selectAllTeachers(!allTeachersSelected);
            teacherAllChoseImage.setSelected(!allTeachersSelected);
            allTeachersSelected = !allTeachersSelected;
        });

        // 全选学生
        studentAllChoseImage.setOnClickListener(v -> {
            selectAllStudents(!allStudentsSelected);
            studentAllChoseImage.setSelected(!allStudentsSelected);
            allStudentsSelected = !allStudentsSelected;
        });
    }
       // 添加老师列表项到容器中
    private void addTeacherViews() {
        // With no teachers the group is left as the layout defines it: no rows, and no label text
        // is set.
        if (CollectionUtils.isEmpty(mTeachersList)){
            return;
        }
        // Clears old rows first so a rebuild from select-all does not duplicate them.
        visibleTeacherContainer.removeAllViews();
        for (ClassesListBean.Teachers teacher : mTeachersList) {

            View teacherItemView = ViewUtils.inflate(this, R.layout.item_visible_member);
            ImageView teacherChoseImage = teacherItemView.findViewById(R.id.image_member_chose);
            ImageView teacherIcon = teacherItemView.findViewById(R.id.teacher_icon);
            TextView teacherName = teacherItemView.findViewById(R.id.tv_memberName);
            TextView teacherId = teacherItemView.findViewById(R.id.tv_identityId);

            teacherChoseImage.setSelected(teacher.isChose);
            if (teacher.isChose)
                selectedTeacherCount++;

            teacherIcon.setVisibility(View.VISIBLE);
            teacherName.setText(teacher.teacherName);
            // Teacher rows show an avatar and hide the id line; student rows do the opposite.
            teacherId.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(teacher.headPicUrl)) {
                // Glide loads the avatar with 8-pixel rounded corners and a default placeholder;
                // without a URL the icon keeps its layout image.
                Glide.with(ChoseClassVisiableMemberAc.this).load(teacher.headPicUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)).placeholder(R.drawable.icon_default_avatar))
                        .into(teacherIcon);
            }
                teacherItemView.setOnClickListener(v -> {
                        // The image takes the negated old flag before the flag flips, so both end
                        // up with the same new value.
                        teacherChoseImage.setSelected(!teacher.isChose);
                        teacher.isChose = !teacher.isChose;

                        if (teacher.isChose)
                        selectedTeacherCount++;
                        else
                        selectedTeacherCount--;

                        // 全选按钮状态同步
                        if (selectedTeacherCount == mTeachersList.size()) {
                            allTeachersSelected = true;
                            teacherAllChoseImage.setSelected(true);
                        } else {
                            allTeachersSelected = false;
                            teacherAllChoseImage.setSelected(false);
                        }

                        teacherChoseNumText.setText(selectedTeacherCount + "/" + mTeachersList.size());
                });

                visibleTeacherContainer.addView(teacherItemView);
        }

        // 首次加载时设置全选状态
        if (firstTeacherLoad) {
            if (selectedTeacherCount == mTeachersList.size()) {
                allTeachersSelected = true;
                teacherAllChoseImage.setSelected(true);
            } else {
                allTeachersSelected = false;
                teacherAllChoseImage.setSelected(false);
            }
            firstTeacherLoad = false;
        }

        // Shows chosen over total, for example "2/5".
        teacherChoseNumText.setText(selectedTeacherCount + "/" + mTeachersList.size());

    }

    // 添加学生列表项到容器中
    private void addStudentViews() {
        // Same flow as the teacher rows, but the icon is hidden, there is no avatar load, and the
        // id line shows uniqueKey.
        if (CollectionUtils.isEmpty(mStudentsList)){
            return;
        }
        visibleStudentContainer.removeAllViews();
        for (ClassesListBean.Students student : mStudentsList) {

            View studentItemView = ViewUtils.inflate(this, R.layout.item_visible_member);
            ImageView studentChoseImage = studentItemView.findViewById(R.id.image_member_chose);
            ImageView studentIcon = studentItemView.findViewById(R.id.teacher_icon);
            TextView studentName = studentItemView.findViewById(R.id.tv_memberName);
            TextView studentOnlyId = studentItemView.findViewById(R.id.tv_identityId);

            studentChoseImage.setSelected(student.isChose);
            if (student.isChose)
                selectedStudentCount++;

            studentIcon.setVisibility(View.GONE);
            studentName.setText(student.studentName);
            studentOnlyId.setText(student.uniqueKey);

          
                studentItemView.setOnClickListener(v -> {
                    studentChoseImage.setSelected(!student.isChose);
                    student.isChose = !student.isChose;

                    if (student.isChose)
                        selectedStudentCount++;
                    else
                        selectedStudentCount--;

                    // 全选按钮状态同步
                    if (selectedStudentCount == mStudentsList.size()) {
                        allStudentsSelected = true;
                        studentAllChoseImage.setSelected(true);
                    } else {
                        allStudentsSelected = false;
                        studentAllChoseImage.setSelected(false);
                    }
                    studentChoseNumText.setText(selectedStudentCount + "/" + mStudentsList.size());

                });


                visibleStudentContainer.addView(studentItemView);
        }

        // 首次加载时设置全选状态
        if (firstStudentLoad) {
            // Sets select-all from the initial flags once; for example, 0 of 4 chosen starts it as
            // unselected.
            if (selectedStudentCount == mStudentsList.size()) {
                allStudentsSelected = true;
                studentAllChoseImage.setSelected(true);
            } else {
                allStudentsSelected = false;
                studentAllChoseImage.setSelected(false);
            }
            firstStudentLoad = false;
        }
        // Shows chosen over total, for example "3/4".
        studentChoseNumText.setText(selectedStudentCount + "/" + mStudentsList.size());
    }

    // 全选老师
    private void selectAllTeachers(boolean isSelected) {
        if (!CollectionUtils.isEmpty(mTeachersList)) {
            selectedTeacherCount = 0;
            for (ClassesListBean.Teachers teacher : mTeachersList) {
                teacher.isChose = isSelected;
            }
        }
        addTeacherViews();
    }

    // 全选学生
    private void selectAllStudents(boolean isSelected) {
        // Unlike the teacher version, the rebuild runs only inside the non-empty branch, so an
        // empty student list does nothing here.
        if (!CollectionUtils.isEmpty(mStudentsList)) {
            selectedStudentCount = 0;
            for (ClassesListBean.Students student : mStudentsList) {
                student.isChose = isSelected;
            }
            addStudentViews();
        }
    }
}
