/*
 * Row for a teacher contact that opens a one-to-one chat on tap. bind makes a new
 * AddAccountSingleDetailPresenter with this row as its callback, sets nickname and avatar, and
 * tags the row with the record. A click writes avatar and nickname into HuanXinUserManager's
 * cache, saves the account in selectedAccount and has the presenter submit account and nickname.
 * onAddAccountResult opens the single chat and posts CloseActivityEvent when the result is a
 * success, and toasts the message when it is not.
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
import com.almetra.business.im.model.ChatTeacherListResponse;
import com.almetra.business.im.presenter.AddAccountSingleDetailPresenter;
import com.almetra.glide.GlideApp;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

public class ChatTeacherItemView extends RelativeLayout implements AddAccountSingleDetailView {

    private TextView nameView;
    private ImageView iconView;
    /**
     * A fresh presenter per bind; until the first bind this is null.
     */
    private AddAccountSingleDetailPresenter presenter;
    /**
     * Kept between the click and the presenter's answer; a second click before the answer replaces
     * it.
     */
    private String selectedAccount;

    public ChatTeacherItemView(Context context) {
        super(context);
    }

    public ChatTeacherItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTeacherItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ChatTeacherItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_chat_teacher_item);
    }

    public static ChatTeacherItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_chat_teacher_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.teacher_name);
        iconView = (ImageView) findViewById(R.id.teacher_icon);

        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ChatTeacherListResponse.Data data = (ChatTeacherListResponse.Data) getTag();
                // The tag is null only before bind, when the presenter is also missing, so such
                // clicks do nothing.
                if (null != data) {
                    // 将环信用户缓存起来
                    saveHuanXinUser(data);
                    // Saved before the request so onAddAccountResult can open the right chat.
                    selectedAccount = data.account;
                    presenter.submitSingleDetail(data.account, data.nickName);
                }
            }
        });
    }

    public void bind(ChatTeacherListResponse.Data data) {
        presenter = new AddAccountSingleDetailPresenter(this);
        nameView.setText(data.nickName);
        // Shows the default avatar until the picture has loaded.
        GlideApp.with(this).load(data.headPicUrl).placeholder(R.drawable.icon_default_avatar).into(iconView);
        setTag(data);
    }

    /**
     * A cached user is refreshed in place and not saved again; a missing one is created, filled
     * and saved under its account.
     */
    public void saveHuanXinUser(ChatTeacherListResponse.Data data) {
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
            // selectedAccount, not msg, decides whose chat opens.
            RouterManager.openSingleChat(selectedAccount, SingleChatFragment.TYPE_SINGLE);
            EventBus.getDefault().post(new CloseActivityEvent());
        } else {
            // Failure leaves the row unchanged and shows the message only.
            ToastUtil.showToast(msg);
        }
    }
}
