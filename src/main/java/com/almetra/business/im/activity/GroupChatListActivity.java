/*
 * Shows the user's chat groups in a list with a search box in the header, and reloads the list
 * when group update or delete events arrive over EventBus. Before the first load and before each
 * pull-to-refresh, the presenter is told to load from the server. showList keeps a copy of the
 * first page in groups. As the user types, GroupFilter matches group names against that copy and
 * swaps the adapter's rows for the matches. An empty query puts the saved copy back.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.SoftkeyboardUtil;
import com.hyphenate.chat.EMGroup;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.im.adapter.GroupChatListAdapter;
import com.almetra.business.im.event.DeleteGroupEvent;
import com.almetra.business.im.event.GroupUpdateEvent;
import com.almetra.business.im.presenter.GroupChatListPresenter;
import com.almetra.business.im.view.GroupListHeaderView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/im/group_list")
public class GroupChatListActivity extends BaseViewListSchoolActivity {

    @Override
    public BasePresenter getPresenter() {
        // Builds a new presenter through createPresenter on every call instead of returning a
        // stored instance.
        return createPresenter();
    }

    private GroupListHeaderView headerView;
    private EditText searchEditText;
    private View searchClearView;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        // Registration here and unregistration in onDestroy limit event delivery to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onCreateGroup(GroupUpdateEvent event) {
        // An event whose changed flag is false closes this screen. The create flow in
        // GroupChatTeacherListActivity posts one of these before it opens the new group's chat. An
        // event with changed true reloads the list instead.
        if (!event.changed) {
            finish();
            return;
        }
        refresh();
    }

    @Subscribe
    public void onGroupDelete(DeleteGroupEvent event) {
        refresh();
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new GroupChatListPresenter();
    }

    private GroupChatListAdapter groupAdapter;

    @Override
    protected BaseAdapter<EMGroup> createAdapter() {
        groupAdapter = new GroupChatListAdapter(this);
        groupAdapter.setGroupFilter(new GroupFilter());
        return groupAdapter;
    }

    @Override
    protected void initViews() {
        ((GroupChatListPresenter) presenter).setLoadFromServer(true);
        super.initViews();
        setTitleText("群聊");
        // Relies on createHeaderView having already assigned searchEditText during the base setup;
        // otherwise this would be null.
        searchEditText.clearFocus();
    }

    @Override
    protected void onRefreshStarted() {
        ((GroupChatListPresenter) presenter).setLoadFromServer(true);
        super.onRefreshStarted();
    }

    @Override
    public void showList(List list) {
        // On the first page the adapter is emptied before the base adds the new rows, so rows from
        // an earlier load do not remain in front of them.
        if (page == FIRST_PAGE) {
            groupAdapter.clearItems();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        super.showList(list);
        // Only a non-empty first page replaces the saved copy. An empty result leaves groups
        // holding the previous list, and that list is what an empty search brings back.
        if (page == FIRST_PAGE && !CollectionUtils.isEmpty(list)) {
            groups = new ArrayList<EMGroup>(list);
        }
    }

    @Override
    protected View createHeaderView() {
        headerView = GroupListHeaderView.inflate(recyclerView);
        searchEditText = (EditText) headerView.findViewById(R.id.query);
        searchClearView = headerView.findViewById(R.id.search_clear);
        bindSearchListeners();
        return headerView;
    }

    /**
     * Left empty so the base empty view is not configured; emptiness is shown through the header
     * tip in showEmpty instead.
     */
    @Override
    protected void setupEmptyView(View emptyView) {

    }

    @Override
    protected void showEmpty(boolean empty) {
        headerView.setListTipVisible(empty);
    }

    private void bindSearchListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the filter on every keystroke. Filter computes matches on a worker thread
                // and publishes them on the UI thread.
                groupAdapter.getFilter().filter(s);
                if (!TextUtils.isEmpty(s)) {
                    searchClearView.setVisibility(View.VISIBLE);
                } else {
                    searchClearView.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key re-runs the filter only for non-empty text, but the action is
                // consumed either way; any other action is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = v.getText().toString();
                    if (!TextUtils.isEmpty(query)) {
                        groupAdapter.getFilter().filter(query);
                    }
                    return true;
                }
                return false;
            }
        });
        searchClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // saved list and hides this clear button.
                searchEditText.getText().clear();
                searchEditText.clearFocus();
                SoftkeyboardUtil.hideSoftKeyboard(GroupChatListActivity.this);
            }
        });
    }

    private List<EMGroup> groups = new ArrayList<>();

    public class GroupFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) { // not search
                // An empty query hands back the saved list object itself rather than a copy.
                results.values = groups;
                results.count = groups.size();
            } else {
                // If the adapter holds more rows than the saved copy, the adapter's items become
                // the search source. For example, 5 saved groups against 8 adapter rows means all
                // 8 are searched.
                if (groupAdapter.getItemCount() > groups.size()) {
                    groups = groupAdapter.getItems();
                }
                String query = constraint.toString().trim();
                List<EMGroup> source = groups;
                int size = source.size();
                List<EMGroup> items = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    EMGroup group = source.get(i);
                    // Case-sensitive substring match on the trimmed query. For example, the query
                    // " ab " becomes "ab" and matches "Lab" but not "AB".
                    if (group.getGroupName().contains(query)) {
                        items.add(group);
                    }
                }
                results.values = items;
                results.count = items.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Matches replace the whole adapter content, and the full data set is then redrawn.
            groupAdapter.clearItems();
            if (results.values != null) {
                groupAdapter.addItems((List<EMGroup>) results.values);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

}
