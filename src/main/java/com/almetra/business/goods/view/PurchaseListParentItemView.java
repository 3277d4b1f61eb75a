/*
 * Entry view for one parent under a student row; bind fills it with the status, a name line, the
 * creation time and an avatar loaded with Glide.
 */
package com.almetra.business.goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.goods.model.PurchaseListResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;

public class PurchaseListParentItemView extends LinearLayout {

    private TextView statusText, parentNameText, createTimeText;
    private ImageView parentIcon;

    public PurchaseListParentItemView(Context context) {
        super(context);
    }

    public PurchaseListParentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchaseListParentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PurchaseListParentItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_purchase_list_parent_item);
    }

    public static PurchaseListParentItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_purchase_list_parent_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = findViewById(R.id.order_status);
        parentNameText = findViewById(R.id.parent_name);
        createTimeText = findViewById(R.id.create_time);
        parentIcon = findViewById(R.id.parent_icon);
    }

    public void bind(PurchaseListResponse.Parent data) {
        // A null entry leaves the views unchanged, so a recycled view keeps showing whatever it
        // was last bound to.
        if (data != null) {
            // Status is shown as raw text, unlike order rows, which map a numeric code to a label.
            statusText.setText(data.status);
            // The name line joins studentName and relationship with no separator, so "A" and "B"
            // give "AB"; a null part appears as the text "null".
            parentNameText.setText(data.studentName + data.relationship);
            createTimeText.setText(data.createTime);
            // The default avatar icon is the placeholder while the image loads.
            GlideApp.with(this).load(data.parentAvatar).placeholder(R.drawable.icon_default_avatar).into(parentIcon);
        }
    }
}
