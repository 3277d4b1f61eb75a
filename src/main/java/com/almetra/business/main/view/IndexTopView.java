package com.almetra.business.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.business.main.model.BannerListResponse;
import com.almetra.business.notice.activity.NoticeListActivity;
import com.almetra.glide.BannerImageLoader;
import com.almetra.utils.DialogUtils;
import com.almetra.utils.ViewUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class IndexTopView extends LinearLayout {

    private Banner banner;
    private IndexMenuItemView noticeMenu;
    private IndexMenuItemView payMenu;
    private IndexMenuItemView cardMenu;
    private IndexMenuItemView goodsMenu;
    private boolean hasNewNotice;
    private boolean hasUnpaid;

    public IndexTopView(Context context) {
        super(context);
    }

    public IndexTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static IndexTopView inflate(ViewGroup parent){
        return ViewUtils.inflate(parent, R.layout.layout_index_top_view);
    }

    public static IndexTopView inflate(Context context){
        return ViewUtils.inflate(context, R.layout.layout_index_top_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        banner = findViewById(R.id.index_banner);
        banner.setImageLoader(new BannerImageLoader(R.drawable.placeholder_index_banner));
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        banner.isAutoPlay(true);
        banner.setDelayTime(2500);

        noticeMenu = findViewById(R.id.menu_notice);
        payMenu = findViewById(R.id.menu_pay);
        cardMenu = findViewById(R.id.menu_card);
        goodsMenu = findViewById(R.id.menu_goods);

        noticeMenu.setItem(R.drawable.icon_index_notice, "通知");
        payMenu.setItem(R.drawable.icon_index_pay, "缴费");
        cardMenu.setItem(R.drawable.icon_index_card, "一卡通");
        goodsMenu.setItem(R.drawable.icon_index_goods, "商品");

        noticeMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.openCollageMain(NoticeListActivity.TYPE_CLASS);
                TrackHelper.track(hasNewNotice ? "首页-有新内容时点击通知" : "首页-没有新内容点击通知");
            }
        });

        payMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IndexFragment.pageTag = "4";
                RouterManager.openCollagePay();
                TrackHelper.track(hasUnpaid ? "首页-有未缴费时点击缴费" : "首页-没有未缴费时点击缴费");
            }
        });

        if(AccountManager.isTeacher()){
            payMenu.setVisibility(GONE);
        }

        goodsMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.openCollageShopping("0");
            }
        });

        cardMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IndexFragment.pageTag = "1";
                TrackHelper.track("首页-点击一卡通");
                if(AccountManager.isOneCardInvalid()){
                    DialogUtils.showDialogWithButton(getContext(),"一卡通服务升级中，敬请期待", "关闭");
                }else if(AccountManager.isOneCardVip()){
                    RouterManager.openCollageOneCard();
                }else{
                    DialogUtils.showCardPrivilegeDialog(getContext());
                }
            }
        });

    }

    public void setHasNewNotice(boolean show){
        hasNewNotice = show;
        noticeMenu.setNewVisible(show);
    }

    public void setHasUnpaid(boolean show){
        hasUnpaid = show;
        payMenu.setNewVisible(show);
    }

    public void setBannerData(final List<BannerListResponse.Data> banners){
        List<String> url = new ArrayList<>();

        if(CollectionUtils.isEmpty(banners)){
            url.add("");
        }else{
            for(BannerListResponse.Data data : banners){
                url.add(data.picUrl);
            }
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    BannerListResponse.Data data = banners.get(position);
                    if(!TextUtils.isEmpty(data.h5url) && data.h5url.toLowerCase().startsWith("http")){
                        TrackHelper.track("首页-点击Banner跳转");
                        RouterManager.openCommonWebView(data.h5url, "");
                    }
                }
            });
        }
        banner.setImages(url);
        banner.start();
    }

    public void startBanner(){
        banner.startAutoPlay();
    }

    public void stopBanner(){
        banner.stopAutoPlay();
    }

}
