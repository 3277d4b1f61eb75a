/*
 * Shows one guardian row: relation, mobile, an avatar, and an edit link that appears only on the
 * logged-in user's own row. Instances come from the guardian item layout through the static
 * inflate helpers. onFinishInflate looks up the child views and wires the edit link, so bind can
 * only be called on an inflated instance. bind may be called again on the same view with different
 * data, which is why it resets the avatar and the link every time.
 */
package com.almetra.business.account.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.model.GuardianListResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

public class GuardianItemView extends RelativeLayout{
	private ImageView avatarView;
	private TextView nameView;
	private TextView phoneView;
	private TextView editView;

	public GuardianItemView(Context context) {
		super(context);
	}

	public GuardianItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuardianItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public static GuardianItemView inflate(ViewGroup parent){
		// The root of layout_guardian_item must be this class.
		return ViewUtils.inflate(parent, R.layout.layout_guardian_item);
	}

	public static GuardianItemView inflate(Context context){
		return ViewUtils.inflate(context, R.layout.layout_guardian_item);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		avatarView = findViewById(R.id.guardian_icon);
		nameView = findViewById(R.id.guardian_name);
		phoneView = findViewById(R.id.guardian_phone);
		editView = findViewById(R.id.guardian_edit);
		// A debounced tap records a tracking event and opens the identity chooser with true.
		editView.setOnClickListener(new SaveClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				TrackHelper.track("我的-进入修改关系页面");
				RouterManager.openChoseIdentity(true);
			}
		});
	}

	public void bind(GuardianListResponse.Data data){
		nameView.setText(data.relation);
		phoneView.setText(data.mobile);
		// With no picture URL, the pending Glide load for this view is cleared first, so an
		// earlier request cannot later overwrite the default. The default is then chosen from the
		// relation text: father, mother or any other value.
		if(TextUtils.isEmpty(data.headPicUrl)){
			GlideApp.with(this).clear(avatarView);
			if("爸爸".equals(data.relation)){
				avatarView.setImageResource(R.drawable.icon_avatar_father);
			}else if("妈妈".equals(data.relation)){
				avatarView.setImageResource(R.drawable.icon_avatar_mather);
			}else {
				avatarView.setImageResource(R.drawable.icon_avatar_other);
			}
		}else{
			GlideApp.with(this).load(data.headPicUrl).placeholder(R.drawable.icon_default_avatar).into(avatarView);
		}
		// equals is called on the login mobile, so it must not be null. A null data.mobile simply
		// hides the link.
		if(AccountManager.getLoginMobile().equals(data.mobile)){
			editView.setVisibility(VISIBLE);
		}else{
			editView.setVisibility(GONE);
		}
	}


}
