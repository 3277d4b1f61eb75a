/*
 * Lets the user state their relationship to a student: father, mother, or free text under "other".
 * The three image views act as one single-choice group through selectedView. relationship holds
 * the value to send, and confirmView's enabled state tracks whether that value is usable.
 * Confirming posts the value to AccountService.updateRelationship. On success the screen either
 * goes on to the main index and posts InfoConfirmFinishEvent, or, when fromMine is set, posts
 * RefreshGuardianListEvent and closes. The back key is swallowed unless fromMine is set.
 */
package com.almetra.business.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.SoftkeyboardUtil;
import com.basic.framework.util.TextUtil;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.event.InfoConfirmFinishEvent;
import com.almetra.business.account.event.RefreshGuardianListEvent;
import com.almetra.business.account.presenter.BindStudentPresenter;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:选择身份的页面
 */
@Route(path = "/account/chose_identity")
public class IdentitySelectorActivity extends BaseSchoolActivity {

    private ImageView fatherCheckbox;
    private ImageView motherCheckbox;
    private ImageView otherCheckbox;
    private RelativeLayout editLayout;
    private EditText identityEdit;
    private TextView confirmView;
    private BindStudentPresenter bindPresenter;

    /**
     * Filled from the "fromMine" extra; when true the screen adds a back button, labels confirm
     * "确定", allows the back key and ends with a guardian-list refresh instead of opening the main
     * index.
     */
    @Autowired(name = "fromMine")
    public boolean fromMine;

    /**
     * Only its emptiness is checked: any non-empty value shows the back button and, on success,
     * adds the welcome toast and login-type update.
     */
    @Autowired(name = "fromLogin")
    public String fromLogin;

    /**
     * The currently selected checkbox, null until the first tap.
     */
    private View selectedView;
    /**
     * Value sent on confirm: null before any choice, a fixed word for father or mother, and the
     * trimmed edit text for "other".
     */
    private String relationship;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so fromMine and fromLogin hold the route extras before any later
        // setup reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        immersionBar
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initViews() {
        hideToolbar();


        // Both fromMine and a non-empty fromLogin reveal the same back button and hide the spacer;
        // when both hold, the listener is just set twice.
        if (fromMine) {
            ImageView back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    finish();
                }
            });
            back.setVisibility(View.VISIBLE);

            findViewById(R.id.space).setVisibility(View.GONE);

        }

        if (!TextUtil.isEmptyOrNull(fromLogin)) {
            ImageView back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    finish();
                }
            });
            back.setVisibility(View.VISIBLE);

            findViewById(R.id.space).setVisibility(View.GONE);

        }


        fatherCheckbox = (ImageView) findViewById(R.id.checkbox_father);
        motherCheckbox = (ImageView) findViewById(R.id.checkbox_mather);
        otherCheckbox = (ImageView) findViewById(R.id.checkbox_other);
        editLayout = (RelativeLayout) findViewById(R.id.layout_edittext);
        identityEdit = (EditText) findViewById(R.id.edittext_identity_selector);
        confirmView = (TextView) findViewById(R.id.tv_identity_selector_over);

        confirmView.setText(fromMine ? "确定" : getString(R.string.identity_selector_over));

        // Tapping the empty background dismisses the soft keyboard.
        findViewById(R.id.identity_container).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SoftkeyboardUtil.hideSoftKeyboard(IdentitySelectorActivity.this);
            }
        });

        fatherCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fixed relationship is always valid, so confirm is enabled at once.
                confirmView.setEnabled(true);
                if (selectedView != null) {
                    // Re-tapping the chosen option does nothing; switching from any earlier choice
                    // hides the text field and deselects the old view.
                    if (selectedView == view) return;
                    editLayout.setVisibility(View.GONE);
                    selectedView.setSelected(false);
                }
                view.setSelected(true);
                selectedView = view;
                relationship = "爸爸";
                SoftkeyboardUtil.hideSoftKeyboard(IdentitySelectorActivity.this);
            }
        });

        motherCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmView.setEnabled(true);
                if (selectedView != null) {
                    if (selectedView == view) return;
                    editLayout.setVisibility(View.GONE);
                    selectedView.setSelected(false);
                }
                view.setSelected(true);
                selectedView = view;
                relationship = "妈妈";
                SoftkeyboardUtil.hideSoftKeyboard(IdentitySelectorActivity.this);
            }
        });

        otherCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm is enabled only if text is already typed, so moving from father to an
                // empty "other" disables it.
                confirmView.setEnabled(!TextUtils.isEmpty(identityEdit.getText().toString()));

                if (selectedView != null) {
                    if (selectedView == view) return;
                    selectedView.setSelected(false);
                }
                editLayout.setVisibility(View.VISIBLE);
                view.setSelected(true);
                selectedView = view;
                // Reuses any text typed earlier, so switching back to "other" restores that
                // relationship.
                relationship = identityEdit.getText().toString().trim();
                SoftkeyboardUtil.hideSoftKeyboard(IdentitySelectorActivity.this);
            }
        });

        identityEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                // Whitespace-only input counts as empty: "  " disables confirm and sets
                // relationship to "".
                confirmView.setEnabled(!TextUtils.isEmpty(s.trim()));

                relationship = s.trim();
            }
        });

        confirmView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                AccountService service = ApiCreator.getInstance().createApi(AccountService.class);
                // TreeMap keeps the keys sorted (relationship, token, userUUID) when
                // HttpUtils.buildSignedBody builds the signed request body.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("userUUID", AccountManager.getMid());
                params.put("token", AccountManager.getToken());
                params.put("relationship", relationship);

                service.updateRelationship(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The reply can arrive after the screen is gone; then no UI or navigation
                        // work is done.
                        if (isDestroyed()) return;

                        if (!fromMine) {
                            if (!TextUtil.isEmptyOrNull(fromLogin)) {
                                ToastUtil.showToast("欢迎来到示例校园");
                                // The login type becomes teacher only when the user type is
                                // teacher; every other type maps to student.
                                AccountManager.setLoginType(AccountManager.getUserType() == AccountManager.TYPE_TEACHER ? AccountManager.TYPE_TEACHER : AccountManager.TYPE_STUDENT);
                            }

                            // The finish event and finish() wait for arrival at the main index, so
                            // screens listening for InfoConfirmFinishEvent close only once the
                            // main screen is shown.
                            RouterManager.openMainIndexAt(IdentitySelectorActivity.this, "0", new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    EventBus.getDefault().post(new InfoConfirmFinishEvent());
                                    finish();
                                }
                            });
                        } else {
                            TrackHelper.track("我的-修改关系成功");
                            EventBus.getDefault().post(new RefreshGuardianListEvent());
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure the server message is shown and the screen stays open, so the
                        // user can retry.
                        ToastUtil.showToast(msg);

                    }
                });

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside the "mine" flow the back key is consumed, so a relationship must be confirmed to
        // leave.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode && !fromMine) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_identity_selector;
    }
}
