/*
 * Shows one student's row in a read-receipt list. The student name is always set. When a parent
 * has read the item, a container shows the parent's name, the read time and the parent's avatar;
 * otherwise that container is hidden. The separate avatar view is hidden in both cases and no
 * image is loaded into it.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.classcircle.model.ReceiptListResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;

public class ReceiptItemView extends LinearLayout {

    private ImageView avatar;
    private TextView nameView;
    private TextView readTime;
    private TextView parentName;
    private ImageView parentAvatar;
    private LinearLayout receiptContainer;

    public ReceiptItemView(Context context) {
        super(context);
    }

    public ReceiptItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiptItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ReceiptItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_receipt_item);
    }

    public static ReceiptItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_receipt_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatar = findViewById(R.id.receipt_avatar);
        nameView = findViewById(R.id.receipt_name);
        readTime = findViewById(R.id.receipt_time);
        parentName = findViewById(R.id.receipt_parent_name);
        parentAvatar = findViewById(R.id.receipt_parent_avatar);
        receiptContainer = findViewById(R.id.receipt_container);
    }

    /**
     * Both branches set the container's visibility, so a recycled row switches correctly between
     * read and unread. On the unread path the old parent texts stay in the hidden container and
     * are overwritten the next time a read row is bound.
     */
    public void bind(ReceiptListResponse.Data.ReceiptListItemBean data) {
        nameView.setText(data.studentName);
        if (data.hasParentRead()) {
            receiptContainer.setVisibility(VISIBLE);
            parentName.setText(data.readParentName);
            readTime.setText(data.readTime);
            avatar.setVisibility(GONE);
            GlideApp.with(this).load(data.headPicUrl).placeholder(R.drawable.icon_default_avatar).into(parentAvatar);
        } else {
            avatar.setVisibility(GONE);
            receiptContainer.setVisibility(GONE);
        }
    }
}
