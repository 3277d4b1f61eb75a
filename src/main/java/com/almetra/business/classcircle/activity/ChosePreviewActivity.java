/*
 * Shows a pager preview of a list of media URIs, where the user can check or uncheck each item and
 * then return the selection to the caller. startForResult passes the URIs under state_selection
 * together with a starting position. onCreate restores the SelectedItemCollection from the intent
 * extras, or from saved state after recreation, fills the pager with the same URIs and sets the
 * check view for the starting page. Page changes refresh the check view and taps on a preview
 * slide the toolbars. Back and apply both return the selection bundle with a flag saying whether
 * apply was pressed.
 */
package com.almetra.business.classcircle.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.widget.preview.PreviewItemFragment;
import com.almetra.widget.preview.PreviewPagerAdapter;
import com.almetra.widget.preview.SelectedItemCollection;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.ui.widget.CheckRadioView;
import com.zhihu.matisse.internal.ui.widget.CheckView;
import com.zhihu.matisse.internal.utils.Platform;
import com.zhihu.matisse.listener.OnFragmentInteractionListener;

import java.util.ArrayList;
import java.util.List;

public class ChosePreviewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, OnFragmentInteractionListener {

    /**
     * Result key for the selection state bundle made by createStateBundle.
     */
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    /**
     * Result key that is true after apply and false after back.
     */
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";
    /**
     * Intent key for the page shown first; it defaults to 0 when absent.
     */
    public static final String EXTRA_POSITION="extra_postion";
    /**
     * Selection state read by the check view, the apply button and the result.
     */
    protected final SelectedItemCollection selectedItems = new SelectedItemCollection(this);
    protected SelectionSpec selectionSpec;

    protected ViewPager viewPager;
    protected PreviewPagerAdapter pagerAdapter;
    protected CheckView checkView;
    protected TextView backButton;
    protected TextView applyButton;
    protected TextView sizeView;
    private LinearLayout originalLayout;//原图
    private CheckRadioView originalCheck;
    //底部工具bar
    private FrameLayout bottomToolbar;
    private FrameLayout topToolbar;
    /**
     * Index of the page last shown, or -1 before onCreate sets it.
     */
    protected int currentPosition = -1;
    /**
     * True while the toolbars are slid out of view; each tap in onClick() flips it.
     */
    private boolean fullscreen = false;

    /**
     * The same URI list is the pager's content and the state_selection entry that restoreState
     * reads; position selects the first page.
     */
    public static void startForResult(Activity context,int requestCode, ArrayList<Uri> selected, int position){

        Intent intent = new Intent(context, ChosePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("state_selection", selected);
        bundle.putInt(EXTRA_POSITION, position);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Uses the shared spec once it has been set up, otherwise a fresh instance, so the theme
        // and flags read below come from one spec.
        if (!SelectionSpec.getInstance().hasInited){
            selectionSpec = SelectionSpec.getCleanInstance();
        }else{
            selectionSpec = SelectionSpec.getInstance();
        }
        // The theme is set before super.onCreate so that it applies to the window and the inflated
        // layout.
        setTheme(selectionSpec.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview);

        if (Platform.hasKitKat()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // A fresh start reads the intent extras, while a recreation reads the state saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            selectedItems.restoreState(getIntent().getExtras());
        } else {
            selectedItems.restoreState(savedInstanceState);
        }

        backButton = (TextView) findViewById(R.id.button_back);
        applyButton = (TextView) findViewById(R.id.button_apply);
        sizeView = (TextView) findViewById(R.id.size);
        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);


        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);

        checkView = (CheckView) findViewById(R.id.check_view);
        checkView.setCountable(selectionSpec.countable);
        bottomToolbar = (FrameLayout) findViewById(R.id.bottom_toolbar);
        topToolbar = (FrameLayout) findViewById(R.id.top_toolbar);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the current page's URI. In countable mode the view shows the item's
                // number in the selection, and removal passes Integer.MIN_VALUE instead; otherwise
                // a plain check mark is set.
                Uri media = pagerAdapter.getItemUri(viewPager.getCurrentItem());
                if (selectedItems.contains(media)) {
                    selectedItems.removeUri(media);
                    if (selectionSpec.countable) {
                        checkView.setCheckedNum(Integer.MIN_VALUE);
                    } else {
                        checkView.setChecked(false);
                    }
                } else {
                    selectedItems.addUri(media);
                    if (selectionSpec.countable) {
                        checkView.setCheckedNum(selectedItems.getCheckedNumber(media));
                    } else {
                        checkView.setChecked(true);
                    }
                }
                updateApplyButton();

                // An optional listener on the spec receives the full selection, as URIs and paths,
                // after each toggle.
                if (selectionSpec.onSelectedListener != null) {
                    selectionSpec.onSelectedListener.onSelected(selectedItems.getUris(), selectedItems.getPaths());
                }
            }
        });

        originalLayout = (LinearLayout) findViewById(R.id.originalLayout);
        originalCheck = (CheckRadioView) findViewById(R.id.original);
        // The original-image switch and the size label stay hidden on this screen.
        originalLayout.setVisibility(View.GONE);
        sizeView.setVisibility(View.GONE);
        updateApplyButton();
        Bundle bundle = getIntent().getExtras();
        // Expects the extras and the state_selection list that startForResult provides.
        List<Uri> jump_data = bundle.getParcelableArrayList("state_selection");
        pagerAdapter.addItems(jump_data);
        pagerAdapter.notifyDataSetChanged();
        if (selectionSpec.countable) {
            // Sets the check view for the starting page before it is shown. For example, position
            // 2 reads the third URI and asks the selection for its number or membership.
            checkView.setCheckedNum(selectedItems.getCheckedNumber(pagerAdapter.getItemUri(bundle.getInt(EXTRA_POSITION,0))));
        } else {
            checkView.setChecked(selectedItems.contains(pagerAdapter.getItemUri(bundle.getInt(EXTRA_POSITION,0))));
        }
        // Set before setCurrentItem, so a following onPageSelected for the same index sees no
        // change and does not reset zoom.
        currentPosition = bundle.getInt(EXTRA_POSITION,0);
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the selection so that onCreate can restore it after recreation.
        selectedItems.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, and the false flag lets the caller
        // tell back apart from apply.
        putResult(false);
        super.onBackPressed();
    }

    /**
     * Packs the current selection and the apply flag and sets RESULT_OK. Both back and apply use
     * this, so backing out also returns RESULT_OK.
     */
    protected void putResult(boolean update) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_BUNDLE, selectedItems.createStateBundle());
        intent.putExtra(EXTRA_RESULT_APPLY, update);

        setResult(RESULT_OK, intent);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.button_back) {
            // Goes through onBackPressed so the result is set the same way as for the system back
            // key.
            onBackPressed();
        } else if (v.getId() == R.id.button_apply) {
            putResult(true);
            finish();
        }
    }

    @Override
    public void onClick() {
        // Without auto-hide in the spec, taps on a preview do nothing.
        if (selectionSpec.autoHideToobar) {
            if (fullscreen) {
                // fullscreen true means the bars are hidden: the top bar moves back down by its
                // measured height and the bottom bar moves back up.
                topToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(
                        topToolbar.getMeasuredHeight()).start();
                bottomToolbar.animate()
                        .translationYBy(-bottomToolbar.getMeasuredHeight())
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .start();
            } else {
                // Hides the bars. For example, a 120 px top bar moves by -120 and a 150 px bottom
                // bar moves by +150.
                topToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(
                        -topToolbar.getMeasuredHeight()).start();
                bottomToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(
                        bottomToolbar.getMeasuredHeight()).start();
            }
            fullscreen = !fullscreen;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        // Only a real page change resets the zoom of the page being left and refreshes the check
        // view for the new page. The first call, with currentPosition at -1, or a repeat of the
        // same page only records the position.
        if (currentPosition != -1 && currentPosition != position) {
            ((PreviewItemFragment) adapter.instantiateItem(viewPager, currentPosition)).resetZoom();
            Uri item = adapter.getItemUri(position);
            if (selectionSpec.countable) {
                int checkedNum = selectedItems.getCheckedNumber(item);
                checkView.setCheckedNum(checkedNum);
            } else {
                boolean checked = selectedItems.contains(item);
                checkView.setChecked(checked);
            }
        }
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateApplyButton() {
        int selectedCount = selectedItems.getCount();
        // With nothing selected, apply is disabled and shows the default label. One item in
        // single-selection mode also shows the default label. Otherwise the label shows the count,
        // so 3 selected fills button_sure with 3.
        if (selectedCount == 0) {
            applyButton.setText(R.string.button_sure_default);
            applyButton.setEnabled(false);
        } else if (selectedCount == 1 && selectionSpec.singleSelectionModeEnabled()) {
            applyButton.setText(R.string.button_sure_default);
            applyButton.setEnabled(true);
        } else {
            applyButton.setEnabled(true);
            applyButton.setText(getString(R.string.button_sure, selectedCount));
        }
    }
}
