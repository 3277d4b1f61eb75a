/*
 * Shows the delivery details of one redeemed item, opened by route with goodsId and type injected
 * from the caller's extras. initViews binds the views, creates the presenter, hands it the type
 * and asks it to load the details for goodsId. The presenter answers through
 * getLogisticsInfoResult, which shows either the receiver-and-express block or the
 * email-and-status block, or a toast with the message when the load failed.
 */
package com.almetra.business.integralmall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.integralmall.modle.LogisticsInfoBean;
import com.almetra.business.integralmall.presenter.LogisticsInfoPresenter;
import com.almetra.business.integralmall.view.LogisticsInfoView;
import com.almetra.utils.ToastUtil;

@Route(path = "/integralmall/LogisticInfoAc")
public class LogisticInfoAc extends BaseSchoolActivity implements LogisticsInfoView{
    private LinearLayout  virtualLayout;
    private LinearLayout  physicalLayout;
    private TextView emailText;
    private TextView statusText;
    private TextView  nameText;
    private TextView  phoneText;
    private TextView  addressText;
    private TextView  expressText;
    private TextView  orderNoText;

    private LogisticsInfoPresenter presenter;
    @Autowired(name = "goodsId")
    public String goodsId;
    @Autowired(name = "type")
    public String  type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills goodsId and type from the route extras; it comes before super.onCreate so the
        // fields are already set when the base class starts its setup.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setTitleText("物流信息");
    }
    @Override
    protected void initViews() {
        virtualLayout = (LinearLayout)  findViewById(R.id.layout_xuni);
        physicalLayout = (LinearLayout)  findViewById(R.id.layout_shiwu);
        emailText  = (TextView) findViewById(R.id.tv_eamil);
        statusText  = (TextView) findViewById(R.id.tv_state);
        nameText  = (TextView) findViewById(R.id.tv_name);
        phoneText  = (TextView) findViewById(R.id.tv_phone);
        addressText  = (TextView) findViewById(R.id.tv_address);
        expressText  = (TextView) findViewById(R.id.tv_logisticCommp);
        orderNoText  = (TextView) findViewById(R.id.tv_orderNo);

        presenter   =  new LogisticsInfoPresenter(this);
        // The type is handed over before the load call, so the presenter already holds it when it
        // makes the request for goodsId.
        presenter.setLogisticsType(type);
        presenter.loadLogisticsInfo(goodsId);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_logisticinfo;
    }

    @Override
    public void getLogisticsInfoResult(boolean isSuccess, LogisticsInfoBean logisticsInfoBean, String message) {
        if (isSuccess){
            // The goodsType check runs first and the commodityType check only when it fails, so
            // goodsType "1" shows the physical block whatever commodityType holds; goodsType "2"
            // with commodityType "1" also shows it, and anything else shows the email block. A
            // null field simply fails the "1".equals check.
            if ("1".equals(logisticsInfoBean.goodsType)){
                  //实物
                physicalLayout.setVisibility(View.VISIBLE);
                virtualLayout.setVisibility(View.GONE);
                nameText.setText(logisticsInfoBean.receiveName);
                phoneText.setText(logisticsInfoBean.receiveMobile);
                addressText.setText(logisticsInfoBean.receiveAddress);
                // A null or empty company or bill number shows the fallback text instead of a
                // blank field.
                expressText.setText(TextUtils.isEmpty(logisticsInfoBean.expressCompany) ? "暂无":logisticsInfoBean.expressCompany);
                orderNoText.setText(TextUtils.isEmpty(logisticsInfoBean.billNo) ? "暂无":logisticsInfoBean.billNo);

            }else {
                if ("1".equals(logisticsInfoBean.commodityType)){
                    //实物
                    physicalLayout.setVisibility(View.VISIBLE);
                    virtualLayout.setVisibility(View.GONE);
                    nameText.setText(logisticsInfoBean.receiveName);
                    phoneText.setText(logisticsInfoBean.receiveMobile);
                    addressText.setText(logisticsInfoBean.receiveAddress);
                    expressText.setText(TextUtils.isEmpty(logisticsInfoBean.expressCompany) ? "暂无":logisticsInfoBean.expressCompany);
                    orderNoText.setText(TextUtils.isEmpty(logisticsInfoBean.billNo) ? "暂无":logisticsInfoBean.billNo);
                }else {
                    //虚拟
                    physicalLayout.setVisibility(View.GONE);
                    virtualLayout.setVisibility(View.VISIBLE);
                    emailText.setText(logisticsInfoBean.emailAddress);
                    // The raw status code is turned into a label before display.
                    statusText.setText(getStatusText(logisticsInfoBean.status));
                }
            }
        }else {
            // On failure only the toast appears; neither block's visibility is changed.
            ToastUtil.showToast(message);
        }
    }

    /**
     * Maps "1", "2" and "3" to their three labels; any other value, null included, returns the
     * empty string, so the status field shows blank. For example "2" gives "已发货".
     */
    private String getStatusText(String status) {
        String label = "";
        if ("1".equals(status)){
            label = "待发货" ;
        }else  if ("2".equals(status)){
            label = "已发货";
        }else if ("3".equals(status)){
            label = "已完成";
        }
        return label;
    }
}
