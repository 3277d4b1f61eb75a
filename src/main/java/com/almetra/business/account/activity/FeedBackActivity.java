/*
 * Collects a feedback text, sends it with the account id and token as a signed request, and then
 * leaves the page in a way that depends on fromMine. initViews wires the text watcher and the
 * debounced submit button. submitFeedback shows the progress dialog and posts the request, and its
 * callback hides the dialog. When fromMine is false, a successful submit opens the main screen and
 * posts InfoConfirmFinishEvent before finishing; otherwise the screen simply finishes.
 */
package com.almetra.business.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.SoftkeyboardUtil;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.event.InfoConfirmFinishEvent;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.utils.DebugUtils;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 意见反馈页面
 **/
@Route(path = "/account/feedback")
public class FeedBackActivity extends BaseSchoolActivity {

  private EditText responseEditText;

  private TextView submitButton;

  /**
   * When true, it enables the debug tap on the title and makes a successful submit only close this
   * screen.
   */
  @Autowired(name = "fromMine")
  public boolean fromMine;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injection precedes the base onCreate so fromMine already holds the extra when the rest of
    // creation runs.
    ARouter.getInstance().inject(this);
    super.onCreate(savedInstanceState);
    setToolbarBackground(R.color.window_bg);
  }

  @Override protected void initViews() {
    setTitleText(getString(R.string.my_response));
    responseEditText = (EditText) findViewById(R.id.myRespons_et);
    submitButton = (TextView) findViewById(R.id.btn_submit);

    // Submit is enabled only while the trimmed field is non-empty. The text is trimmed when it is sent.
    responseEditText.addTextChangedListener(new CommonTextWatcher() {
      @Override public void onTextChange(String t) {
        submitButton.setEnabled(!TextUtils.isEmpty(t.trim()));
      }
    });

    submitButton.setOnClickListener(new SaveClickListener() {
      @Override public void onDebouncedClick(View v) {
        SoftkeyboardUtil.hideSoftKeyboard(responseEditText);
        //埋点 我的-提交意见反馈
        TrackHelper.track("我的-提交意见反馈");
        submitFeedback(responseEditText.getText().toString().trim());
      }
    });

    if (fromMine){
      DebugUtils.setupDebugClick(this,getTitleView());
    }
  }

  @Override protected void onStop() {
    super.onStop();
    // Hides the dialog whenever the screen leaves the foreground, so a request still in flight
    // does not leave it showing on return.
    progressDialog.hide();
  }

  @Override public void onBackPressed() {
    SoftkeyboardUtil.hideSoftKeyboard(responseEditText);
    super.onBackPressed();
  }

  private void submitFeedback(String feedback) {
    progressDialog.show();
    AccountService accountService = ApiCreator.getInstance().createApi(AccountService.class);
    // The TreeMap sends the body fields in sorted key order.
    TreeMap<String, String> params = new TreeMap<>();
    params.put("userUUID", AccountManager.getMid());
    params.put("token", AccountManager.getToken());
    params.put("feedback", feedback);

    accountService.submitFeedback(HttpUtils.buildSignedBody(params))
        .enqueue(new BaseCallback<BaseResponse>() {
          @Override public void onSuccess(BaseResponse result) {
            // The response can arrive after the activity is gone; this check skips all view work
            // and navigation in that case.
            if (!isDestroyed()) {
              progressDialog.hide();
              if (!fromMine){
                RouterManager.openMainIndex(FeedBackActivity.this, new NavCallback() {
                  @Override public void onArrival(Postcard postcard) {
                    EventBus.getDefault().post(new InfoConfirmFinishEvent());
                    FeedBackActivity.this.finish();
                  }
                });
              }else {
                FeedBackActivity.this.finish();
              }

              ToastUtil.showToast("反馈已提交");
            }
          }

          // On failure the user stays on the page with the text intact and can submit again.
          @Override public void onError(int code, String errorMsg) {
            ToastUtil.showToast(errorMsg);
            progressDialog.hide();
          }
        });
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_feedback;
  }
}
