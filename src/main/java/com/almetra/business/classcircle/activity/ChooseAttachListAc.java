/*
 * Lets the user pick a local file from a list and hands it back to the calling screen as JSON. A
 * single background thread loads the files through FileManager, then a task posted to the main
 * thread fills the shown list and switches between the list with its search bar and the empty
 * view. The search action filters the full list into the shown list with FuzzyQueryUtils, while an
 * empty search or the clear button restores every file. Tapping a row serializes that FileBean
 * with Gson, sets RESULT_OK and finishes. The executor is shut down in onDestroy.
 */
package com.almetra.business.classcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.SoftkeyboardUtil;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.classcircle.model.FileBean;
import com.almetra.utils.FuzzyQueryUtils;
import com.almetra.utils.MainThreadUtils;
import com.almetra.utils.ViewUtils;
import com.almetra.utils.file.FileManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registered with ARouter under this path, so callers that navigate by path depend on this string.
 */
@Route(path = "/classcircle/ChooseAttachListAc")
public class ChooseAttachListAc extends BaseSchoolActivity {
    private RelativeLayout layoutSearch;
    private ListView lvAttachList;
    private SelecteFileAdpter adapter;
    private EditText queryEdit;
    private LinearLayout emptyViewContainer;
    private View searchClear;

    /**
     * Runs only the file-load task started in initViews; shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Unfiltered source list; the load task replaces the reference, and every search or reset
     * rebuilds the shown list from it.
     */
    private List<FileBean> allFiles = new ArrayList<>();
    /**
     * The list the adapter reads; it is only changed in place and never reassigned, so the adapter
     * always sees the current contents.
     */
    private List<FileBean> displayFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择文件");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_choose_attach_list;
    }

    @Override
    protected void initViews() {
        layoutSearch = findViewById(R.id.layout_search);
        lvAttachList = findViewById(R.id.lv_attachList);
        queryEdit =  findViewById(R.id.query);
        emptyViewContainer =  findViewById(R.id.empty_view_container);
        searchClear = findViewById(R.id.search_clear);

        // The search bar stays hidden until the load finds at least one file.
        layoutSearch.setVisibility(View.GONE);
        queryEdit.setHint("可输入文件名搜索");

        adapter = new SelecteFileAdpter();
        lvAttachList.setAdapter(adapter);
        initSearchListeners();
        initItemClickListener();

        // 在后台线程加载文件列表，完成后回到主线程刷新界面
        Runnable runnable = new Runnable() {
            public void run() {
                // processFileList takes an ArrayList, so the cast below requires getFileList to
                // return one.
                allFiles = FileManager.getInstance(ChooseAttachListAc.this).getFileList(0);
                if (!CollectionUtils.isEmpty(allFiles)) {
                    FileManager.getInstance(ChooseAttachListAc.this).processFileList((ArrayList<FileBean>) allFiles);
                }
                // View changes, and the adapter's list with them, have to happen on the main thread.
                MainThreadUtils.post(new Runnable() {
                    public void run() {
                        // allFiles keeps the full set, so later searches and resets can start
                        // again from it.
                        displayFiles.addAll(allFiles);
                        // With no files the search bar is left hidden and only the empty view
                        // shows.
                        if (CollectionUtils.isEmpty(allFiles)) {
                            lvAttachList.setVisibility(View.GONE);
                            emptyViewContainer.setVisibility(View.VISIBLE);
                        } else {
                            adapter.notifyDataSetChanged();
                            emptyViewContainer.setVisibility(View.GONE);
                            layoutSearch.setVisibility(View.VISIBLE);
                            lvAttachList.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        executor.execute(runnable);
    }

    /**
     * Tapping a row sends that row's FileBean back and closes the screen; the caller gets nothing
     * if the shown list is empty.
     */
    private void initItemClickListener() {
        lvAttachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileBean item = adapter.getFileBean(position);
                if (item != null) {
                    String json = new Gson().toJson(item);
                    Intent intent = new Intent();
                    intent.putExtra("fileBean", json);
                    // The caller reads the "fileBean" extra as a FileBean in JSON.
                    ChooseAttachListAc.this.setResult(RESULT_OK, intent);
                    ChooseAttachListAc.this.finish();
                }
            }
        });
    }

    private void initSearchListeners() {
        queryEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                if (!TextUtils.isEmpty(text)) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the text field does
                    // not shift as text comes and goes.
                    searchClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        if (displayFiles.size() > 0) {
                            displayFiles.clear();
                        }
                        // Always filters from allFiles, not the current results, so searching "a"
                        // and then "b" gives matches for "b" among all files. A keyword of only
                        // spaces passes the isEmpty check and is queried as an empty string after
                        // trim.
                        displayFiles.addAll(FuzzyQueryUtils.queryFiles(keyword.trim(), allFiles));
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty search restores the full list and hides the keyboard; a
                        // non-empty search leaves the keyboard open.
                        displayFiles.clear();
                        displayFiles.addAll(allFiles);
                        adapter.notifyDataSetChanged();
                        SoftkeyboardUtil.hideSoftKeyboard(ChooseAttachListAc.this);
                    }
                    return true;
                }
                return false;
            }
        });

        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryEdit.getText().clear();
                displayFiles.clear();
                displayFiles.addAll(allFiles);
                adapter.notifyDataSetChanged();
                SoftkeyboardUtil.hideSoftKeyboard(ChooseAttachListAc.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // shutdown refuses new tasks but does not stop a load that is already running.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Reads the activity's displayFiles directly instead of keeping its own copy, so every change
     * to that list must be followed by notifyDataSetChanged.
     */
    private class SelecteFileAdpter extends BaseAdapter {

        public int getCount() {
            return (displayFiles == null || displayFiles.size() <= 0) ? 0 : displayFiles.size();
        }

        public Object getItem(int position) {
            return getFileBean(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns null only when the list is empty; otherwise an out-of-range position throws from
         * get.
         */
        public FileBean getFileBean(int position) {
            if (displayFiles != null && displayFiles.size() > 0) {
                return displayFiles.get(position);
            }
            return null;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only refilled; without a view holder the child views
            // are looked up on every bind.
            if (convertView == null) {
                convertView = ViewUtils.inflate(ChooseAttachListAc.this, R.layout.item_selecte_attach_file);
            }
            ImageView ivAttach = (ImageView) convertView.findViewById(R.id.image_attach);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_attachName);
            TextView tvSize = (TextView) convertView.findViewById(R.id.tv_attachSize);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_attachTime);
            FileBean item = displayFiles.get(position);
            // iconId is used as a drawable resource id.
            ivAttach.setImageResource(item.iconId);
            tvName.setText(item.fileName);
            tvSize.setText(item.sizeText);
            tvTime.setText(item.fileLastModified);
            return convertView;
        }
    }
}
