/*
 * Shows the classes a notice can be visible to, one row per class, each with a select toggle and a
 * teacher and student count, and lets the user open a class to pick single members. The class list
 * comes from the intent extras or, when that is empty, from the server. Toggling a row marks all
 * its members and posts a ChoseClassVisiableMemberEvent, which this activity also receives. The
 * handler merges the event's class into mClassesListBeanList and rebuilds every row, so list state
 * and row views stay in step.
 */
package com.almetra.business.classcircle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.event.ChoseClassVisiableMemberEvent;
import com.almetra.business.classcircle.event.ChoseVisiableClassEvent;
import com.almetra.business.classcircle.model.ClassesListBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/classcircle/VisibleMemberForNoticesAc")
public class VisibleMemberForNoticesAc extends BaseSchoolActivity {
    private LinearLayout classesLayout;
    /**
     * Last class received through ChoseClassVisiableMemberEvent; a row whose classId matches it
     * opens the member screen with this object instead of the row's own bean.
     */
    private ClassesListBean chosenClass;
    @Autowired(name = "mClassesListBeanList")
    public List<ClassesListBean> mClassesListBeanList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_visible_memberfor_notices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the field is already assigned before the base
        // activity's creation steps run.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        setTitle("谁可以看");
        classesLayout = findViewById(R.id.layout_classes);
        // Reads the list again from the extras as a Serializable, replacing whatever injection
        // assigned; an empty or missing list sends the screen to the server fetch instead.
        mClassesListBeanList = (List<ClassesListBean>) getIntent().getExtras().getSerializable("mClassesListBeanList");
        if (CollectionUtils.isEmpty(mClassesListBeanList)) {
            loadClassesFromServer();
        } else {
            refreshClassList();
        }
    }

    /**
     * With the default posting thread mode this runs synchronously inside EventBus.post, including
     * posts made by setAllMembersChose on this activity, so a toggle redraws the list before the
     * click handler returns.
     */
    @Subscribe
    public void choseClassVisiableMemberEvent(ChoseClassVisiableMemberEvent event) {
        if (event != null) {
            chosenClass = event.classBean;
            mergeChosenClass();
            refreshClassList();
        }
    }

    private void loadClassesFromServer() {
        // The request carries no parameters; the empty map is only passed through
        // HttpUtils.buildSignedBody.
        TreeMap<String, String> params = new TreeMap<>();
        ApiCreator.getInstance().createApi(ClassCircleService.class).getClassList(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<List<ClassesListBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ClassesListBean>> httpResult) {
                        // A null response or an empty data list returns early, leaving the current
                        // rows and list untouched.
                        if (httpResult == null || CollectionUtils.isEmpty(httpResult.getData()))
                            return;

                        mClassesListBeanList = httpResult.getData();
                        // Broadcasts the fetched list to ChoseVisiableClassEvent subscribers
                        // before redrawing.
                        EventBus.getDefault().post(new ChoseVisiableClassEvent(mClassesListBeanList));
                        refreshClassList();
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.showToast(message);
                    }
                });
    }

    private void refreshClassList() {
        // Clears old rows first, so each call rebuilds the layout from mClassesListBeanList rather
        // than appending duplicates.
        classesLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(mClassesListBeanList)) {
            for (ClassesListBean classBean : mClassesListBeanList) {
                View itemView = ViewUtils.inflate(VisibleMemberForNoticesAc.this, R.layout.item_visible_member_notices);
                ImageView chooseIcon = (ImageView) itemView.findViewById(R.id.image_member_chose);
                TextView classNameView = (TextView) itemView.findViewById(R.id.tv_className);
                TextView visibleCountView = (TextView) itemView.findViewById(R.id.tv_visible_people);
                updateCountText(classBean, visibleCountView);
                if (classBean.isChose) {
                    chooseIcon.setSelected(true);
                } else {
                    chooseIcon.setSelected(false);
                }
                classNameView.setText(classBean.className);
                // Each listener captures its own classBean and changes that list element directly.
                chooseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is set from the old flag before the flag is flipped, so the
                        // icon state and isChose end up equal.
                        chooseIcon.setSelected(!classBean.isChose);
                        classBean.isChose = !classBean.isChose;
                        if (classBean.isChose) {
                            // Selecting fills the visible counts with the class totals, e.g.
                            // teacherCount 3 and studentCount 40 show teachers 3/3 and students
                            // 40/40; deselecting sets both back to zero.
                            classBean.visiableAllTeacherNum = Integer.valueOf(classBean.teacherCount);
                            classBean.visiableAllStudentNum = Integer.valueOf(classBean.studentCount);
                            updateCountText(classBean, visibleCountView);
                            // Marks every member and posts the event that leads to
                            // mergeChosenClass and a full redraw.
                            setAllMembersChose(classBean, classBean.isChose);
                        } else {
                            classBean.visiableAllTeacherNum = 0;
                            classBean.visiableAllStudentNum = 0;
                            updateCountText(classBean, visibleCountView);
                            setAllMembersChose(classBean, classBean.isChose);
                        }
                    }
                });

                itemView.setOnClickListener(new SaveClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        // When chosenClass holds member choices for this same class, it is passed
                        // instead of the row bean.
                        if (chosenClass != null && chosenClass.classId.equals(classBean.classId)) {
                            RouterManager.toVisibleClassMember(chosenClass);
                        } else {
                            RouterManager.toVisibleClassMember(classBean);
                        }
                    }
                });
                classesLayout.addView(itemView);
            }

        }
    }

    /**
     * 合并已经操作过的班级列表
     */
    private void mergeChosenClass() {
        if (CollectionUtils.isEmpty(mClassesListBeanList) || chosenClass == null)
            return;

        // Copies the member lists, visible counts and flag into the first entry whose classId
        // matches; any later entry with the same id stays unchanged.
        for (ClassesListBean classesListBean : mClassesListBeanList) {
            if (chosenClass.classId.equals(classesListBean.classId)) {
                classesListBean.teachers = chosenClass.teachers;
                classesListBean.students = chosenClass.students;
                classesListBean.visiableAllStudentNum = chosenClass.visiableAllStudentNum;
                classesListBean.visiableAllTeacherNum = chosenClass.visiableAllTeacherNum;
                classesListBean.isChose = chosenClass.isChose;
                break;
            }
        }
    }


    private void updateCountText(ClassesListBean classBean, TextView visibleCountView) {
        // Only when both counts are at or below zero does the first colour apply; for example 0
        // teachers and 5 students still get the second colour.
        if (classBean.visiableAllTeacherNum <= 0 && classBean.visiableAllStudentNum <= 0) {
            visibleCountView.setTextColor(Color.parseColor("#B2B2B2"));
        } else {
            visibleCountView.setTextColor(Color.parseColor("#576B95"));
        }
        visibleCountView.setText("教师 " + classBean.visiableAllTeacherNum + "/" + classBean.teacherCount + "  学生 " + classBean.visiableAllStudentNum + "/" + classBean.studentCount);

    }

    /**
     * 设置全选
     */
    private void setAllMembersChose(ClassesListBean classBean, boolean isChose) {
        // Empty or null member lists are skipped, but the event below is still posted.
        if (!CollectionUtils.isEmpty(classBean.teachers)) {
            for (ClassesListBean.Teachers teachers : classBean.teachers) {
                teachers.isChose = isChose;
            }
        }

        if (!CollectionUtils.isEmpty(classBean.students)) {
            for (ClassesListBean.Students students : classBean.students) {
                students.isChose = isChose;
            }
        }

        EventBus.getDefault().post(new ChoseClassVisiableMemberEvent(classBean));
    }

}
