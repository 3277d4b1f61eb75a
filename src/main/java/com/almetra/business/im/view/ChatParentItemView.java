/*
 * Row for a parent contact that starts a one-to-one chat when tapped. bind creates a fresh
 * AddAccountSingleDetailPresenter with this row as its callback, shows name and avatar, and tags
 * the row with the record. A click caches the account's avatar and nickname in HuanXinUserManager,
 * remembers the account in selectedAccount and asks the presenter to submit it. onAddAccountResult
 * then either opens the single chat for that account and posts CloseActivityEvent, or shows the
 * message as a toast.
 */
package com.almetra.business.im.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.im.event.CloseActivityEvent;
import com.almetra.business.im.fragment.SingleChatFragment;
import com.almetra.business.im.model.ChatParentListResponse;
import com.almetra.business.im.presenter.AddAccountSingleDetailPresenter;
import com.almetra.glide.GlideApp;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

public class ChatParentItemView extends RelativeLayout implements AddAccountSingleDetailView {

    private TextView nameView;
    private ImageView iconView;
    /**
     * Created anew in every bind, so it is null until the first bind and a recycled row reports
     * through a presenter made for its latest record.
     */
    private AddAccountSingleDetailPresenter presenter;
    /**
     * Set on click and read only in onAddAccountResult; if two clicks happen before a result
     * arrives, the chat opened is for the later account.
     */
    private String selectedAccount;

    public ChatParentItemView(Context context) {
        super(context);
    }

    public ChatParentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatParentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ChatParentItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_chat_parent_item);
    }

    public static ChatParentItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_chat_parent_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.parent_name);
        iconView = (ImageView) findViewById(R.id.parent_icon);

        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ChatParentListResponse.Data data = (ChatParentListResponse.Data) getTag();
                // A null tag means bind never ran, and the presenter would also be null, so the
                // click is ignored.
                if (null != data) {
                    // 将环信用户缓存起来
                    saveHuanXinUser(data);
                    // Stored before submitting so the account is already known when the result
                    // callback fires.
                    selectedAccount = data.account;
                    presenter.submitSingleDetail(data.account, data.nickName);
                }
            }
        });
    }

    public void bind(ChatParentListResponse.Data data) {
        presenter = new AddAccountSingleDetailPresenter(this);
        nameView.setText(data.nickName);
        // The default avatar is shown while the picture loads.
        GlideApp.with(this).load(data.headPicUrl).placeholder(R.drawable.icon_default_avatar).into(iconView);
        setTag(data);
    }

    /**
     * An existing cached user is updated in place without calling saveUser again; only a new
     * EaseUser is saved under the account. Example: a second click on the same parent just
     * refreshes avatar and nickname on the cached object.
     */
    public void saveHuanXinUser(ChatParentListResponse.Data data) {
        EaseUser easeUser = HuanXinUserManager.getUser(data.account);
        if (easeUser != null) {
            easeUser.setAvatar(data.headPicUrl);
            easeUser.setNickname(data.nickName);
        } else {
            easeUser = new EaseUser(data.account);
            easeUser.setAvatar(data.headPicUrl);
            easeUser.setNickname(data.nickName);
            HuanXinUserManager.saveUser(data.account, easeUser);
        }
    }

    @Override
    public void onAddAccountResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            // The chat target comes from selectedAccount, not from msg, which is used only on
            // failure.
            RouterManager.openSingleChat(selectedAccount, SingleChatFragment.TYPE_SINGLE);
            // Posted after the chat screen is requested; which screens close is up to the event's
            // subscribers.
            EventBus.getDefault().post(new CloseActivityEvent());
        } else {
            ToastUtil.showToast(msg);
        }
    }
}
