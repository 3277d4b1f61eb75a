/*
 * Shows three swipeable intro pages and then sends the user into the app. The skip button and a
 * tap on the third page both call enterApp. enterApp opens the main screen for a logged-in user or
 * the login screen otherwise, and finishes this activity once navigation arrives. The pages are
 * built once in onCreate and handed to GuideAdapter, which only attaches and detaches those same
 * views.
 */
package com.almetra.business.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.basic.framework.http.ApiCreator;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.view.GuideItemView;
import com.almetra.huanxin.HuanXinApi;
import com.almetra.utils.MainThreadUtils;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

  private ViewPager bannerPager;
  private HuanXinApi huanXinApi = ApiCreator.getInstance().createApi(HuanXinApi.class);

  public static void start(Context context) {
    Intent starter = new Intent(context, GuideActivity.class);
    if (!(context instanceof Activity)) {
      starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(starter);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Clears the window background before the layout is set, so only the layout's own content
    // paints the screen.
    getWindow().setBackgroundDrawable(null);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);
    findViewById(R.id.guide_skip).setOnClickListener(new SaveClickListener() {
      @Override public void onDebouncedClick(View v) {
        enterApp();
      }
    });

    bannerPager = (ViewPager) findViewById(R.id.guide_banner);
    List<View> views = new ArrayList<>();
    GuideItemView guide1 = GuideItemView.inflate(bannerPager);
    // The first two pages get a null action, so only the third page reacts to taps.
    guide1.setImageAndAction(R.drawable.icon_guide1, null);
    views.add(guide1);

    GuideItemView guide2 = GuideItemView.inflate(bannerPager);
    guide2.setImageAndAction(R.drawable.icon_guide2, null);
    views.add(guide2);

    GuideItemView guide3 = GuideItemView.inflate(bannerPager);
    guide3.setImageAndAction(R.drawable.icon_guide3, new SaveClickListener() {
      @Override public void onDebouncedClick(View v) {
        enterApp();
      }
    });
    views.add(guide3);

    GuideAdapter guideAdapter = new GuideAdapter(views);
    bannerPager.setAdapter(guideAdapter);
  }

  private void enterApp() {
    // The navigation runs as a posted main-thread task, after the current click handling returns.
    MainThreadUtils.post(new Runnable() {
      @Override public void run() {
        if (AccountManager.isLoggedIn()) {
          RouterManager.openMainIndex(GuideActivity.this, new NavCallback() {
            @Override public void onArrival(Postcard postcard) {
              // Finishing on arrival keeps the guide out of the back stack once the next screen is
              // showing.
              finish();
            }
          });
        } else {
          RouterManager.openLoginForResult(GuideActivity.this, new NavCallback() {
            @Override public void onArrival(Postcard postcard) {
              finish();
            }
          });
        }
      }
    });
  }

  protected class GuideAdapter extends PagerAdapter {

    private List<View> pageViews;

    public GuideAdapter(List<View> pageViews) {
      this.pageViews = pageViews;
    }

    @Override public int getCount() {
      return pageViews.size();
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // The page keys are the views themselves, so an identity comparison is enough.
      return view == object;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      View v = pageViews.get(position);
      // Returning the added view makes it the key for this page; for example, position 2 adds and
      // returns the third page's view.
      container.addView(v);
      return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Only detaches the view; it stays in pageViews and is added again when the pager needs that
      // position.
      container.removeView((View) object);
    }
  }
}
