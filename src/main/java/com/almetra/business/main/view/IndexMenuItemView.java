package com.almetra.business.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

public class IndexMenuItemView extends RelativeLayout {

    private ImageView iconView;
    private ImageView newBadge;
    private TextView nameView;

    public IndexMenuItemView(Context context) {
        super(context);
    }

    public IndexMenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexMenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static IndexMenuItemView inflate(ViewGroup parent){
        return ViewUtils.inflate(parent, R.layout.layout_index_menu_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = findViewById(R.id.menu_icon);
        newBadge = findViewById(R.id.menu_new);
        nameView = findViewById(R.id.menu_name);
    }

    public void setItem(int drawableResId, String name){

        iconView.setImageResource(drawableResId);
        nameView.setText(name);

    }

    public void setNewVisible(boolean visible){

        newBadge.setVisibility(visible ? VISIBLE : GONE);

    }
}
