/*
 * Builds invitation posters and shares them. initViews shows progress and requests the poster
 * URLs. getPosterResult stores them in a Bundle and calls inviteUser, and inviteUserResult adds
 * the invite data and hands the bundle to AnimationUtils.convertPosters. The rendered bitmaps come
 * back as a ConvertPosterEvent on EventBus, which fills the pager. The selected page decides
 * currentPoster, which the share dialog sends through a ShareAction. The activity is registered on
 * EventBus from onCreate until onDestroy.
 */
package com.almetra.business.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.util.CollectionUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.almetra.R;
import com.almetra.SchoolPlusApp;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.main.adapter.ShareViewPagerAdapter;
import com.almetra.business.main.contract.InviteUserContract;
import com.almetra.business.main.event.ConvertPosterEvent;
import com.almetra.business.main.model.InviteUserBean;
import com.almetra.business.main.model.ScaleInTransformer;
import com.almetra.business.main.presenter.InviteUserPresenter;
import com.almetra.utils.AnimationUtils;
import com.almetra.utils.ShareUtil;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.ShareDialog;
import com.almetra.widget.web.OnShareClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/InviteUserAc")
public class InviteUserAc extends BaseViewSchoolActivity<InviteUserContract.Presenter> implements InviteUserContract.View {
    /**
     * Filled from ConvertPosterEvent; page selection indexes into it, so it must arrive before the
     * user can swipe.
     */
    public List<Bitmap> posters;
    private ViewPager viewPager;
    private TextView addressText;
    private ShareViewPagerAdapter posterAdapter;
    /**
     * Created in getPosterResult and extended in inviteUserResult, so the two calls must complete
     * in that order.
     */
    private Bundle shareBundle;

    private ShareDialog shareDialog;

    private Bitmap currentPoster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        setTitle("邀请");
        viewPager = (ViewPager) findViewById(R.id.vp_shareAddress);
        addressText = (TextView) findViewById(R.id.tv_shareAddress);
        // Every failure or empty-result branch dismisses this dialog, and so does the arrival of
        // the posters.
        progressDialog.show();
        presenter.getPoster();

        // A 40 px page margin, with children not clipped, lets the pages draw outside their bounds
        // while ScaleInTransformer scales them during swipes.
        viewPager.setPageMargin(40);
        viewPager.setClipChildren(false);

        posterAdapter = new ShareViewPagerAdapter(this);
        viewPager.setAdapter(posterAdapter);
        viewPager.setPageTransformer(true, new ScaleInTransformer());

        addressText.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The dialog is built lazily once and reused; the isShowing check stops a second
                // show while it is open.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(InviteUserAc.this);
                    shareDialog.setShareListener(new OnShareClickListener() {
                        @Override
                        public void onPlatformSelected(SHARE_MEDIA target) {
                            shareCurrentPoster(target);
                        }

                        @Override
                        public void onCancel() {
                            shareDialog.dismiss();
                        }
                    });
                }
                if (shareDialog.isShowing()) {
                    return;
                }
                shareDialog.show();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPoster on the visible page, because shareCurrentPoster shares that bitmap.
                currentPoster = posters.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_invite_user;
    }

    @Subscribe
    public void onConvertPostResult(ConvertPosterEvent event) {
        if (event != null) {
            progressDialog.dismiss();
            // The share trigger is enabled here, once posters exist to share.
            addressText.setEnabled(true);
            posters = event.bitmaps;
            // Page 0 is displayed first, so the first bitmap is the default share target until a
            // page change.
            currentPoster = posters.get(0);
            posterAdapter.addBitmaps(event.bitmaps);
        }
    }

    @Override
    public void getPosterResult(boolean success, List<String> data, String msg) {
        if (success) {
            if (!CollectionUtils.isEmpty(data)) {
                shareBundle = new Bundle();
                // The cast requires the presenter to deliver an ArrayList; any other List type
                // would throw ClassCastException.
                shareBundle.putStringArrayList("posters", (ArrayList<String>) data);
                presenter.inviteUser();
            } else {
                progressDialog.dismiss();
            }
        } else {
            progressDialog.dismiss();
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void inviteUserResult(boolean success, InviteUserBean data, String msg) {
        if (success) {
            // A null invite bean ends the chain, with only the progress dialog dismissed.
            if (data != null) {
                shareBundle.putSerializable("inviteUserBean", data);
                AnimationUtils.convertPosters(this, shareBundle);
            } else {
                progressDialog.dismiss();
            }
        } else {
            progressDialog.dismiss();
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public InviteUserContract.Presenter getPresenter() {
        // Each call builds a new InviteUserPresenter.
        return new InviteUserPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that the bus drops this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The WeChat install check applies whatever platform was chosen; the bitmap shared is the one
     * on the currently selected page.
     */
    private void shareCurrentPoster(SHARE_MEDIA target) {

        if (!ShareUtil.isWeChatInstalled(SchoolPlusApp.getInstance())) {
            ToastUtil.showToast("请先安装微信客户端");
            return;
        }

        UMImage umImage = new UMImage(this, currentPoster);
        umImage.setThumb(umImage);

        ShareAction shareAction = new ShareAction(this);
        shareAction.setPlatform(target)
                .withMedia(umImage)
                .share();
    }
}
