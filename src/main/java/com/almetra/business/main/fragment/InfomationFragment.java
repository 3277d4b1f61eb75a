/*
 * Shows the information list under a search box and runs a one-shot city location once the
 * location permission is granted. When a non-empty city comes back, it asks the server whether
 * that city is followed. A data value of "0" leads to a dialog offering to follow it, and a
 * successful follow refreshes the list. A search submission passes the typed text to the presenter
 * as its tag and refreshes. The clear button and FocusInfomationBackEvent reset the tag to empty.
 * The tag list is fetched in onCreate and on every refresh start and saved as JSON through
 * AccountManager. The searchClicked flag is shared between the search box listeners and the list's
 * intercept listener.
 */
package com.almetra.business.main.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.SoftkeyboardUtil;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.fragment.BaseViewListSchoolFragment;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.goods.api.GoodsService;
import com.almetra.business.main.adapter.InformationAdapter;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.event.FocusInfomationBackEvent;
import com.almetra.business.main.presenter.InfomationListPresenter;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InfomationFragment extends BaseViewListSchoolFragment implements AMapLocationListener {
    /**
     * Created only in the permission-granted callback; it stays null when the permission is
     * denied, which is why setUserVisibleHint and onDestroy check it first.
     */
    public AMapLocationClient locationClient;

    //定位参数
    public AMapLocationClientOption locationOption = null;

    private EditText searchEdit;
    private View clearButton;
    private TextView focusButton;

    private InfomationListPresenter presenter;

    /**
     * Set true by a touch-down or click on the search box. While it is true, the list intercepts
     * the next touch to hide the keyboard, then resets the flag.
     */
    private boolean searchClicked;

    /**
     * Last city from a successful location, or empty until then; both checkFollowCity and its
     * dialog read this field.
     */
    private String city = "";

    @Override
    public BaseListContract.Presenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that createPresenter and getPresenter already return
        // this instance if the base class asks for the presenter during its own onCreate.
        presenter = new InfomationListPresenter();
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; focusInfomationBackEvent receives events only
        // between those two calls.
        EventBus.getDefault().register(this);

        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //初始化定位
                        locationClient = new AMapLocationClient(getContext());

                        //初始化定位参数
                        locationOption = new AMapLocationClientOption();

                        //设置返回地址信息
                        locationOption.setNeedAddress(true);

                        locationClient.setLocationListener(InfomationFragment.this);

                        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                        // Each startLocation call produces a single result, so setUserVisibleHint
                        // starts a fresh location every time the page becomes visible.
                        locationOption.setOnceLocation(true);

                        //给定位客户端对象设置定位参数
                        locationClient.setLocationOption(locationOption);

                        //启动定位
                        locationClient.startLocation();
                    }


                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtil.showToast("请打开手机定位权限");
            }
        }).start();

        // Tags are requested whether or not the permission is granted, because this call sits
        // outside both permission callbacks.
        loadTags();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        ((FixedRecycleView) recyclerView).setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return searchClicked;
            }

            @Override
            public void onInterceptTouch(MotionEvent ev) {
                searchClicked = false;
                SoftkeyboardUtil.hideSoftKeyboard(getActivity());
            }
        });
    }

    @Override
    public BaseListContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter starts with null data; rows come later through the presenter.
        return new InformationAdapter(getActivity(), null);
    }

    @Override
    protected View createTopView(FrameLayout parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_infomationfragment_topview,
                parent, false);

        searchEdit = view.findViewById(R.id.query);
        focusButton = view.findViewById(R.id.tv_focuse);
        clearButton = view.findViewById(R.id.search_clear);

        searchEdit.setHint("可通过学校或标题搜索");

        bindSearchListeners();

        focusButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.toFocusInfomation();
            }
        });

        return view;
    }

    private void bindSearchListeners() {
        // The clear button is visible only while the text is non-empty. INVISIBLE keeps its space,
        // so the box does not shift when text appears.
        searchEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is consumed with true; other editor actions return false
                // so their default handling still runs. An empty submission still calls setTag
                // with "" and refreshes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = v.getText().toString();

                    searchEdit.clearFocus();

                    presenter.setTag(text);

                    searchClicked = false;
                    //隐藏键盘
                    SoftkeyboardUtil.hideSoftKeyboard(getActivity());
                    refresh();

                    return true;
                }
                return false;
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchClicked = true;
            }
        });
        // Returning false leaves the touch to the EditText itself, so it still takes focus and
        // opens the keyboard; only the flag is changed here.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    searchClicked = true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher, which hides the clear button
                // before the tag is reset and the list reloads.
                searchEdit.getText().clear();

                //隐藏键盘
                SoftkeyboardUtil.hideSoftKeyboard(getActivity());

                presenter.setTag("");

                refresh();
            }
        });
    }

    @Subscribe
    public void focusInfomationBackEvent(FocusInfomationBackEvent event) {
        // Resets the search the same way as the clear button, except that the keyboard is left
        // alone.
        if (event != null) {
            searchEdit.getText().clear();
            presenter.setTag("");
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // locationClient is still null if the hint arrives before permission is granted, or if
        // permission was denied, so no location starts in those cases.
        if (isVisibleToUser && locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView textView = emptyView.findViewById(R.id.empty_text);
        textView.setText("暂无信息");
    }

    private void checkFollowCity() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("city", city);
        ApiCreator.getInstance().createApi(MainService.class).checkFocusCity(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // followCity reads the city field when the user confirms, so a newer
                        // location result arriving while the dialog is open changes which city
                        // gets followed.
                        if (response != null && "0".equals(response.getData())) {
                            //0未关注
                            new ConfirmCancelDialog.Builder(getContext())
                                    .setMessage("是否要关注" + city + "的资讯吗？")
                                    .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            followCity(city);
                                        }
                                    })
                                    .create().show();
                        }
                    }

                    // Errors from the follow check are ignored, so no dialog and no toast appear.
                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }

    private void followCity(String city) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("city", city);
        ApiCreator.getInstance().createApi(MainService.class).focusCity(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                // Any non-null response counts as success; its data is not checked before the
                // toast and refresh.
                if (response != null) {
                    ToastUtil.showToast("关注成功");
                    refresh();
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // The getter results above the city line are discarded; only the city is kept. An
            // empty city skips the server check, so no dialog appears.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                amapLocation.getAddress();
                amapLocation.getCountry();
                amapLocation.getProvince();
                city = amapLocation.getCity();
                if (!TextUtils.isEmpty(city)) {
                    checkFollowCity();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops and releases the location client only if permission was granted and it was
        // created.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
        // Each refresh start re-fetches the tag list, in addition to the fetch in onCreate.
        loadTags();
    }

    private void loadTags() {
        TreeMap<String, String> params = new TreeMap<>();
        // The request carries no parameters, but the empty map still goes through the signed-body
        // builder.
        ApiCreator.getInstance().createApi(GoodsService.class).getTags(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<List<String>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<String>> response) {
                        if (response != null && response.getData() != null) {
                            // The cast throws ClassCastException if the deserialized list is any
                            // List type other than ArrayList.
                            ArrayList<String> tags = (ArrayList<String>) response.getData();
                            AccountManager.saveTags(new Gson().toJson(tags, ArrayList.class));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.showToast(message);
                    }
                });
    }
}
