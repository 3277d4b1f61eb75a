/*
 * Shows a selectable member row in a student chooser. bind loads the avatar and name, restores the
 * tick from data.isSelected and stores the data as the view tag. A tap flips the selection, writes
 * it back into the same data object and posts a ChoseMemberEvent with it. Because the model
 * carries the state, a list can rebind recycled rows without losing selections.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.classcircle.event.ChoseMemberEvent;
import com.almetra.business.im.model.ChatStudentListResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class MemberItemView extends RelativeLayout {

    private ImageView chooseIcon;
    private ImageView avatar;
    private TextView nameView;

    /**
     * Mirrors isSelected of the currently bound data. bind resets it, so a recycled row does not
     * inherit the previous member's state.
     */
    private boolean selected;

    public MemberItemView(Context context) {
        super(context);
    }

    public MemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static MemberItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_member_item);
    }

    public static MemberItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_member_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        chooseIcon = findViewById(R.id.member_chose_icon);
        avatar = findViewById(R.id.member_avatar);
        nameView = findViewById(R.id.member_name);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatStudentListResponse.Data data = (ChatStudentListResponse.Data) getTag();
                // The assignment inside the call flips the field and the icon in one step, so an
                // unticked row becomes ticked. Writing the flag back to the model keeps a later
                // bind consistent, and the posted event carries that same mutated object.
                chooseIcon.setSelected(selected = !selected);
                data.isSelected = selected;
                EventBus.getDefault().post(new ChoseMemberEvent(data));
            }
        });
    }

    public void bind(ChatStudentListResponse.Data data) {
        GlideApp.with(this).load(data.avatar).placeholder(R.drawable.icon_classcircle_avatar).into(avatar);
        nameView.setText(data.studentName);
        chooseIcon.setSelected(data.isSelected);
        selected = data.isSelected;
        setTag(data);
    }
}
