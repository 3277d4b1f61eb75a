/*
 * Shows the message list of one class circle, using a presenter keyed by the class id, an adapter
 * of ClassCircleListResponse.Data items and a header bound to classData. Intent extras are
 * injected before super.onCreate. The activity stays registered on EventBus until onDestroy, so
 * delete, read and comment-count events change items in place and redraw the list. The title bar
 * gets a class-switch button when changeClass is set, otherwise a my-messages button for teachers.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.classcircle.adapter.ClassCircleMessageAdapter;
import com.almetra.business.classcircle.event.DeleteClassCircleEvent;
import com.almetra.business.classcircle.event.RefreshClassCircleEvent;
import com.almetra.business.classcircle.event.UpdateCommentCountEvent;
import com.almetra.business.classcircle.model.ClassCircleListResponse;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.presenter.ClassCircleMessagePresenter;
import com.almetra.business.classcircle.view.ClassCircleMessageTopView;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/classcircle/class_circle_message")
public class ClassCircleActivity extends BaseViewListSchoolActivity {

    /**
     * Class shown in the header and used for the presenter's class id; null when the extra is
     * absent.
     */
    @Autowired(name = "classData")
    public ClassListResponse.Data classData;

    /**
     * When true, the title bar offers class switching instead of the teacher button.
     */
    @Autowired(name = "changeClass")
    public boolean changeClass;


    @Override
    public BasePresenter getPresenter() {
        // Builds a new presenter on each call rather than returning a stored one.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without that call the bus would keep delivering
        // events to the destroyed activity.
        EventBus.getDefault().register(this);
        TrackHelper.track("班级圈-进入班级圈");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDeleteClassCircle(DeleteClassCircleEvent event) {
        ClassCircleListResponse.Data data = event.classCircle;
        // Drops the deleted item from the adapter and redraws the whole list.
        adapter.removeItem(data);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Subscribe
    public void onRefreshNotice(RefreshClassCircleEvent event) {
        String classCircleId = event.classCircleId;
        if (TextUtils.isEmpty(classCircleId)) {
            return;
        }

        List<ClassCircleListResponse.Data> list = adapter.getItems();
        // Marks only the first item whose id matches as read ("1") and redraws; a null or empty
        // id, or no match, changes nothing.
        for (ClassCircleListResponse.Data data : list) {
            if (classCircleId.equals(data.id)) {
                data.isRead = "1";
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe
    public void onUpdateCommentCount(UpdateCommentCountEvent event) {
        String classCircleId = event.classCircleId;
        if (TextUtils.isEmpty(classCircleId)) {
            return;
        }

        List<ClassCircleListResponse.Data> list = adapter.getItems();
        for (ClassCircleListResponse.Data data : list) {
            if (classCircleId.equals(data.id)) {
                // Copies the new count onto the first matching item only, then redraws the list.
                data.commentCount = event.commentCount;
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }

        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("班级消息");
        recyclerView.setBackgroundResource(R.color.white);

        // changeClass takes priority: a teacher opened with changeClass set gets the switch
        // button, not the my-messages one, and anyone else gets no button.
        if (changeClass) {
            TextView textView = new TextView(ClassCircleActivity.this);
            textView.setTextColor(getResources().getColor(R.color.text_333333));
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText("切换班级");
            textView.setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    RouterManager.openClassList(false, false);
                }
            });
            setRightView(textView);
        } else if (AccountManager.isTeacher()) {
            TextView textView = new TextView(ClassCircleActivity.this);
            textView.setTextColor(getResources().getColor(R.color.text_333333));
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText("我的消息");
            textView.setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    RouterManager.openMyClassCircleMessage(classData);
                }
            });
            setRightView(textView);
        }


    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // Without classData, the presenter is built with an empty class id.
        String classId = "";
        if (classData != null) {
            classId = classData.id;
        }
        ClassCircleMessagePresenter presenter = new ClassCircleMessagePresenter(classId, "99");
        presenter.setOnlyLookStatus("0");
        return presenter;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    protected BaseAdapter<ClassCircleListResponse.Data> createAdapter() {
        return new ClassCircleMessageAdapter(this);
    }


    @Override
    protected View createHeaderView() {
        ClassCircleMessageTopView view = ClassCircleMessageTopView.inflate(recyclerView);
        // classData may be null here when the extra was absent.
        view.bindData(classData);
        return view;
    }

    @Override
    protected void setupEmptyView(View view) {
        // Replaces the empty-state text shown when the list has no items.
        TextView textView = view.findViewById(R.id.empty_text);
        textView.setText("暂无班级消息");
    }

    @Override
    protected void showEmpty(boolean isEmpty) {
        super.showEmpty(isEmpty);
    }

}
