/*
 * Shows a searchable list of schools and returns the one the user taps to the calling screen.
 * SchoolListPresenter loads the schools and hands them back through showSchools, which fills both
 * the full list and the displayed list. The inner adapter reads only the displayed list. The
 * keyboard's search action replaces the displayed list with fuzzy matches from the full list, and
 * the clear button empties the query and asks the presenter to load everything again. A tapped
 * school goes back to the caller as a JSON string in the result Intent.
 */
package com.almetra.business.account.activity;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.util.SoftkeyboardUtil;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.model.SchoolListBean;
import com.almetra.business.account.presenter.SchoolListPresenter;
import com.almetra.business.account.view.SchoolListView;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.utils.FuzzyQueryUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/account/SelecteSchoolActivity")
public class SelecteSchoolActivity extends BaseSchoolActivity implements SchoolListView {
    private ListView schoolListView;
    private SelecteSchoolAdpter adapter;
    /**
     * Full result of the latest load. The search filters from this list, so one search does not
     * narrow the next.
     */
    private List<SchoolListBean> allSchools =new ArrayList<>();
    /**
     * What the adapter displays. showSchools resets it to the full list, and a search replaces it
     * with the matches.
     */
    private List<SchoolListBean> filteredSchools=new ArrayList<>();
    private SchoolListPresenter presenter;

    //query
    private EditText queryEdit;
    private View clearButton;
    private RelativeLayout searchLayout;

    /**
     * Extra name for the chosen school. Its value is the Gson JSON of a SchoolListBean, so the
     * caller can parse it back with Gson.
     */
    public final static String SCHOOL_DATA_KEY="school_data_key";
    /**
     * Only the first load decides whether the search bar appears. The flag is cleared after the
     * first showSchools call even when that list was empty, so the bar then stays hidden for later
     * loads.
     */
    private boolean firstLoad=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.keyboardEnable(true).
                fitsSystemWindows(true).
                init();
        setTitleText("选择学校");
    }

    @Override
    protected void initViews() {
        searchLayout=findViewById(R.id.layout_search);
        schoolListView=(ListView)findViewById(R.id.lv_schoolList);
        queryEdit=findViewById(R.id.query);
        clearButton=findViewById(R.id.search_clear);
        // Stays hidden until the first load returns a non-empty list, so an empty result offers no
        // search box.
        searchLayout.setVisibility(View.GONE);
        initSearchListeners();
        presenter =new SchoolListPresenter(this);
        presenter.loadSchools();
        adapter=new SelecteSchoolAdpter();
        schoolListView.setAdapter(adapter);
        setItemClickListener();
    }

    private void setItemClickListener() {
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null only when the displayed list is empty; in that case the tap is ignored and
                // the screen stays open.
                SchoolListBean school=adapter.getSchoolBean(position);
                if(school!=null){
                    Gson gson=new Gson();
                    String schoolData = gson.toJson(school);
                    Intent intent=new Intent();
                    intent.putExtra(SCHOOL_DATA_KEY,schoolData);
                    setResult(RESULT_OK,intent);
                    finish();
                }

            }
        });
    }

    private void initSearchListeners() {
        queryEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout while the
                    // query is empty.
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String queryKey = v.getText().toString();
                    // An empty query leaves the current list as it is, but the search action is
                    // still consumed by the return below.
                    if (!TextUtils.isEmpty(queryKey)) {
                        if(filteredSchools.size()>0){
                            filteredSchools.clear();
                        }
                        // Example: allSchools holds three schools and the query matches one.
                        // filteredSchools ends with that one entry and the list redraws to a
                        // single row, while allSchools keeps all three.
                        filteredSchools.addAll(FuzzyQueryUtils.filterSchoolsByName(queryKey,allSchools));
                        adapter.notifyDataSetChanged();
                    }
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryEdit.getText().clear();
                // Reloads through the presenter instead of copying allSchools back, so the full
                // list reappears only when showSchools runs again.
                presenter.loadSchools();
                SoftkeyboardUtil.hideSoftKeyboard(SelecteSchoolActivity.this);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_selecte_school;
    }

    @Override
    public void showSchools(List<SchoolListBean> schoolList) {
        // Both lists are cleared and refilled from the new data, so any active search result is
        // discarded on every load.
        allSchools.clear();
        filteredSchools.clear();
        allSchools.addAll(schoolList);
        filteredSchools.addAll(schoolList);
        // The adapter is told about the change only when the new list has entries.
        if(allSchools!=null&&allSchools.size()>0){
            adapter.notifyDataSetChanged();
            if(firstLoad) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        }
        firstLoad=false;
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtil.showToast(errorMessage);
    }

    private class SelecteSchoolAdpter  extends BaseAdapter{

        @Override
        public Object getItem(int position) {
            return getSchoolBean(position);
        }

        @Override
        public int getCount() {
            if(filteredSchools==null||filteredSchools.size()<=0)
                return 0;

            return filteredSchools.size();
        }

        /**
         * Returns null for an empty list. For a non-empty list the position must lie inside it.
         */
        public SchoolListBean getSchoolBean(int position) {
            SchoolListBean bean=null;
            if(filteredSchools!=null&&filteredSchools.size()>0){
                bean= filteredSchools.get(position);
            }
            return bean;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
             // Rows are inflated once and then recycled; only the name text is rewritten for the
             // new position.
             if(convertView==null) {
                 convertView= ViewUtils.inflate(SelecteSchoolActivity.this,R.layout.item_selecte_school);
             }
            ((TextView)convertView.findViewById(R.id.tv_schoolName)).setText(filteredSchools.get(position).schoolName);
            return convertView;
        }
    }
}
