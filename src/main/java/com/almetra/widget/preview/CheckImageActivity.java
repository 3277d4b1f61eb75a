/*
 * Opens a full-screen pager of images given as string URLs. start packs the URLs and the starting
 * index into the Intent. onCreate turns them into Uris and builds, in code, a black root holding
 * the pager and a top index label. The Uris go to a PreviewPagerAdapter whose primary-page
 * callback rewrites the label. The pager's generated id is saved across recreation, and a tap
 * reported by a page fragment closes the activity.
 */
package com.almetra.widget.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zhihu.matisse.listener.OnFragmentInteractionListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Full-screen viewer of a post's pictures: swipe between them, "n/total" shows which one is open,
 * and a tap closes the viewer.
 */
public class CheckImageActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    private static final String EXTRA_URLS = "extra_urls";
    private static final String EXTRA_POSITION = "extra_position";
    private static final String STATE_PAGER_ID = "state_pager_id";

    private int mPagerId = View.NO_ID;

    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, CheckImageActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_POSITION, position);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        final ArrayList<Uri> uris = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                // A null URL becomes an empty Uri, so page positions still match the list.
                uris.add(Uri.parse(url == null ? "" : url));
            }
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(this);
        // Reuses the saved id after recreation so the pager's restored state and the
        // FragmentPagerAdapter's fragments, tagged with the pager id, are matched again.
        if (savedInstanceState != null) {
            mPagerId = savedInstanceState.getInt(STATE_PAGER_ID, View.NO_ID);
        }
        if (mPagerId == View.NO_ID) {
            mPagerId = View.generateViewId();
        }
        pager.setId(mPagerId);
        root.addView(pager);
        final TextView indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        // A fixed 48 px top padding, not scaled by density.
        indexView.setPadding(0, 48, 0, 0);
        root.addView(indexView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        final PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager(),
                new PreviewPagerAdapter.OnPrimaryItemSetListener() {
                    @Override
                    public void onPrimaryItemSet(int position) {
                        // Shows a one-based n/total: page index 2 of 5 reads 3/5.
                        indexView.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, uris.size()));
                    }
                });
        adapter.addItems(uris);
        pager.setAdapter(adapter);
        // A missing position opens the first image; ViewPager clamps out-of-range values.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGER_ID, mPagerId);
    }

    @Override
    public void onClick() {
        finish();
    }
}
