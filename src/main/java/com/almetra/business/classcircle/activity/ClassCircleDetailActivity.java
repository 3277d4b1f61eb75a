/*
 * Shows one class-circle post with its comments. onCreate injects classCircleId from the route,
 * createPresenter builds a CommentListPresenter for that id, and initViews asks it to load the
 * post detail. Comments are written in a bottom input bar, which is opened from the header's
 * comment button or from a ReplyCommentEvent, and are deleted through a bottom popup menu. The
 * public methods showDetail, onCommentSent, enableSendButton, removeComment and updateCommentCount
 * apply results to the screen. replyTargetId, replyTargetName and inputActive are state shared by
 * these paths, and they are reset after a comment is sent.
 */
package com.almetra.business.classcircle.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.SoftkeyboardUtil;
import com.basic.framework.util.SystemUtils;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.classcircle.adapter.CommentListAdapter;
import com.almetra.business.classcircle.event.ReplyCommentEvent;
import com.almetra.business.classcircle.event.UpdateCommentCountEvent;
import com.almetra.business.classcircle.model.ClassCircleCommentListResponse;
import com.almetra.business.classcircle.model.ClassCircleDetailResponse;
import com.almetra.business.classcircle.presenter.CommentListPresenter;
import com.almetra.business.classcircle.view.CommentListHeaderView;
import com.almetra.business.classcircle.view.DeleteCommentMenuView;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 班级圈详情
 */
@Route(path = "/classcircle/class_circle_detail")
public class ClassCircleDetailActivity extends BaseViewListSchoolActivity<ClassCircleCommentListResponse.Comment, BaseListContract.Presenter> {

    /**
     * Filled by ARouter from the "classCircleId" extra and null if the extra is absent; the
     * presenter and loadDetail get it unchanged.
     */
    @Autowired(name = "classCircleId")
    public String classCircleId;

    private CommentListHeaderView headerView;
    private View inputLayout;
    /**
     * True while the input bar was opened by a reply or new-comment action; the recycler's
     * intercept listener reads it to close the bar on the next list touch.
     */
    private boolean inputActive;
    private EditText inputEditText;
    private View sendButton;

    private CommentListPresenter commentPresenter;

    /**
     * Id of the comment being replied to. It is null before the first action and an empty string
     * for a top-level comment, and TextUtils.isEmpty treats both the same.
     */
    private String replyTargetId;
    private String replyTargetName;
    private PopupWindow deleteMenuWindow;
    /**
     * Recorded when the delete menu opens and read by deleteComment on confirm. The popup is
     * reused, so this field is the only link to the chosen comment.
     */
    private String pendingDeleteId;

    /**
     * Last count passed to updateCommentCount, kept as text; removeComment parses it to work out
     * the new count.
     */
    private String commentCount;

    /**
     * Delegates to createPresenter, so each call builds a new CommentListPresenter and replaces
     * commentPresenter.
     */
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injecting first means classCircleId is already set when super.onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Needed for onReplyComment to receive ReplyCommentEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Lets the immersion bar adjust for the soft keyboard so the bottom input bar stays
        // reachable.
        immersionBar.keyboardEnable(true).init();
        emptyView.setBackgroundColor(getResources().getColor(R.color.colorTrans));
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("班级圈详情");
        // Requires createPresenter to have run already, because commentPresenter would otherwise
        // be null here.
        commentPresenter.loadDetail(classCircleId);
        // While inputActive is true the list asks to intercept touches, and an intercepted touch
        // closes the input bar and keyboard.
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return inputActive;
            }

            @Override
            public void onInterceptTouch(MotionEvent ev) {
                hideInput();
                inputActive = false;
            }
        });
    }

    /**
     * One event type carries both actions. With isDelete set it opens the delete menu for
     * commentId; otherwise it stores replyId, puts replyName in the hint and opens the input.
     */
    @Subscribe
    public void onReplyComment(ReplyCommentEvent event) {
        if (event.isDelete) {
            showDeleteMenu(event.commentId);
        } else {
            replyTargetId = event.replyId;
            replyTargetName = event.replyName;
            inputEditText.setHint("回复" + replyTargetName);
            showInput();
            inputActive = true;
        }
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // Kept in a field because loadDetail, addComment and deleteComment are called on it;
        // classCircleId must already be injected.
        commentPresenter = new CommentListPresenter(classCircleId);
        return commentPresenter;
    }

    /**
     * Overridden with no body, so the base list class's empty-state calls change nothing on this
     * screen.
     */
    @Override
    protected void showEmpty(boolean show) {

    }

    @Override
    protected BaseAdapter<ClassCircleCommentListResponse.Comment> createAdapter() {
        return new CommentListAdapter(this);
    }

    @Override
    protected View createHeaderView() {
        // The header holds the post detail and the comment count, and showDetail and
        // updateCommentCount write into it, so both rely on this having run.
        headerView = CommentListHeaderView.inflate(recyclerView);
        headerView.setCommentListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // An empty replyTargetId marks a new top-level comment; onCommentSent checks it to
                // pick the "评论成功" toast.
                inputEditText.setHint("请输入评论内容");
                replyTargetId = "";
                replyTargetName = "";
                showInput();
                inputActive = true;
                TrackHelper.track("评论-发起新评论");
            }
        });
        return headerView;
    }

    @Override
    protected View createBottomView(final FrameLayout fl_bottom) {
        // fl_bottom is passed only for layout params (attach false); the view is returned for the
        // caller to add.
        inputLayout = LayoutInflater.from(this).inflate(R.layout.layout_class_circle_input, fl_bottom, false);
        inputEditText = (EditText) inputLayout.findViewById(R.id.input);
        sendButton = inputLayout.findViewById(R.id.send);
        // Tapping the text box reopens the keyboard but leaves inputActive unchanged.
        inputEditText.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showInput();
            }
        });
        sendButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Trimmed, so whitespace-only text sends nothing. Send stays disabled until
                // onCommentSent or enableSendButton turns it back on, which blocks double submits.
                String comment = inputEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    sendButton.setEnabled(false);
                    commentPresenter.addComment(comment, replyTargetId);
                }
            }
        });

        // Starts hidden; only showInput makes the bar visible.
        inputLayout.setVisibility(View.GONE);

        return inputLayout;
    }

    /**
     * Stores the count text, shows it in the header and posts UpdateCommentCountEvent with this
     * post's id; MyClassCircleActivity.onUpdateCommentCount is one subscriber that copies it into
     * its row.
     */
    public void updateCommentCount(String count) {
        this.commentCount = count;
        headerView.setCommentCount(commentCount);
        EventBus.getDefault().post(new UpdateCommentCountEvent(classCircleId, count));
    }

    /**
     * A null detail leaves the header as it was.
     */
    public void showDetail(ClassCircleDetailResponse.Data data) {
        if (data != null) {
            headerView.bind(data);
        }
    }

    /**
     * The toast is chosen from replyTargetId before that field is cleared below. The method then
     * re-enables send, empties the text, closes the bar (which also clears inputActive), resets
     * the reply target and reloads the list with refresh.
     */
    public void onCommentSent() {
        if (TextUtils.isEmpty(replyTargetId)) {
            ToastUtil.showToast("评论成功");
        } else {
            ToastUtil.showToast("回复成功");
        }

        sendButton.setEnabled(true);
        inputEditText.setHint("请输入评论内容");
        inputEditText.setText("");
        hideInput();
        replyTargetId = "";
        replyTargetName = "";

        refresh();
    }

    /**
     * Turns send back on without clearing the text, so the same comment can be sent again.
     */
    public void enableSendButton() {
        sendButton.setEnabled(true);
    }

    /**
     * Removes the first item whose id equals commentId, redraws the list and lowers the count. For
     * example, commentCount "5" becomes "4", which is shown and posted. If commentCount is null or
     * not numeric, parseInt throws NumberFormatException, which is printed, and the count stays as
     * it was while the item is still removed. If no item matches, nothing changes and no toast
     * appears.
     */
    public void removeComment(String commentId) {
        List<ClassCircleCommentListResponse.Comment> items = adapter.getItems();
        for (ClassCircleCommentListResponse.Comment item : items) {
            if (item.id.equals(commentId)) {
                adapter.removeItem(item);
                recyclerView.getAdapter().notifyDataSetChanged();
                ToastUtil.showToast("删除成功");
                try {
                    int count = Integer.parseInt(commentCount) - 1;
                    updateCommentCount(String.valueOf(count));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Stops at the first match, so only one comment is removed per call.
                break;
            }
        }
    }

    /**
     * Focus is requested before the keyboard is shown so that the keyboard targets this field.
     */
    private void showInput() {
        inputLayout.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        SoftkeyboardUtil.showSoftKeyboard(inputEditText);
    }

    /**
     * Every close path goes through here, so the keyboard is hidden, the bar is gone and
     * inputActive is cleared together.
     */
    private void hideInput() {
        SoftkeyboardUtil.hideSoftKeyboard(inputEditText);
        inputLayout.setVisibility(View.GONE);
        inputActive = false;
    }

    /**
     * A request made while the menu is showing is ignored, so pendingDeleteId is not overwritten.
     * The PopupWindow and its listeners are built once and reused, and each showing records the
     * new id.
     */
    private void showDeleteMenu(String commentId) {
        if (deleteMenuWindow != null && deleteMenuWindow.isShowing()) {
            return;
        }
        pendingDeleteId = commentId;
        if (deleteMenuWindow == null) {
            DeleteCommentMenuView view = DeleteCommentMenuView.inflate(this);
            view.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMenuWindow.dismiss();
                }
            });
            view.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackHelper.track("评论-确认删除");
                    // deleteComment reads pendingDeleteId before the window closes; the list
                    // itself changes only when removeComment is called.
                    deleteComment();
                    deleteMenuWindow.dismiss();
                }
            });

            deleteMenuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteMenuWindow.setAnimationStyle(R.style.PopupWindow);
            // Restores full window alpha on every close, whether the menu closes by cancel, delete
            // or an outside tap.
            deleteMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
            // 点击popupwindow外让其消失
            deleteMenuWindow.setOutsideTouchable(true);
            // Focus plus a non-null background drawable is what lets outside taps and the back key
            // dismiss the popup.
            deleteMenuWindow.setFocusable(true);
            deleteMenuWindow.setBackgroundDrawable(new ColorDrawable());
        }

        // Anchored at the bottom of rootContainer and lifted by the navigation bar height so it
        // sits above that bar; the window behind is dimmed to 0.7 until dismissal.
        deleteMenuWindow.showAtLocation(rootContainer,
            Gravity.BOTTOM,
            0,
            SystemUtils.getNavigationBarHeight(this));
        setWindowAlpha(0.7f);
    }

    private void deleteComment() {
        commentPresenter.deleteComment(pendingDeleteId);
    }

    /**
     * Sets the alpha of the whole activity window: 0.7 dims it behind a popup and 1.0 restores it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
