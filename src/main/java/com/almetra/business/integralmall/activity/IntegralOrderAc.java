/*
 * Order form for exchanging points for one commodity. goodsId is injected from the route, then
 * initViews asks IntegralOrderPresenter for the order. The result switches between an address
 * section and an email section and caches the receiver details. An address picked in the address
 * list arrives as EventAddressSelected and replaces those details. Submit checks the email, sends
 * the cached fields and the shown amount to IntegralExchangePresenter, and on success opens
 * ExchangeSuccessAc. That page's ExchangeSuccessEvent then finishes this one.
 */
package com.almetra.business.integralmall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.util.TextUtil;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.integralmall.event.DeleteAddressEvent;
import com.almetra.business.integralmall.event.EventAddressSelected;
import com.almetra.business.integralmall.event.ExchangeSuccessEvent;
import com.almetra.business.integralmall.modle.AddressListBean;
import com.almetra.business.integralmall.modle.IntegralOrderBean;
import com.almetra.business.integralmall.presenter.IntegralExchangePresenter;
import com.almetra.business.integralmall.presenter.IntegralOrderPresenter;
import com.almetra.business.integralmall.view.IntegralExchangeView;
import com.almetra.business.integralmall.view.IntegralOrderView;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/integralmall/IntegralOrderAc")
public class IntegralOrderAc extends BaseSchoolActivity implements IntegralExchangeView, IntegralOrderView {

    private LinearLayout addressLayout;
    private LinearLayout emailLayout;
    private LinearLayout addressSelectLayout;
    private TextView addAddressText;
    private TextView receiveNameText;
    private TextView receiveMobileText;
    private TextView receiveAddressText;
    private EditText emailEdit;
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView integralText;
    private TextView soldIntegralText;
    private TextView submitButton;
    private IntegralOrderPresenter orderPresenter;
    private IntegralExchangePresenter exchangePresenter;
    /**
     * These five fields hold the receiver details sent on submit. They are filled from the order
     * result and overwritten when an address is selected.
     */
    private String receiveAddress;
    private String city;
    private String province;
    private String receiveName;
    private String receiveMobile;

    @Autowired(name = "goodsId")
    public String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills goodsId from the intent. This has to happen before initViews passes goodsId to
        // loadOrder.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setTitleText("填写订单");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        addressLayout = (LinearLayout) findViewById(R.id.layout_address);
        emailLayout = (LinearLayout) findViewById(R.id.layout_email);
        addressSelectLayout = (LinearLayout) findViewById(R.id.layout_addressSelect);
        receiveNameText = (TextView) findViewById(R.id.tv_Name);
        addAddressText = (TextView) findViewById(R.id.tv_addAddress);
        receiveMobileText = (TextView) findViewById(R.id.tv_phone);
        receiveAddressText = (TextView) findViewById(R.id.tv_address);
        emailEdit = (EditText) findViewById(R.id.edittext_email);
        goodsImage = (ImageView) findViewById(R.id.image_goods);
        goodsNameText = (TextView) findViewById(R.id.tv_goodsName);
        integralText = (TextView) findViewById(R.id.tv_integral);
        soldIntegralText = (TextView) findViewById(R.id.tv_soldIntegral);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        orderPresenter = new IntegralOrderPresenter(this);
        exchangePresenter = new IntegralExchangePresenter(this);
        // goodsId may be null if the route carried no goodsId extra.
        orderPresenter.loadOrder(goodsId);

        setupListeners();
    }

    private void setupListeners() {
        addressLayout.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The chosen address comes back through addressSelectedEvent, not as an activity
                // result.
                RouterManager.toAddressList(true);
            }
        });

        // Each of the two watchers sets the submit button from its own field alone, so the button
        // state follows whichever field changed last.
        emailEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                submitButton.setEnabled(!TextUtils.isEmpty(text));
            }
        });

        receiveAddressText.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                submitButton.setEnabled(!TextUtils.isEmpty(text));
            }
        });

        submitButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // An empty email passes this check; a non-empty one must pass TextUtil.isEmail.
                if (!TextUtil.isEmptyOrNull(emailEdit.getText().toString().trim()) && !TextUtil.isEmail(emailEdit.getText().toString().trim())) {
                    ToastUtil.showToast("邮箱格式错误");
                    return;
                }
                // The dialog is dismissed in getIntegralExchangeResult for both success and
                // failure.
                progressDialog.show();
                Bundle params = new Bundle();
                params.putString("mailboxAddress", emailEdit.getText().toString().trim());
                params.putString("receiveName", receiveName);
                params.putString("receiveMobile", receiveMobile);
                params.putString("province", province);
                params.putString("city", city);
                params.putString("receiveAddress", receiveAddress);
                params.putString("commodityId", goodsId);
                // The amount sent is the displayed whole-number text, for example "150" for a
                // server value of "150.00".
                params.putString("integralAmount", integralText.getText().toString());

                exchangePresenter.exchangeIntegral(params);
            }
        });
    }

    @Subscribe
    public void exchangeSuccessEvent(ExchangeSuccessEvent event) {
        // Closes this form once the success page posts its event.
        finish();
    }

    @Subscribe
    public void onAddressDeleted(DeleteAddressEvent event) {
        if (orderPresenter != null) {
            // Reloads the order so the address shown is the server's current one after a deletion.
            orderPresenter.loadOrder(goodsId);
        }
    }

    @Subscribe
    public void addressSelectedEvent(EventAddressSelected event) {
        if (event != null && !TextUtil.isEmptyOrNull(event.address)) {
            // The address arrives as JSON and is parsed with Gson; a null result leaves the form
            // unchanged.
            AddressListBean addressListBean = new Gson().fromJson(event.address, AddressListBean.class);
            if (addressListBean != null) {
                receiveNameText.setText(addressListBean.name);
                receiveMobileText.setText(addressListBean.mobile);
                // The shown address is province, city and detail joined with no separator. Setting
                // it fires the address watcher, which enables submit whenever the text is not
                // empty.
                receiveAddressText.setText(addressListBean.provinceName + addressListBean.cityName + addressListBean.addressInfo);

                province = addressListBean.provinceName;
                city = addressListBean.cityName;
                receiveAddress = addressListBean.addressInfo;
                receiveName = addressListBean.name;
                receiveMobile = addressListBean.mobile;


                // Replaces the add-address prompt with the filled-in receiver block.
                addAddressText.setVisibility(View.GONE);
                addressSelectLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getIntegralOrderResult(boolean isSuccess, IntegralOrderBean orderBean, String msg) {
        if (isSuccess) {
            // Only type "1" needs a postal address; every other type uses the email section
            // instead.
            if ("1".equals(orderBean.commodityType)) {//实体
                addressLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(orderBean.addressInfo)) {
                    addressSelectLayout.setVisibility(View.VISIBLE);
                    addAddressText.setVisibility(View.GONE);
                    receiveNameText.setText(orderBean.receiveName);
                    receiveMobileText.setText(orderBean.receiveMobile);
                    receiveAddressText.setText(orderBean.provinceName + orderBean.cityName + orderBean.addressInfo);
                } else {
                    addressSelectLayout.setVisibility(View.GONE);
                    addAddressText.setVisibility(View.VISIBLE);
                    // With no saved address, submit stays disabled until an address is selected
                    // and the address watcher enables it again.
                    submitButton.setEnabled(false);
                }
            } else {
                addressLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
            }
            // The image is loaded with a placeholder and rounded corners of radius 20.
            GlideApp.with(this).load(orderBean.mainPicUrl).placeholder(R.drawable.placehodler_img)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(goodsImage);
            goodsNameText.setText(orderBean.commodityName);
            String integralAmount = orderBean.integralAmount;
            // Show the amount without its decimal part.
            if (integralAmount.contains(".")) {
                integralAmount = integralAmount.substring(0, integralAmount.indexOf("."));
            }
            integralText.setText(integralAmount);
            soldIntegralText.setText("实付积分： " + integralAmount);

            // These fields are cached even when the address is empty, so submit then sends the
            // empty or null values.
            receiveAddress = orderBean.addressInfo;
            province = orderBean.provinceName;
            city = orderBean.cityName;
            receiveName = orderBean.receiveName;
            receiveMobile = orderBean.receiveMobile;
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void getIntegralExchangeResult(boolean isSuccess, String errorMessage) {
        progressDialog.dismiss();
        if (isSuccess) {
            // This page stays open behind the success page until ExchangeSuccessEvent arrives.
            RouterManager.toExchangeSuccess();
        } else {
            ToastUtil.showToast(errorMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_integralorder;
    }
}
