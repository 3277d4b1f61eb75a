package com.almetra.business.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.huanxin.HuanXinHelper;
import com.almetra.utils.ViewUtils;

public class MainTabItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    private TextView unreadView;

    private int tabPosition = -1;

    public MainTabItemView(Context context) {
        super(context);
    }

    public MainTabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static MainTabItemView inflate(ViewGroup parent){
        return ViewUtils.inflate(parent, R.layout.layout_main_tab_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.main_tab_icon);
        nameView = findViewById(R.id.main_tab_name);
        unreadView = findViewById(R.id.unread_msg_number);
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setTab(int drawableResId, String name, boolean selected){

        iconView.setImageResource(drawableResId);
        iconView.setSelected(selected);
        nameView.setText(name);

        nameView.setTextColor(selected ? getResources().getColor(R.color.login_register_red) : getResources().getColor(R.color.text_777777) );
    }

    public void setSelectedState(boolean selected){

        iconView.setSelected(selected);
        nameView.setTextColor(selected ? getResources().getColor(R.color.login_register_red) : getResources().getColor(R.color.text_777777) );
    }

    public void refreshUnread(){
        int unreadCount = HuanXinHelper.getInstance().getUnreadMessageCount();
        if(unreadCount > 0){
            unreadView.setText(String.valueOf(unreadCount));
            unreadView.setVisibility(View.VISIBLE);
        }else{
            unreadView.setVisibility(View.INVISIBLE);
        }
    }
}
