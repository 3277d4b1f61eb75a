/*
 * Lets the user choose between two stored environment values, 2 for the sandbox button and 4 for
 * the product button, kept in preferences under key_im_app_env. initViews checks the button that
 * matches the stored value. The listeners record each newly checked choice in selectedEnv, and
 * onDestroy writes it back only if a choice was made.
 */
package com.almetra.business.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.utils.SPUtils;

public class DebugActivity extends BaseSchoolActivity {

  private RadioButton sandboxButton;
  private RadioButton productButton;
  /**
   * -1 means no button was checked on this screen; a stored value other than 2 or 4 leaves both
   * buttons unchecked.
   */
  private int selectedEnv = -1;

  public static void start(Context context) {
    Intent starter = new Intent(context, DebugActivity.class);
    if (!(context instanceof Activity)) {
      // A non-Activity context has no task to join, so the new-task flag is needed to start the
      // screen from it.
      starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(starter);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected void initViews() {
    setTitleText("Debug Activity");
    sandboxButton = (RadioButton) contentView.findViewById(R.id.sandbox);
    productButton = (RadioButton) contentView.findViewById(R.id.product);

    int env = SPUtils.getInt(this, "key_im_app_env", -1);
    switch (env) {
      case 2:
        sandboxButton.setChecked(true);
        break;
      case 4:
        productButton.setChecked(true);
        break;
    }
    sandboxButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          selectedEnv = 2;
        }
      }
    });
    productButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          selectedEnv = 4;
        }
      }
    });
  }

  @Override public void onDestroy() {
    if (selectedEnv != -1) {
      // Because the write happens only here, leaving without touching either button keeps the
      // stored value unchanged.
      SPUtils.putInt(this, "key_im_app_env", selectedEnv);
    }
    super.onDestroy();
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_debug;
  }
}
