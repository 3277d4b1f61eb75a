/*
 * Shows one entry in the list of people who praised a post: a name and an avatar loaded by Glide
 * with a default placeholder. There is no click handling and no tag, so the row is purely for
 * display. onFinishInflate must have run before bind, since bind writes into the child views found
 * there.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.classcircle.model.PraiseListResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;

public class PraiseItemView extends RelativeLayout {

    private ImageView avatar;
    private TextView nameView;

    public PraiseItemView(Context context) {
        super(context);
    }

    public PraiseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PraiseItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_praise_item);
    }

    public static PraiseItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_praise_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatar = findViewById(R.id.praise_avatar);
        nameView = findViewById(R.id.praise_name);
    }

    /**
     * data must be non-null. Both fields are overwritten on every call, so a recycled row shows
     * only the current entry, and the placeholder stays until the new avatar has loaded.
     */
    public void bind(PraiseListResponse.Data data) {
        nameView.setText(data.parentName);
        GlideApp.with(this).load(data.headPicUrl).placeholder(R.drawable.icon_default_avatar).into(avatar);
    }
}
