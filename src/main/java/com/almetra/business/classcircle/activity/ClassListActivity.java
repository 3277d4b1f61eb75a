/*
 * Lists classes for the class circle in one of three modes chosen by the isHistory and choseMode
 * extras: the main list with a history button, the history list, or a picker. The flags are
 * injected before super.onCreate, and they then decide the tracking, the title, the presenter's
 * status ("0" for history, "1" otherwise) and the adapter's mode. A PublishMenuEvent that carries
 * a class opens a bottom popup for publishing a notice or a class-circle post for that class. Any
 * ClassChangeEvent closes the screen.
 */
package com.almetra.business.classcircle.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.SystemUtils;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.classcircle.adapter.ClassListAdapter;
import com.almetra.business.classcircle.event.PublishMenuEvent;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.presenter.ClassListPresenter;
import com.almetra.business.classcircle.view.PublishMenuView;
import com.almetra.business.goods.event.ClassChangeEvent;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 班级列表
 */
@Route(path = "/classcircle/class_list")
public class ClassListActivity extends BaseViewListSchoolActivity<ClassListResponse.Data, BaseListContract.Presenter> {

    @Autowired(name = "isHistory")
    public boolean isHistory;
    /**
     * When true the screen acts as a picker: opening it is not tracked, the title differs, there
     * is no history button, and both the adapter and the presenter's head-teacher-only setting get
     * this flag.
     */
    @Autowired(name = "choseMode")
    public boolean choseMode;

    private TextView historyView;
    private PopupWindow publishMenuWindow;
    /**
     * Class from the latest PublishMenuEvent. The menu buttons read it when clicked, not when the
     * menu is built, so the reused popup always targets the most recently chosen class.
     */
    private ClassListResponse.Data selectedClass;

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // Picker use is not tracked; the history list and the main list send different tracking
        // keys.
        if (!choseMode) {
            TrackHelper.track(isHistory ? "班级圈-进入历史班级列表" : "班级圈-进入班级列表");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // For example, isHistory false with choseMode false gives the main title plus a history
        // button, while isHistory true gives the history title whatever choseMode is.
        if (!isHistory) {
            if (!choseMode) {
                setTitleText("班级圈");

                historyView = new TextView(this);
                historyView.setText("历史班级");
                historyView.setTextColor(getResources().getColor(R.color.text_333333));
                historyView.setTextSize(16);
                historyView.setGravity(Gravity.CENTER_VERTICAL);
                historyView.setOnClickListener(new SaveClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        RouterManager.openClassList(true, false);
                    }
                });
                setRightView(historyView);
            } else {
                setTitleText("班级列表");
            }
        } else {
            setTitleText("历史班级");
        }
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("暂无班级");
    }

    /**
     * Any ClassChangeEvent finishes this screen, whichever class it carries.
     */
    @Subscribe
    public void onClassChange(ClassChangeEvent event) {
        finish();
    }

    /**
     * Events without classData are ignored. Otherwise the class is stored even when the menu is
     * already showing, so the open menu's buttons then use the new class.
     */
    @Subscribe
    public void onPublishMenu(PublishMenuEvent event) {
        if (event.classData != null) {
            selectedClass = event.classData;
            showPublishMenu();
        }
    }

    /**
     * For example, history mode passes "0" and both other modes pass "1"; only choseMode switches
     * the head-teacher-only setting.
     */
    @Override
    public BaseListContract.Presenter createPresenter() {
        ClassListPresenter presenter = new ClassListPresenter(isHistory ? "0" : "1");
        presenter.setHeadTeacherOnly(choseMode);
        return presenter;
    }

    @Override
    protected BaseAdapter<ClassListResponse.Data> createAdapter() {
        ClassListAdapter adapter = new ClassListAdapter(this, isHistory);
        adapter.setChoseMode(choseMode);
        return adapter;
    }

    /**
     * A call while the menu is showing returns at once. The popup and its listeners are built on
     * first use and kept for later calls.
     */
    private void showPublishMenu() {
        if (publishMenuWindow != null && publishMenuWindow.isShowing()) {
            return;
        }

        if (publishMenuWindow == null) {
            PublishMenuView view = PublishMenuView.inflate(this);
            view.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publishMenuWindow.dismiss();
                }
            });
            view.setPublishNoticeListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    TrackHelper.track("班级圈-点击发布通知");
                    // Passes true here and false from the class-circle button below, on the same
                    // selectedClass.
                    RouterManager.openPublish(selectedClass, true);
                    publishMenuWindow.dismiss();
                }
            });
            view.setClassCircleListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    TrackHelper.track("班级圈-点击发布班级圈");
                    RouterManager.openPublish(selectedClass, false);
                    publishMenuWindow.dismiss();
                }
            });

            publishMenuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            publishMenuWindow.setAnimationStyle(R.style.PopupWindow);
            // Puts the window alpha back to 1.0 however the menu is closed.
            publishMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
            // 点击popupwindow外让其消失
            publishMenuWindow.setOutsideTouchable(true);
            // Focus plus the background drawable below lets outside taps and the back key dismiss
            // the popup.
            publishMenuWindow.setFocusable(true);
            publishMenuWindow.setBackgroundDrawable(new ColorDrawable());
        }

        // Shown at the bottom above the navigation bar, with the window dimmed to 0.7 until
        // dismissal.
        publishMenuWindow.showAtLocation(rootContainer,
            Gravity.BOTTOM,
            0,
            SystemUtils.getNavigationBarHeight(this));
        setWindowAlpha(0.7f);
    }

    /**
     * Sets the alpha of the whole activity window: 0.7 while a popup is up, 1.0 after.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
