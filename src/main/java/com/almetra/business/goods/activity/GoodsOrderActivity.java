/*
 * Shows an order form for the single commodity named by commodityId. It requests order details
 * through GoodsService, then fills in the receiver address, picture, name and integral amount, and
 * on submit passes those values to the pay route. The receiver values live in five String fields.
 * The server response sets them first, and an EventAddressSelected from the address list (opened
 * by tapping the address area) can later replace them. The EventBus subscription lasts from
 * onCreate to onDestroy: a DeleteAddressEvent reloads the order data, and a PaySuccessEvent closes
 * the screen.
 */
package com.almetra.business.goods.activity;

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
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.TextUtil;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.goods.api.GoodsService;
import com.almetra.business.integralmall.event.DeleteAddressEvent;
import com.almetra.business.integralmall.event.EventAddressSelected;
import com.almetra.business.integralmall.modle.AddressListBean;
import com.almetra.business.integralmall.modle.IntegralOrderBean;
import com.almetra.business.onecard.event.PaySuccessEvent;
import com.almetra.glide.GlideApp;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/goods/GoodsOrderActivity")
public class GoodsOrderActivity extends BaseSchoolActivity {

    /**
     * Filled from the "commodityId" Intent extra. It is sent as the only request parameter and
     * forwarded unchanged to toGoodsPay.
     */
    @Autowired(name = "commodityId")
    public String commodityId;

    private LinearLayout addressLayout;
    private LinearLayout emailLayout;
    private LinearLayout addressSelectLayout;
    private TextView addAddressText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private EditText emailEdit;
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView amountText;
    private TextView soldAmountText;
    private TextView submitButton;

    /**
     * These five values are what submit sends as the receiver. loadOrderData overwrites them on
     * every successful response, and addressSelectedEvent overwrites them on every parsed
     * selection. They are null until one of those runs.
     */
    private String addressDetail;
    private String cityName;
    private String provinceName;
    private String receiverName;
    private String receiverMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that commodityId is already populated when the
        // base class starts its setup.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, so the subscriber methods only run once the
        // views exist. It is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_commodity_order;
    }

    @Override
    protected void initViews() {
        setTitleText("填写订单");
        addressLayout = findViewById(R.id.layout_address);
        emailLayout = findViewById(R.id.layout_email);
        addressSelectLayout = findViewById(R.id.layout_addressSelect);
        nameText = findViewById(R.id.tv_Name);
        addAddressText = findViewById(R.id.tv_addAddress);
        phoneText = findViewById(R.id.tv_phone);
        addressText = findViewById(R.id.tv_address);
        emailEdit = findViewById(R.id.edittext_email);
        goodsImage = findViewById(R.id.image_goods);
        goodsNameText = findViewById(R.id.tv_goodsName);
        amountText = findViewById(R.id.tv_amount);
        soldAmountText = findViewById(R.id.tv_soldAmount);
        submitButton = findViewById(R.id.tv_submit);
        // The request is asynchronous, so its results reach the views after the listeners below
        // are already attached.
        loadOrderData();
        bindListeners();
    }

    private void bindListeners() {
        addressLayout.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The chosen address does not come back as a result here. It arrives later through
                // addressSelectedEvent.
                RouterManager.toAddressList(true);
            }
        });

        emailEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                // Each watcher looks only at its own field, so whichever of email or address
                // changed last decides whether submit is enabled.
                GoodsOrderActivity.this.submitButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        addressText.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                GoodsOrderActivity.this.submitButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        submitButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // An empty email is accepted as well as one that TextUtil.isEmail approves.
                // Because loadOrderData hides the email row, the field is normally empty and this
                // check passes.
                if (TextUtil.isEmptyOrNull(emailEdit.getText().toString().trim())
                        || TextUtil.isEmail(emailEdit.getText().toString().trim())
                        ) {
                    // The amount is taken from the text currently displayed in amountText, not
                    // from a stored field.
                    RouterManager.toGoodsPay(commodityId,
                            amountText.getText().toString(),
                            receiverName,
                            receiverMobile,
                            addressDetail,
                            provinceName,
                            cityName);
                } else {
                    ToastUtil.showToast("邮箱格式错误");
                }
            }
        });
    }

    @Subscribe
    public void onAddressDeleted(DeleteAddressEvent event) {
        // Reloading lets the server's current address replace the one shown, including clearing it
        // when addressInfo comes back empty.
        if (event != null) {
            loadOrderData();
        }
    }

    @Subscribe
    public void addressSelectedEvent(EventAddressSelected event) {
        // event.address holds a JSON string that is parsed into AddressListBean. A null event, an
        // empty string or a null parse result leaves the form unchanged.
        if (event != null && !TextUtil.isEmptyOrNull(event.address)) {
            AddressListBean addressListBean = new Gson().fromJson(event.address, AddressListBean.class);
            if (addressListBean != null) {
                nameText.setText(addressListBean.name);
                phoneText.setText(addressListBean.mobile);
                // The parts are joined with no separator, so "Hebei" + "Shijiazhuang" + "No.1
                // Road" displays as "HebeiShijiazhuangNo.1 Road". A null part appears as "null".
                addressText.setText(addressListBean.provinceName + addressListBean.cityName + addressListBean.addressInfo);
                provinceName = addressListBean.provinceName;
                cityName = addressListBean.cityName;
                addressDetail = addressListBean.addressInfo;
                receiverName = addressListBean.name;
                receiverMobile = addressListBean.mobile;
                addAddressText.setVisibility(View.GONE);
                addressSelectLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        // Any PaySuccessEvent posted while this screen is registered closes it.
        finish();
    }

    //加载订单详情
    private void loadOrderData() {
        //创建并初始化 map参数
        TreeMap<String, String> map = new TreeMap<>();
        // buildSignedBody receives the parameters in a TreeMap, which keeps its keys in sorted
        // order.
        map.put("commodityId", commodityId);
        ApiCreator.getInstance().createApi(GoodsService.class)
                .getCommodityOrderInfo(HttpUtils.buildSignedBody(map))
                .enqueue(new BaseCallback<BaseResponse<IntegralOrderBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<IntegralOrderBean> response) {
                        // A null response or null data leaves every view and receiver field as it
                        // was.
                        if (response != null && response.getData() != null) {
                            IntegralOrderBean bean = response.getData();
                            // On every successful load the address row is shown and the email row
                            // is hidden.
                            addressLayout.setVisibility(View.VISIBLE);
                            emailLayout.setVisibility(View.GONE);
                            // Without an addressInfo the screen shows the add-address prompt and
                            // disables submit until an address or email is entered.
                            if (!TextUtils.isEmpty(bean.addressInfo)) {
                                addressSelectLayout.setVisibility(View.VISIBLE);
                                addAddressText.setVisibility(View.GONE);
                                nameText.setText(bean.receiveName);
                                phoneText.setText(bean.receiveMobile);
                                addressText.setText(bean.provinceName + bean.cityName + bean.addressInfo);
                            } else {
                                addressSelectLayout.setVisibility(View.GONE);
                                addAddressText.setVisibility(View.VISIBLE);
                                submitButton.setEnabled(false);
                            }
                            GlideApp.with(GoodsOrderActivity.this)
                                    .load(bean.mainPicUrl)
                                    .placeholder(R.drawable.placehodler_img)
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                    .into(goodsImage);
                            goodsNameText.setText(bean.commodityName);
                            // The same integralAmount fills both the amount label and the "paid
                            // amount" line. On submit, the amount label's text is what gets sent.
                            String mIntegralAmount = bean.integralAmount;
                            amountText.setText(mIntegralAmount);
                            soldAmountText.setText("实付金额： " + mIntegralAmount);

                            // The fields are overwritten even when the server returns nulls. After
                            // a reload with no address, any previously selected receiver is
                            // therefore cleared.
                            addressDetail = bean.addressInfo;
                            provinceName = bean.provinceName;
                            cityName = bean.cityName;
                            receiverName = bean.receiveName;
                            receiverMobile = bean.receiveMobile;
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors only show the server message. The form keeps whatever it last
                        // displayed.
                        ToastUtil.showToast(msg);
                    }
                });
    }

}
