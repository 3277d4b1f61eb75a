/*
 * Lets the user choose which teachers of a class may see a class-circle post. It takes the class
 * from the injected classData and any earlier choice from the "choseList" extra. It then loads the
 * class's teachers and marks those already chosen. Row changes arrive as ChoseTeacherEvent, and
 * the select-all and cancel-all buttons also keep mChoseList in sync. The confirm button posts
 * ChoseTeacherResultEvent with the choice and closes the page. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, so events reach it only while it is alive.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.adapter.VisibleTeacherAdapter;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.event.ChoseTeacherEvent;
import com.almetra.business.classcircle.event.ChoseTeacherResultEvent;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.model.TeacherListBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 谁可以看
 */
@Route(path = "/classcircle/ChoseTeacherActivity")
public class ChoseTeacherActivity extends BaseSchoolActivity {
    /**
     * Filled from the "classData" intent extra by the ARouter injector; loadTeachers reads its id
     * as the classId request parameter.
     */
    @Autowired(name = "classData")
    public ClassListResponse.Data classData;

    private RecyclerView recyclerView; //老师列表

    /**
     * The list handed to the adapter; select all and cancel all loop over this list, so they only
     * touch teachers held in it.
     */
    private List<TeacherListBean> teacherList = new ArrayList<>();   //可见老师列表list
    /**
     * Scratch list that select all rebuilds from nothing before copying it into mChoseList.
     */
    private List<TeacherListBean> tempSelectedList = new ArrayList<>();   //临时选中老师list

    /**
     * The current choice; the event handler, select all and cancel all change it, and confirm
     * posts it. Removal relies on TeacherListBean's equals to find the entry.
     */
    public ArrayList<TeacherListBean> mChoseList;//已经选中的老师
    private VisibleTeacherAdapter adapter; //可见老师适配器

    private View chooseAllView;//全选
    private View cancelAllView;//取消全选

    private TextView confirmView;//确定
    private ClassCircleService classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so classData is already set if the base class's
        // onCreate leads to initViews and loadTeachers.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Registration lets onTeacherChoseEvent receive events; the matching unregister in
        // onDestroy stops delivery once the page is gone.
        EventBus.getDefault().register(this);
        TrackHelper.track("班级圈-进入谁可以看老师选择页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onTeacherChoseEvent(ChoseTeacherEvent teacherEvent){
        TeacherListBean teacherEventTeacher = teacherEvent.teacher;
        // The teacher's isSelected flag decides between adding and removing; an add does not check
        // whether the same teacher is already in the list.
        if (teacherEventTeacher.isSelected){
            mChoseList.add(teacherEventTeacher);
        }else {
            mChoseList.remove(teacherEventTeacher);
        }
        // The label shows the chosen count, e.g. three chosen teachers give "确定(3)".
        confirmView.setText(String.format(Locale.getDefault(),"确定(%d)",mChoseList.size()));
    }

    @Override
    protected void initViews() {
        setTitle("谁可以看");
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // Seeds the choice with what the caller passed, so reopening the page keeps an earlier
            // selection.
            mChoseList = (ArrayList<TeacherListBean>) extras.getSerializable("choseList");
            // A missing "choseList" extra becomes an empty list, so the label starts at "确定(0)".
            if (mChoseList == null){
                mChoseList = new ArrayList<>();
            }
        }

        confirmView = new TextView(this);
        confirmView.setText(String.format(Locale.getDefault(),"确定(%d)",mChoseList.size()));
        confirmView.setTextColor(getResources().getColor(R.color.text_333333));
        confirmView.setTextSize(16f);
        confirmView.setGravity(Gravity.CENTER_VERTICAL);
        confirmView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Confirming with nothing chosen only shows a toast and keeps the page open.
                if (!CollectionUtils.isEmpty(mChoseList)){
                    TrackHelper.track("班级圈-确定选择谁可以看老师选择页面");
                    // The second argument is true when the choice covers every adapter row. For
                    // example, 12 chosen of 12 rows gives true, but 10 registered teachers chosen
                    // from 12 rows gives false.
                    EventBus.getDefault().post(new ChoseTeacherResultEvent(mChoseList,mChoseList.size() == adapter.getItemCount()));
                    finish();
                }else {
                    ToastUtil.showToast("您尚未选择可见对象");
                }
            }
        });
        setRightView(confirmView);

        chooseAllView = findViewById(R.id.chose_all);
        cancelAllView = findViewById(R.id.cancel_all);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new VisibleTeacherAdapter(this,teacherList);
        recyclerView.setAdapter(adapter);

        chooseAllView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Select all picks only teachers for whom isRegisterForUser is true. The others
                // keep their current flag and are left out of the choice.
                tempSelectedList.clear();
                for (TeacherListBean tea : teacherList){
                    if (tea.isRegisterForUser()){//已绑定老师，可供选择
                        tea.isSelected = true;
                        tempSelectedList.add(tea);
                    }
                }
                // The previous choice is replaced, so earlier picks that are not registered
                // teachers are dropped.
                mChoseList.clear();
                mChoseList.addAll(tempSelectedList);
                // Redraws every row so the new isSelected flags show.
                adapter.notifyDataSetChanged();
                confirmView.setText(String.format(Locale.getDefault(),"确定(%d)",mChoseList.size()));
            }
        });

        cancelAllView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Only registered teachers are unflagged here, but the whole choice list is
                // emptied below.
                for (TeacherListBean tea : teacherList){
                    if (tea.isRegisterForUser()){//已绑定老师，可供选择
                        tea.isSelected = false;
                    }
                }
                mChoseList.clear();
                adapter.notifyDataSetChanged();
                confirmView.setText(String.format(Locale.getDefault(),"确定(%d)",mChoseList.size()));
            }
        });
        // Runs after the adapter exists, because the load callback hands its results to
        // adapter.setItems.
        loadTeachers();
    }

    private void loadTeachers() {
        // TreeMap iterates its keys in sorted order, so the parameters reach buildSignedBody in a
        // fixed order: classId, currentPage, rowsNumber.
        TreeMap<String,String> params = new TreeMap<>();
        params.put("classId",classData.id);
        params.put("currentPage","1");
        // A single page of up to 500 rows is requested, and no further pages are fetched.
        params.put("rowsNumber","500");
        classCircleService.getTeacherList(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<List<TeacherListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<TeacherListBean>> response) {
                // The callback can arrive after the page has closed; it then returns without
                // touching views.
                if (isDestroyed()){
                    return;
                }
                List<TeacherListBean> data = response.getData();
                // A null or empty result leaves the adapter showing what it had.
                if (!CollectionUtils.isEmpty(data)) {
                    if (!CollectionUtils.isEmpty(mChoseList)){
                        // Matches by teacherId across the two lists. For example, chosen ids {a,
                        // b} and fresh ids {a, c} flag only a. mChoseList itself keeps the old
                        // objects, not the fresh ones.
                        for (TeacherListBean chosedTeacher : mChoseList){
                            for (TeacherListBean freshTeacher : data){
                                if (chosedTeacher.teacherId.equals(freshTeacher.teacherId)){//在teacherList中把选中的老师置为选中状态
                                    freshTeacher.isSelected = true;
                                }
                            }
                        }
                    }
                    adapter.setItems(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The server or network message is shown as is.
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_chose_teacher;
    }
}
