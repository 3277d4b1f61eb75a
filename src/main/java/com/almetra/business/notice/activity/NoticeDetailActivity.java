package com.almetra.business.notice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.notice.contract.NoticeDetailContract;
import com.almetra.business.notice.event.RefreshNoticeEvent;
import com.almetra.business.notice.model.NoticeDetailResponse;
import com.almetra.business.notice.presenter.NoticeDetailPresenter;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened through the router with the extras noticeId and isRead. An unread notice must be
 * acknowledged with the read button before the screen can be left.
 */
@Route(path = "/notice/detail")
public class NoticeDetailActivity
    extends BaseViewSchoolActivity<NoticeDetailContract.Presenter>
    implements NoticeDetailContract.View {

    @Autowired(name = "noticeId")
    public String noticeId;

    // 是否已读，未读时需要点击回执
    @Autowired(name = "isRead")
    public boolean isRead;

    private TextView noticeContentView;

    private TextView noticeReferView;

    @Override
    public NoticeDetailContract.Presenter getPresenter() {
        // Returns a new presenter on every call.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate so noticeId and isRead are set before anything
        // the base class does during creation.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        TrackHelper.track("通知-进入学校通知详情");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initViews() {
        // Views must be bound before the detail request, since showDetail writes into them.
        initViews(contentView);
        setTitleText("通知详情");
        presenter.loadDetail(noticeId);
    }

    private void initViews(View contentView) {
        noticeContentView = contentView.findViewById(R.id.notice_content);
        noticeReferView = contentView.findViewById(R.id.notice_refer);
        noticeReferView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TrackHelper.track("点击已查阅");
                // When already read, the button only closes the screen. Otherwise the receipt is
                // sent and closing is left to refreshAndFinish.
                if (isRead) {
                    finish();
                } else {
                    presenter.markAsRead(noticeId);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the notice is unread, even before the detail has loaded. isRead
        // is never set true in this class, so the screen then leaves only through
        // refreshAndFinish.
        if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode){
            if (!isRead) {
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    public NoticeDetailContract.Presenter createPresenter() {
        return new NoticeDetailPresenter();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showDetail(NoticeDetailResponse.Data data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.content)) {
                final String[] content = data.content.split("\n");
                final StringBuilder builder = new StringBuilder();
                for (int i = 0; i < content.length; i++) {
                    builder.append("　　");
                    builder.append(content[i]).append("\n");
                }
                noticeContentView.setText(builder);
            }
            // With null data neither the button nor the back icon is changed.
            if (isRead) {
                noticeReferView.setVisibility(View.GONE);
            } else {
                noticeReferView.setVisibility(View.VISIBLE);
                //屏蔽回退键
                getBackIcon().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshAndFinish() {
        // noticeId must be decimal text here; parseLong throws on null or any other string.
        EventBus.getDefault().post(new RefreshNoticeEvent(Long.parseLong(noticeId)));
        finish();
    }
}
