/*
 * News detail screen routed at /information/detail. The infoId extra is injected before the base
 * onCreate, and initViews binds the text and banner views and asks the presenter to load that ID.
 * The presenter answers through showDetail or showError. Banner auto-play starts in onStart and
 * stops in onStop, so it only cycles while the screen is visible.
 */
package com.almetra.business.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.almetra.R;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.main.contract.InformationDetailContract;
import com.almetra.business.main.model.InfoDetailResponse;
import com.almetra.business.main.presenter.InformationDetailPresenter;
import com.almetra.glide.InfoDetailImageLoader;
import com.almetra.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Route(path = "/information/detail")
public class InformationDetailActivity extends BaseViewSchoolActivity<InformationDetailContract.Presenter> implements InformationDetailContract.View {

    private TextView contentView;
    private Banner bannerView;

    @Autowired(name = "infoId")
    public String infoId;

    @Override
    public InformationDetailContract.Presenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so infoId is already filled from the intent when the base
        // class's setup runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Views must be bound before loadDetail, because showDetail writes to contentView and
        // bannerView.
        initViews(contentView);
        setTitleText("资讯详情");
        presenter.loadDetail(infoId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bannerView.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bannerView.stopAutoPlay();
    }

    private void initViews(View view) {
        contentView = findViewById(R.id.info_content);
        bannerView = findViewById(R.id.info_banner);
        // The loader is given the placeholder drawable, and slides advance every 2500 ms.
        bannerView.setImageLoader(new InfoDetailImageLoader(R.drawable.placeholder_info_banner));
        bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        bannerView.setIndicatorGravity(BannerConfig.CENTER);
        bannerView.setDelayTime(2500);
    }

    @Override
    public void showDetail(InfoDetailResponse.Data data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.content)) {
                // Each line becomes a paragraph indented by two ideographic spaces and ended by a
                // newline. For example, "a\nb" renders as two indented lines plus a trailing
                // newline, and String.split drops trailing empty lines. Empty content leaves the
                // text view unchanged.
                String[] content = data.content.split("\n");
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < content.length; i++) {
                    stringBuilder.append("\u3000\u3000");
                    stringBuilder.append(content[i]);
                    stringBuilder.append("\n");
                }
                contentView.setText(stringBuilder);
            }
            // picUrl holds image URLs separated by semicolons, so "x.jpg;y.jpg" gives a two-slide
            // banner. A null or empty picUrl hides the banner instead.
            List<String> images = TextUtils.isEmpty(data.picUrl)
                    ? Collections.<String>emptyList() : Arrays.asList(data.picUrl.split(";"));
            if (!images.isEmpty() && !TextUtils.isEmpty(data.picUrl)) {
                bannerView.setImages(images);
                bannerView.start();
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(msg);
    }

    public InformationDetailContract.Presenter createPresenter() {
        return new InformationDetailPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_information_detail;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.white_FAF3E5;
    }
}
