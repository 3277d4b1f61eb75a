/*
 * Shows one teacher in a choose list with avatar, nickname and a check icon, and lets registered
 * teachers be toggled. bind copies the bean's isSelected into the icon and the selected field and
 * stores the bean as the view's tag. The click handler reads that tag, flips selected, writes it
 * back to the bean and posts a ChoseTeacherEvent on the default EventBus. bind must run before any
 * click, because the handler uses the tag without a null check.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.classcircle.event.ChoseTeacherEvent;
import com.almetra.business.classcircle.model.TeacherListBean;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class TeacherListView extends RelativeLayout {
    private TextView nameView;
    private ImageView checkIcon;
    private ImageView avatarView;
    /**
     * Mirrors the bound bean's isSelected and is reset by each bind, so a reused view does not
     * carry an earlier row's state.
     */
    private boolean selected;

    public TeacherListView(Context context) {
        super(context);
    }

    public TeacherListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TeacherListView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_teacher_choose);
    }

    public static TeacherListView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_teacher_choose);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkIcon = (ImageView) findViewById(R.id.member_chose_icon);
        avatarView = (ImageView) findViewById(R.id.member_avatar);
        avatarView.setVisibility(View.VISIBLE);
        nameView = (TextView) findViewById(R.id.member_name);
        TeacherListView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherListBean bean = (TeacherListBean) TeacherListView.this.getTag();
                // 只有已注册的老师可以被选中
                if (bean.isRegisterForUser()) {
                    // The field, the icon and the bean are updated together, so they agree when
                    // the event is posted.
                    checkIcon.setSelected(selected = !selected);
                    bean.isSelected = selected;
                    EventBus.getDefault().post(new ChoseTeacherEvent(bean));
                }
            }
        });
    }

    public void bind(TeacherListBean bean) {
        GlideApp.with(this).load(bean.headPicUrl).placeholder(R.drawable.icon_default_avatar).into(avatarView);
        nameView.setText(bean.nickName);
        checkIcon.setSelected(bean.isSelected);
        selected = bean.isSelected;
        if (bean.isRegisterForUser()){
            nameView.setTextColor(Color.parseColor("#333333"));
        } else{
            // Unregistered teachers get a different text colour, and the click handler does not
            // toggle them.
            nameView.setTextColor(Color.parseColor("#B2B2B2"));
        }

        setTag(bean);

    }
}
