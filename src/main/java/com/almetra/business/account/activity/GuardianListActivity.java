/*
 * Lists every guardian linked to the signed-in account and reloads the list whenever a
 * RefreshGuardianListEvent is posted. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. initViews sets up the views and starts the first load. Each load sends
 * a signed request with the account id and token, and its callback fills the container with one
 * GuardianItemView per entry.
 */
package com.almetra.business.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.http.ApiCreator;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.event.RefreshGuardianListEvent;
import com.almetra.business.account.model.GuardianListResponse;
import com.almetra.business.account.view.GuardianItemView;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.MainThreadUtils;
import com.almetra.utils.ToastUtil;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/guardian_list")
public class GuardianListActivity extends BaseSchoolActivity {
  private LinearLayout guardianContainer;
  private TextView tipView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs for every refresh event posted while the activity is registered, triggering a full reload
   * that replaces the current rows.
   */
  @Subscribe
  public void onRefreshGuardian(RefreshGuardianListEvent event) {
    loadGuardianList();
  }

  @Override protected void initViews() {
    // Views are looked up before the first request so that the callbacks find the container and
    // tip view already set.
    setupViews();
    setTitleText("已绑监护人");
    loadGuardianList();
  }

  private void loadGuardianList() {
    progressDialog.show();
    AccountService accountService = ApiCreator.getInstance().createApi(AccountService.class);
    TreeMap<String, String> params = new TreeMap<>();
    params.put("userUUID", AccountManager.getMid());
    params.put("token", AccountManager.getToken());
    accountService.getAllGuardians(HttpUtils.buildSignedBody(params))
        .enqueue(new BaseCallback<GuardianListResponse>() {
          @Override public void onSuccess(GuardianListResponse result) {
            // The dialog is hidden 100 ms later on the main thread, and only if it still exists,
            // while the rows are drawn at once.
            MainThreadUtils.postDelayed(new Runnable() {
              @Override public void run() {
                if (progressDialog != null) {
                  progressDialog.hide();
                }
              }
            }, 100);
            // Skips view updates when the response arrives after the screen has begun finishing.
            if (!isFinishing()) {
              showGuardians(result.getData());
            }
          }

          @Override public void onError(int code, String errorMsg) {
            ToastUtil.showToast(errorMsg);
            MainThreadUtils.postDelayed(new Runnable() {
              @Override public void run() {
                if (progressDialog != null) {
                  progressDialog.hide();
                }
              }
            }, 100);

            if (!isFinishing()) {
              // On error the explanatory tip is hidden, leaving whatever rows were shown before.
              tipView.setVisibility(View.GONE);
            }
          }
        });
  }

  private void setupViews() {
    guardianContainer = (LinearLayout) findViewById(R.id.guardian_list_container);
    tipView = (TextView) findViewById(R.id.guardian_list_tip);
    // Uses the student's name in the tip when the user info has one, and a generic wording
    // otherwise.
    if (AccountManager.getUserInfo() != null && !TextUtils.isEmpty(AccountManager.getUserInfo().studentName)) {
      tipView.setText(String.format("以下为关联%s同学的所有家庭成员，如有陌生人，请通过意见反馈告知我们。", AccountManager.getUserInfo().studentName));
    } else {
      tipView.setText("以下为关联您孩子的所有家庭成员，如有陌生人，请通过意见反馈告知我们。");
    }
  }

  private void showGuardians(List<GuardianListResponse.Data> list) {
    // Clearing first means a reload replaces the rows instead of appending to them; an empty list
    // leaves the container empty.
    guardianContainer.removeAllViews();

    int size = list.size();
    for (int i = 0; i < size; i++) {
      GuardianListResponse.Data data = list.get(i);
      GuardianItemView itemView = GuardianItemView.inflate(guardianContainer);
      itemView.bind(data);
      guardianContainer.addView(itemView);
    }
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_guardian_list;
  }
}
