/*
 * Lets the user rename a chat group whose id and current name arrive as ARouter extras. onCreate
 * injects those fields, and initViews puts a "done" text button in the title bar and fills the
 * edit box with the current name. A debounced click checks the trimmed name, shows the inherited
 * progressDialog and calls the Hyphenate group manager on a background executor. Success dismisses
 * the dialog, posts a GroupNameChangeEvent and closes the screen. Failure shows the SDK's error
 * text in a toast and keeps the screen open.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.widget.NormalDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.im.event.GroupNameChangeEvent;
import com.almetra.utils.ExecutorUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.ClearEditText;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/im/modify_group_name")
public class ModifyGroupNameActivity extends BaseSchoolActivity {

    /**
     * Filled from the "groupId" extra and passed unchanged both to changeGroupName and to the
     * GroupNameChangeEvent.
     */
    @Autowired(name = "groupId")
    public String groupId;

    /**
     * Initial name shown in the edit box; when null or empty the box is left as the layout defines
     * it.
     */
    @Autowired(name = "groupName")
    public String groupName;

    private ClearEditText groupNameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so groupId and groupName are already filled when
        // anything in the base onCreate reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // progressDialog belongs to the base class; it is dismissed here so a dialog still showing
        // when the screen closes does not outlive its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {

        setTitleText("修改群名称");

        TextView saveView = new TextView(this);
        saveView.setText("完成");
        saveView.setTextColor(getResources().getColor(R.color.text_333333));
        saveView.setTextSize(16);
        saveView.setGravity(Gravity.CENTER_VERTICAL);
        saveView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Trimming first means a name of only spaces counts as empty and is rejected with
                // a dialog before any tracking or network call.
                final String name = groupNameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    new NormalDialog.Builder(ModifyGroupNameActivity.this).setMessage("群名称不能为空").create().show();
                    return;
                }
                TrackHelper.track("聊天-修改群名称");
                progressDialog.show();

                // changeGroupName blocks and throws HyphenateException, so it runs on the
                // ExecutorUtils thread and each outcome returns to the UI thread via runOnUiThread
                // before touching the dialog or views.
                ExecutorUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMClient.getInstance().groupManager().changeGroupName(groupId, name);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    // Posted before finish, carrying the same groupId and trimmed
                                    // name that were sent to the server, so subscribers can update
                                    // their own copies.
                                    EventBus.getDefault().post(new GroupNameChangeEvent(groupId, name, true));
                                    finish();
                                }
                            });
                        } catch (final HyphenateException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the activity stays open with the typed text
                                    // intact, so the user can retry.
                                    ToastUtil.showToast(e.getDescription());
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }
        });
        setRightView(saveView);

        initGroupNameView();
    }

    private void initGroupNameView() {
        groupNameEditText = (ClearEditText) findViewById(R.id.group_name);
        if (!TextUtils.isEmpty(groupName)) {
            groupNameEditText.setText(groupName);
            // The cursor goes to the end of the name, capped at index 32: a 10-character name puts
            // it at 10, a 40-character name at 32.
            groupNameEditText.setSelection(groupName.length() <= 32 ? groupName.length() : 32);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_modify_group_name;
    }
}
