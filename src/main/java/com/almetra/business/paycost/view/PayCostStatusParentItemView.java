/*
 * Row view for one parent's payment entry under a student. It shows the status text, the student
 * name joined with the relationship, the time and the avatar. onFinishInflate looks up the child
 * views, and bind fills them from a Parent record.
 */
package com.almetra.business.paycost.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.paycost.model.PayCostStatusResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;

public class PayCostStatusParentItemView extends LinearLayout {
    private TextView statusView;
    private TextView parentNameView;
    private TextView createTimeView;
    private ImageView avatarView;

    public PayCostStatusParentItemView(Context context) {
        super(context);
    }

    public PayCostStatusParentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCostStatusParentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PayCostStatusParentItemView inflate(ViewGroup parentView){
        return ViewUtils.inflate(parentView,R.layout.layout_paycost_status_parent_item);
    }

    public static PayCostStatusParentItemView inflate(Context context){
        return ViewUtils.inflate(context,R.layout.layout_paycost_status_parent_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        statusView= findViewById(R.id.pay_cost_status);
        parentNameView = findViewById(R.id.parent_name);
        createTimeView = findViewById(R.id.create_time);
        avatarView = findViewById(R.id.parent_icon);
    }

    public void bind(PayCostStatusResponse.Parent parent){
        // A null entry leaves the previous contents in place, which a reused row would still show.
        if(parent!=null){
            statusView.setText(parent.status);
            // The two strings are joined with no separator between them.
            parentNameView.setText(parent.studentName+parent.relationship);
            createTimeView.setText(parent.createTime);

            // Glide shows the default avatar placeholder until the image loads, replacing whatever
            // image a reused view showed before.
            GlideApp.with(this).load(parent.parentAvatar).placeholder(R.drawable.icon_default_avatar).into(avatarView);
        }
    }
}
