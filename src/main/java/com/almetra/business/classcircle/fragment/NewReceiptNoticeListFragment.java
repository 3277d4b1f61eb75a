/*
 * Fetches the receipt list for one notice and shows it as an expandable list, with one group per
 * class and one child row per person. initData reads the notice id and receipt type from the
 * fragment arguments, then loadNoticeReceipts sends them as a signed request through
 * ClassCircleService. On success the response goes to the inner adapter, which reads classList and
 * each class's personList by position. A missing or empty classList, or any error, shows the empty
 * view instead. An SMS reminder line appears only for receipt type "0" when the response carries
 * reminder text.
 */
package com.almetra.business.classcircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.framework.base.BaseFragment;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.TextUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.almetra.R;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.ReceiptListResponseNew;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;

import java.util.TreeMap;

/**
 * 回执列表
 */
public class NewReceiptNoticeListFragment extends BaseFragment {

    private LinearLayout emptyView;
    private ExpandableListView listView;

    /**
     * Created once per fragment instance by the field initializer, then reused for every request
     * this fragment sends.
     */
    private ClassCircleService service =  ApiCreator.getInstance().createApi(ClassCircleService.class);

    /**
     * Argument keys read in initData; a caller must put the notice id and receipt type under these
     * keys for the request to carry them.
     */
    public static final String NOTICE_ID_ARG = "class_circle_notice_id";
    public static final String RECEIPT_TYPE_ARG = "class_circle_receipt_type";
    private String noticeId;
    private String receiptType;

    /**
     * Shown only for receipt type "0" with non-empty reminder text; hidden after any other
     * non-empty result.
     */
    private TextView smsRemindView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_praise_list;
    }

    @Override
    protected void initViews(View view, Bundle bundle) {
        smsRemindView = view.findViewById(R.id.tv_noticeSms);
        emptyView = view.findViewById(R.id.empty_view_container);
        listView = view.findViewById(R.id.expandableListView);
        // Removes the built-in expand arrow, because getGroupView sets its own up or down arrow
        // image instead.
        listView.setGroupIndicator(null);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments both values stay null, and the request is still sent with them.
        if (bundle != null){
            noticeId = bundle.getString(NOTICE_ID_ARG);
            receiptType = bundle.getString(RECEIPT_TYPE_ARG);
        }
        loadNoticeReceipts();
    }

    private void loadNoticeReceipts(){
        // A TreeMap hands the params to buildSignedBody sorted by key.
        TreeMap<String,String> params = new TreeMap<>();
        params.put("id",noticeId);
        params.put("receiptType",receiptType);
        service.getReceiptList(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<ReceiptListResponseNew>>() {
            @Override
            public void onSuccess(BaseResponse<ReceiptListResponseNew> data) {
                // A null body, null data or empty classList all count as no receipts, so the
                // adapter is only built when classList has at least one class.
                if (data == null || data.getData() == null ||
                        CollectionUtils.isEmpty(data.getData().classList)){
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A new adapter replaces any earlier one each time this callback succeeds.
                    listView.setAdapter(new NewReceiptNoticeListAdapter(data.getData()));

                    // The literal is compared first, so a null receiptType simply fails the test
                    // and the reminder stays hidden.
                    if ("0".equals(receiptType) && !TextUtil.isEmptyOrNull(data.getData().smsRemind)){
                        smsRemindView.setText(data.getData().smsRemind);
                        smsRemindView.setVisibility(View.VISIBLE);
                    }else{
                        smsRemindView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                ToastUtil.showToast(s);
            }
        });
    }

    /**
     * Wraps one ReceiptListResponseNew without copying it: groups are classList entries, children
     * are each class's personList entries, and every lookup goes back to receiptData by position.
     */
    private class NewReceiptNoticeListAdapter extends BaseExpandableListAdapter{
        private ReceiptListResponseNew receiptData;

        public NewReceiptNoticeListAdapter(ReceiptListResponseNew receiptData){
            this.receiptData = receiptData;
        }

        @Override
        public int getGroupCount() {
            // Assumes classList is non-null; the fragment only builds this adapter when it has at
            // least one entry.
            return receiptData.classList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The count is parsed from the totalSize string and capped at the size of personList,
            // so a non-numeric value throws NumberFormatException. getChild and getChildView index
            // personList with positions below this count.
            ReceiptListResponseNew.ClassListBean classInfo = receiptData.classList.get(groupPosition);
            int personCount = classInfo.personList == null ? 0 : classInfo.personList.size();
            // For example, totalSize "30" with 25 persons gives 25 rows, and "10" with 25 persons
            // gives 10.
            return Math.min(Integer.valueOf(classInfo.totalSize), personCount);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return receiptData.classList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return receiptData.classList.get(groupPosition).personList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which is why hasStableIds reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, so every field below is rewritten and no stale class
            // data stays on screen.
            if (convertView == null){
                convertView = ViewUtils.inflate(getActivity(),R.layout.item_receipt_notice_list_group);
            }

            ReceiptListResponseNew.ClassListBean classInfo = receiptData.classList.get(groupPosition);
            if (classInfo == null){
                return null;
            }

            TextView className = convertView.findViewById(R.id.tv_className);
            TextView childNum = convertView.findViewById(R.id.tv_childNum);
            ImageView indicator = convertView.findViewById(R.id.image_groupEx);
            className.setText(classInfo.className);
            // The header shows the server's totalSize plus a fixed suffix, not the child row
            // count, so it can be larger than the rows shown when personList is shorter.
            childNum.setText(classInfo.totalSize + "人");

            // The arrow image follows the expanded state, taking the place of the group indicator
            // removed in initViews.
            if (isExpanded){
                indicator.setImageResource(R.drawable.icon_publish_up_arrow);
            }else{
                indicator.setImageResource(R.drawable.icon_publish_down_arrow);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = ViewUtils.inflate(getActivity(),R.layout.item_receipt_notice_list_child);
            }

            // childPosition is below getChildrenCount, which never exceeds personList's size, so
            // this lookup stays in range.
            ReceiptListResponseNew.PersonListBean childInfo = receiptData
                    .classList.get(groupPosition).personList.get(childPosition);
            if (childInfo == null){
                return null;
            }

            ImageView image = convertView.findViewById(R.id.imageTeacher_icon);
            TextView name = convertView.findViewById(R.id.tv_personName);
            TextView id = convertView.findViewById(R.id.tv_personId);
            TextView time = convertView.findViewById(R.id.tv_createTime);

            // Role "0" hides the avatar view; any other role, including null, shows it.
            if ("0".equals(childInfo.role)){
                image.setVisibility(View.GONE);
            }else{
                image.setVisibility(View.VISIBLE);
            }


            // With an empty URL any pending load is cleared and the default avatar shows. Loaded
            // images get 8 px rounded corners and a default avatar placeholder.
            if (!TextUtils.isEmpty(childInfo.headPicUrl)){
                Glide.with(getActivity()).load(childInfo.headPicUrl).
                        apply(RequestOptions.bitmapTransform(new RoundedCorners(8)).placeholder(R.drawable.icon_default_avatar)).into(image);
            }else{
                Glide.with(getActivity()).clear(image);
                image.setImageResource(R.drawable.icon_default_avatar);
            }
            // Name, unique key and time are set on every bind, so recycled rows never keep an
            // earlier person's text.
            name.setText(childInfo.name);
            id.setText(childInfo.uniqueKey);
            time.setText(childInfo.time);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are display only, so child clicks do not select anything.
            return false;
        }

    }
}
