/*
 * Shows who has read a class-circle notice and, for SMS receipts, a reminder text. initData takes
 * the notice id and receipt type from the arguments and requests the receipt list. The success
 * callback appends the read-student rows and decides whether the reminder line is visible. The
 * views come from initViews, so it must run before the response arrives.
 */
package com.almetra.business.classcircle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.basic.framework.base.BaseFragment;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.TextUtil;
import com.almetra.R;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.classcircle.adapter.ReceiptListAdapter;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.ReceiptListResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

public class ReceiptNoticeListFragment extends BaseFragment {

    public static final String ARG_NOTICE_ID = "class_circle_notice_id";
    /**
     * Receipt type string; only "0" lets the SMS reminder line appear.
     */
    public static final String ARG_RECEIPT_TYPE = "class_circle_receipt_type";
    private ClassCircleService classCircleService;
    private RecyclerView recyclerView;
    private TextView smsRemindView;
    private ReceiptListAdapter adapter;
    private String noticeId;
    private String receiptType;

    public ReceiptNoticeListFragment() {
        classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // The layout is shared with the praise list, so it must contain both this TextView and the
        // RecyclerView.
        smsRemindView = (TextView) rootView.findViewById(R.id.tv_noticeSms);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReceiptListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Missing arguments leave both values null, and the request is sent with null fields.
        Bundle args = getArguments();
        if (args != null) {
            noticeId = args.getString(ARG_NOTICE_ID);
            receiptType = args.getString(ARG_RECEIPT_TYPE);
        }
        loadReceipts();
    }

    private void loadReceipts() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", noticeId);
        params.put("receiptType", receiptType);//回执类型:0短信
        classCircleService.listReceipts(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<ReceiptListResponse>() {
                    @Override
                    public void onSuccess(ReceiptListResponse response) {
                        // Ignored once the fragment is detached.
                        if (!isAdded()) {
                            return;
                        }
                        // With no data, the reminder line keeps whatever visibility the layout
                        // gives it.
                        if (response.getData() == null) {
                            return;
                        }
                        if (!CollectionUtils.isEmpty(response.getData().classMomentsReadStudentList)) {
                            // Rows are appended, so a second load adds to the list.
                            adapter.addItems(response.getData().classMomentsReadStudentList);
                        }
                        // Example: type "0" with smsRemind "3 unread" shows that text; type "0"
                        // with empty text, or any other type such as "1", hides the line.
                        if ("0".equals(receiptType)) {
                            if (TextUtil.isEmptyOrNull(response.getData().smsRemind)) {
                                smsRemindView.setVisibility(View.GONE);
                            } else {
                                smsRemindView.setText(response.getData().smsRemind);
                                smsRemindView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            smsRemindView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // Errors only raise a toast; the list and reminder line keep their state.
                        ToastUtil.showToast(message);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise_list;
    }
}
