/*
 * Builds the discover tab. Four tappable entries route to class circle, orders, exam scores and
 * payments, and the layout shows a teacher or a parent section by account role. Teachers tapping
 * class circle go straight to the class list. For other users the tap shows a progress dialog and
 * fetches the first page of classes, then opens the class-circle message screen with the first
 * class, or with null if none came back. initViews creates the dialog and, for non-teachers, the
 * service that requestClassList uses.
 */
package com.almetra.business.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.basic.framework.base.BaseFragment;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.account.AccountManager;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.BkProgressDialog;

import java.util.TreeMap;

public class DiscoverFragment extends BaseFragment
{
    public ClassListResponse.Data classData;

    @Override
    protected void initViews(View view, Bundle savedInstanceState)
    {
        progressDialog = BkProgressDialog.create(getContext());

        view.findViewById(R.id.class_circle_container).setOnClickListener(new SaveClickListener()
        {
            @Override
            public void onDebouncedClick(View view)
            {
                if (AccountManager.isTeacher())
                {
                    RouterManager.openClassList(false, false);
                }
                else
                {
                    // The dialog is dismissed in both callbacks of requestClassList, before the
                    // isAdded check, so it closes even if the fragment was detached meanwhile.
                    progressDialog.show();
                    requestClassList();
                }
            }
        });

        //订单列表
        view.findViewById(R.id.order_list_container).setOnClickListener(new SaveClickListener()
        {
            @Override
            public void onDebouncedClick(View view)
            {
                RouterManager.openGoodsList("1");
            }
        });

        //成绩单
        view.findViewById(R.id.score_container).setOnClickListener(new SaveClickListener()
        {
            @Override
            public void onDebouncedClick(View view)
            {
                RouterManager.openExamList();
            }
        });

        //缴费
        view.findViewById(R.id.paycost_container).setOnClickListener(new SaveClickListener()
        {
            @Override
            public void onDebouncedClick(View view)
            {
                RouterManager.openPayCostList();
            }
        });
        View parentContainer = view.findViewById(R.id.parent_container);
        View teacherContainer = view.findViewById(R.id.teacher_container);
        // The role picks the visible section, and the other is set GONE so it takes no layout
        // space.
        if (AccountManager.isTeacher())
        {
            teacherContainer.setVisibility(View.VISIBLE);
            parentContainer.setVisibility(View.GONE);
        }
        else
        {
            // Only non-teachers get the service, matching the class-circle tap, where only the
            // non-teacher branch reaches requestClassList.
            classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
            teacherContainer.setVisibility(View.GONE);
            parentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_discover;
    }

    /**
     * Stays null for teacher accounts; see initViews.
     */
    private ClassCircleService classCircleService;
    protected BkProgressDialog progressDialog;

    private void requestClassList()
    {
        // TreeMap keeps keys in sorted order when the map reaches buildSignedBody. The request
        // asks for status 1, page 1 and rowsNumber 2, and only the first returned row is used.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("status", "1");
        params.put("currentPage", "1");
        params.put("rowsNumber", "2");

        classCircleService.listClasses(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<ClassListResponse>()
        {
            @Override
            public void onSuccess(ClassListResponse classListResponse)
            {
                progressDialog.dismiss();
                // Routing happens only while the fragment is still attached, since the reply may
                // arrive after the user left the tab.
                if (isAdded())
                {
                    if (!CollectionUtils.isEmpty(classListResponse.getData()))
                    {
                        RouterManager.openClassCircleMessage(classListResponse.getData().get(0), true);
                    }
                    else
                    {
                        // The cast fixes which openClassCircleMessage overload the null argument
                        // goes to, opening the screen with no class.
                        RouterManager.openClassCircleMessage((ClassListResponse.Data) null, true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg)
            {
                progressDialog.dismiss();
                if (isAdded())
                {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }
}
