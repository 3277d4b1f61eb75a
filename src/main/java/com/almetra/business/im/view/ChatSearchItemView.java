/*
 * Search-result row that starts a one-to-one chat with the found account. bind builds a new
 * AddAccountSingleDetailPresenter reporting back to this row, shows nickname and avatar, and keeps
 * the record as the tag. On a click the record is cached as an EaseUser in HuanXinUserManager, its
 * account is kept in selectedAccount, and the presenter submits account and nickname. The
 * presenter's answer arrives in onAddAccountResult, which opens the single chat and posts
 * CloseActivityEvent on success, or toasts the message otherwise.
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
import com.almetra.business.im.model.ChatSearchListResponse;
import com.almetra.business.im.presenter.AddAccountSingleDetailPresenter;
import com.almetra.glide.GlideApp;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

public class ChatSearchItemView extends RelativeLayout implements AddAccountSingleDetailView {

    private TextView nameView;
    private ImageView iconView;
    /**
     * Replaced on each bind, so it stays null until bind runs and always belongs to the row's
     * current record.
     */
    private AddAccountSingleDetailPresenter presenter;
    /**
     * Written by the click handler and read by onAddAccountResult; a later click before the result
     * overwrites it.
     */
    private String selectedAccount;

    public ChatSearchItemView(Context context) {
        super(context);
    }

    public ChatSearchItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatSearchItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ChatSearchItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_chat_search_item);
    }

    public static ChatSearchItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_chat_search_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.search_name);
        iconView = (ImageView) findViewById(R.id.search_icon);

        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ChatSearchListResponse.Data data = (ChatSearchListResponse.Data) getTag();
                // Without a tag the row was never bound and has no presenter, so nothing happens.
                if (null != data) {
                    // 将环信用户缓存起来
                    saveHuanXinUser(data);
                    // Must be set before submitting, because the result callback depends on it.
                    selectedAccount = data.account;
                    presenter.submitSingleDetail(data.account, data.nickName);
                }
            }
        });
    }

    public void bind(ChatSearchListResponse.Data data) {
        presenter = new AddAccountSingleDetailPresenter(this);
        nameView.setText(data.nickName);
        // The placeholder covers the image while the avatar URL loads.
        GlideApp.with(this).load(data.headPicUrl).placeholder(R.drawable.icon_default_avatar).into(iconView);
        setTag(data);
    }

    /**
     * If the account is already cached, that object gets the new avatar and nickname and is not
     * saved again; otherwise a new EaseUser is created, filled and saved under the account.
     */
    public void saveHuanXinUser(ChatSearchListResponse.Data data) {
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
            // Opens the chat for the remembered account; msg matters only in the failure branch.
            RouterManager.openSingleChat(selectedAccount, SingleChatFragment.TYPE_SINGLE);
            EventBus.getDefault().post(new CloseActivityEvent());
        } else {
            // On failure the row stays as it is and only the message is shown.
            ToastUtil.showToast(msg);
        }
    }
}
