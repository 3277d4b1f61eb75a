/*
 * Renders one saved-address row inflated from item_my_address_list. onFinishInflate caches the
 * views, and bindData shows the name, mobile number, joined address and a default badge, then
 * wires two actions. Tapping the row posts an EventAddressSelected carrying the address as Gson
 * JSON on the default EventBus, but only when isFromIntegralMall is true. Tapping edit opens the
 * edit-address route with that same JSON.
 */
package com.almetra.business.integralmall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.integralmall.event.EventAddressSelected;
import com.almetra.business.integralmall.modle.AddressListBean;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

public class MyAddressListItemView extends LinearLayout {

    private TextView nameText, phoneText, addressText, defaultFlagText, editText;
    private LinearLayout addressSelectLayout;

    public MyAddressListItemView(Context context) {
        super(context);
    }

    public MyAddressListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static MyAddressListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_my_address_list);
    }

    public static MyAddressListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_my_address_list);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        nameText = findViewById(R.id.tv_Name);
        phoneText = findViewById(R.id.tv_phone);
        addressText = findViewById(R.id.tv_address);
        defaultFlagText = findViewById(R.id.tv_defaultAddress);
        editText = findViewById(R.id.tv_editAddress);
        addressSelectLayout = findViewById(R.id.layout_addressSelect);


    }

    public void bindData(AddressListBean bean,boolean isFromIntegralMall) {
        nameText.setText(bean.name);
        phoneText.setText(bean.mobile);
        // Province, city and detail are joined with no separator, and Java string concatenation
        // turns a null part into the text "null".
        addressText.setText(bean.provinceName + bean.cityName + bean.addressInfo);
        // Only the exact string "1" shows the default badge; null or any other value hides it.
        if ("1".equals(bean.defaultAddressFlag)) {
            defaultFlagText.setVisibility(VISIBLE);
        } else {
            defaultFlagText.setVisibility(GONE);
        }
        addressSelectLayout.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // When the row was not opened from the integral mall, the tap does nothing. The
                // flag is captured anew on each bind.
                if (isFromIntegralMall) {
                    EventBus.getDefault().post(new EventAddressSelected(new Gson().toJson(bean)));
                }
            }
        });
        editText.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The first argument is the fixed value "2". The bean travels as JSON, so the edit
                // screen receives every field Gson serializes.
                RouterManager.openEditAddress("2", new Gson().toJson(bean));
            }
        });

    }
}
