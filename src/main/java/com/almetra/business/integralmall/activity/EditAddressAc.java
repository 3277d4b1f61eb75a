/*
 * Creates or edits one delivery address and can delete it. editType "1" starts an empty
 * AddressListBean; "2" parses the JSON extra and fills the form. The province and city come back
 * from ProvinceListAC through onActivityResult. Saving checks the form, copies it into addressBean
 * and hands it to the presenter, which answers through getEditAddress. Deleting calls the service
 * directly after a confirm dialog and posts a DeleteAddressEvent on success.
 */
package com.almetra.business.integralmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.PhoneNumberUtil;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.event.DeleteAddressEvent;
import com.almetra.business.integralmall.modle.AddressListBean;
import com.almetra.business.integralmall.presenter.EditAddressPresenter;
import com.almetra.business.integralmall.view.EditAddressView;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/integralmall/EditAddressAc")
public class EditAddressAc extends BaseSchoolActivity implements EditAddressView {

    @Autowired(name = "editType")
    public String editType;
    @Autowired(name = "AddressListBean")
    public String AddressListBeanStr;

    private EditAddressPresenter presenter;
    private AddressListBean addressBean;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressInfoEdit;
    private CheckBox defaultCheckBox;
    private TextView provinceCityView;
    private TextView deleteView;
    private boolean isNewAddress;

    /**
     * Held apart from the display text so that a save sends the separate names. They stay empty
     * until a pick or an edit-mode load.
     */
    private String provinceName = "";
    private String cityName = "";


    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_edit_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.edittext_name);
        phoneEdit = (EditText) findViewById(R.id.edittext_phone);
        addressInfoEdit = (EditText) findViewById(R.id.edittext_addressInfo);
        defaultCheckBox = (CheckBox) findViewById(R.id.checkBox_defaultAddress);
        provinceCityView = (TextView) findViewById(R.id.tv_provinceCity);
        deleteView = (TextView) findViewById(R.id.tv_deletAddress);

        presenter = new EditAddressPresenter(this);

        // The save button is built in code and placed on the right of the title bar. Its debounced
        // click runs saveAddress.
        TextView save_Button = new TextView(this);
        save_Button.setTextColor(getResources().getColor(R.color.login_register_red));
        save_Button.setTextSize(16);
        save_Button.setGravity(Gravity.CENTER_VERTICAL);
        save_Button.setText("保存");
        save_Button.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                saveAddress();
            }
        });
        setRightView(save_Button);

        if ("1".equals(editType)) {
            setTitleText("新增收货地址");
            deleteView.setVisibility(View.GONE);
            isNewAddress = true;
            addressBean = new AddressListBean();
            addressInfoEdit.setGravity(Gravity.RIGHT);
        } else if ("2".equals(editType)) {
            setTitleText("编辑收货地址");
            deleteView.setVisibility(View.VISIBLE);
            isNewAddress = false;
            // The parsed bean later receives the form values. Fields not on the form, such as id,
            // therefore carry through into the save and delete calls.
            addressBean = new Gson().fromJson(AddressListBeanStr, AddressListBean.class);
            provinceName = addressBean.provinceName;
            cityName = addressBean.cityName;
            nameEdit.setText(addressBean.name);
            phoneEdit.setText(addressBean.mobile);
            provinceCityView.setText(provinceName + " " + cityName);
            addressInfoEdit.setGravity(Gravity.LEFT);
            addressInfoEdit.setText(addressBean.addressInfo);
            // A defaultAddressFlag of "1" checks the box; any other value, null included, leaves
            // it unchecked.
            if ("1".equals(addressBean.defaultAddressFlag)) {
                defaultCheckBox.setChecked(true);
            } else {
                defaultCheckBox.setChecked(false);
            }
        }

        bindClickListeners();
    }

    private void bindClickListeners() {
        provinceCityView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(EditAddressAc.this, ProvinceListAC.class);

                // Request code 100 is matched in onActivityResult to read the picked province and
                // city.
                startActivityForResult(intent, 100);
            }
        });

        deleteView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                new ConfirmCancelDialog.Builder(EditAddressAc.this)
                        .setMessage("您确定要删除吗？")
                        .setConfirmText("确定").setCancelText("取消")
                        .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                            @Override
                            public void onConfirm() {
                                deleteAddress();
                            }
                        }).create().show();
            }
        });
    }

    @Override
    public void getEditAddress(boolean isSuccess, String error) {
        // Called for both success and failure of a save. It always dismisses the dialog shown in
        // saveAddress and shows the message; the page closes only on success.
        progressDialog.dismiss();
        ToastUtil.showToast(error);
        if (isSuccess) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data keeps the current province and city.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 100:
                    provinceName = data.getStringExtra("provinceName");
                    cityName = data.getStringExtra("cityName");
                    provinceCityView.setText(provinceName + " " + cityName);
                    break;
            }
        }
    }

    /**
     * 删除收获地址
     */
    private void deleteAddress() {
        // Without a bean there is no id to delete, so no request is sent.
        if (addressBean == null) {
            return;
        }

        TreeMap<String, String> requestMap = new TreeMap<>();
        requestMap.put("id", addressBean.id);
        // The dialog is dismissed in both callbacks below.
        progressDialog.show();
        ApiCreator.getInstance().createApi(IntegralMallService.class).deleteAddress(HttpUtils.buildSignedBody(requestMap)).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                progressDialog.dismiss();
                ToastUtil.showToast("地址删除成功");
                // Tells EventBus subscribers that an address was removed, before this screen
                // closes.
                EventBus.getDefault().post(new DeleteAddressEvent());
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                progressDialog.dismiss();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 保存收货地址
     */
    private void saveAddress() {
        // The checks run in form order and stop at the first failure, each with its own toast.
        // Values are trimmed first, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.showToast("收件人姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtil.showToast("联系电话不能为空");
            return;
        }
        if (!PhoneNumberUtil.isMobileNumber(phoneEdit.getText().toString().trim())) {
            ToastUtil.showToast("请输入正确手机号码");
            return;
        }
        // This reads the displayed area text. When both names are empty, the joined text is a
        // single space, which trims to empty and fails here.
        if (TextUtils.isEmpty(provinceCityView.getText().toString().trim())) {
            ToastUtil.showToast("所在地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(addressInfoEdit.getText().toString().trim())) {
            ToastUtil.showToast("详细地址不能为空");
            return;
        }

        addressBean.name = nameEdit.getText().toString().trim();
        addressBean.mobile = phoneEdit.getText().toString().trim();
        addressBean.provinceName = provinceName;
        addressBean.cityName = cityName;
        addressBean.addressInfo = addressInfoEdit.getText().toString().trim();
        // The checkbox maps to "1" or "0", the same values that edit mode reads back.
        addressBean.defaultAddressFlag = defaultCheckBox.isChecked() ? "1" : "0";

        // The dialog shown here is dismissed in getEditAddress once the presenter reports back.
        progressDialog.show();
        presenter.saveAddress(addressBean);
    }
}
