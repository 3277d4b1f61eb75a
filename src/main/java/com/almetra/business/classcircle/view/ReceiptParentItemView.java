/*
 * A RelativeLayout row for layout_receipt_parent_item that finds its avatar, name and time
 * children once inflation is done and lets callers set the name text. The static inflate helpers
 * go through ViewUtils with that layout. The child lookups happen in onFinishInflate, so setName
 * only works on an instance built from that layout, not on one made with a bare constructor.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

public class ReceiptParentItemView extends RelativeLayout {
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;

    public ReceiptParentItemView(Context context) {
        super(context);
    }

    public ReceiptParentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiptParentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The root of layout_receipt_parent_item must be this class.
     */
    public static ReceiptParentItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_receipt_parent_item);
    }

    public static ReceiptParentItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_receipt_parent_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run here because the children exist only after the XML has been inflated. A
        // view built straight from a constructor leaves all three fields null.
        avatarView = (ImageView) findViewById(R.id.receipt_avatar);
        nameView = (TextView) findViewById(R.id.receipt_name);
        timeView = (TextView) findViewById(R.id.receipt_time);
    }

    public void setName(String name) {
        // nameView is null until onFinishInflate has run, so calling this on a view that was not
        // inflated from the layout throws a NullPointerException.
        nameView.setText(name);
    }
}
