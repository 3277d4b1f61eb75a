package com.almetra.business.main.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.main.model.InfoListResponse;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.web.CommonWebViewActivity;

public class InformationTextItemView extends RelativeLayout {

    private TextView contentView;
    private TextView dateView;
    private TextView tagView;

    public InformationTextItemView(Context context) {
        super(context);
    }

    public InformationTextItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InformationTextItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static InformationTextItemView inflate(ViewGroup parent){
        return ViewUtils.inflate(parent, R.layout.layout_infomation_text_item);
    }

    public static InformationTextItemView inflate(Context context){
        return ViewUtils.inflate(context, R.layout.layout_infomation_text_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.info_content);
        dateView = findViewById(R.id.info_date);
        tagView = findViewById(R.id.info_tag_name);

        this.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                InfoListResponse.Data infoData = (InfoListResponse.Data) v.getTag();
                if(infoData != null && !TextUtils.isEmpty(infoData.detailUrl)){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(CommonWebViewActivity.KEY_NEED_SHARE, true);
                    bundle.putString(CommonWebViewActivity.KEY_SHARE_TITLE, infoData.title);
                    bundle.putString(CommonWebViewActivity.KEY_SHARE_CONTENT, infoData.shareContent);
                    bundle.putString(CommonWebViewActivity.KEY_SHARE_THUMB, infoData.mainPicUrl);
                    RouterManager.openCommonWebViewWithBundle(infoData.detailUrl,"资讯详情",bundle);
                }
            }
        });
    }

    public void bind(InfoListResponse.Data data){
        contentView.setText(data.title);
        dateView.setText(data.publishTime);
        tagView.setVisibility(data.type == 2 ? VISIBLE: GONE);
        this.setTag(data);
    }
}
