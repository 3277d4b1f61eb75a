/*
 * Lets the user choose whether something is visible to the whole school or only to selected
 * classes, and returns the choice through EventBus. The class list and school flag come from the
 * intent. If no classes were passed, the list is fetched from ClassCircleService and rendered when
 * it arrives. Tapping a class row flips isChecked directly on its bean, and choosing the whole
 * school clears every flag. In class mode with a non-empty list, the confirm button requires at
 * least one checked class. It then posts VisiableMemberForNewsEvent with the list and the flag,
 * and finishes.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.event.VisiableMemberForNewsEvent;
import com.almetra.business.classcircle.model.ClassInfoListBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 谁可以看：全校或指定班级
 */

@Route(path = "/classcircle/VisibleMemberForNewsAc")
public class VisibleMemberForNewsAc extends BaseSchoolActivity {

    private LinearLayout schoolLayout;
    private LinearLayout classLayout;
    private LinearLayout classListLayout;
    private ImageView schoolCheckIcon;
    private ImageView classCheckIcon;
    /**
     * Points down while the class list is hidden and up while it is shown.
     */
    private ImageView classArrowIcon;

    @Autowired(name = "classListData")
    public List<ClassInfoListBean> classListData;

    @Autowired(name = "isChoseSchool")
    public boolean isChoseSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setTitle("谁可以看");

        TextView saveTextView = new TextView(this);
        saveTextView.setText("确定");
        saveTextView.setTextColor(getResources().getColor(R.color.text_333333));
        saveTextView.setTextSize(16);
        saveTextView.setGravity(Gravity.CENTER_VERTICAL);
        saveTextView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                boolean hasChecked =  false;
                // The check only runs in class mode with a non-empty list; an empty or null list
                // in class mode passes straight through to posting.
                if (!isChoseSchool && !CollectionUtils.isEmpty(classListData)){
                    for (ClassInfoListBean bean : classListData){
                        if (bean.isChecked){
                            hasChecked = true;
                            break;
                        }
                    }
                    if (!hasChecked) {
                        ToastUtil.showToast("请至少选择一个班级");
                        return;
                    }
                }
                // The same bean list is posted, so the receiver reads the selection from each
                // bean's isChecked flag.
                EventBus.getDefault().post(new VisiableMemberForNewsEvent(classListData, isChoseSchool));
                finish();
            }
        });
        setRightView(saveTextView);

        schoolLayout = findViewById(R.id.layout_school);
        classLayout = findViewById(R.id.layout_class);
        classListLayout = findViewById(R.id.layout_classInfo);
        schoolCheckIcon = findViewById(R.id.image_checkSchool);
        classCheckIcon = findViewById(R.id.image_checkClass);
        classArrowIcon = findViewById(R.id.image_classEx);

        bindSwitchListeners();

        // Both fields are read again here, replacing whatever injection set. The list comes from a
        // serializable extra, and isChoseSchool defaults to true when the extra is absent.
        classListData = (List<ClassInfoListBean>) getIntent().getExtras().getSerializable("classListData");
        isChoseSchool = getIntent().getBooleanExtra("isChoseSchool", true);

        // With no classes passed in, the list is fetched and the down arrow shown. Otherwise the
        // passed list, with its checks, is rendered, and the arrow points up.
        if (CollectionUtils.isEmpty(classListData)) {
            loadClassList();
            classArrowIcon.setImageResource(R.drawable.icon_publish_down_arrow);
        } else {
            refreshClassList();
            classArrowIcon.setImageResource(R.drawable.icon_publish_up_arrow);
        }
    }

    /**
     * 绑定点击切换事件
     */
    private void bindSwitchListeners() {
        schoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // School mode clears every check and re-renders, so the rows show unchecked if the
                // user switches back to classes.
                isChoseSchool = true;
                schoolCheckIcon.setVisibility(View.VISIBLE);
                classCheckIcon.setVisibility(View.INVISIBLE);
                classArrowIcon.setImageResource(R.drawable.icon_publish_down_arrow);
                classListLayout.setVisibility(View.GONE);
                clearClassChecks();
                refreshClassList();
            }
        });

        classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Class mode only reveals the rows already built; it does not re-render them.
                isChoseSchool = false;
                schoolCheckIcon.setVisibility(View.INVISIBLE);
                classCheckIcon.setVisibility(View.VISIBLE);
                classArrowIcon.setImageResource(R.drawable.icon_publish_up_arrow);
                classListLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 请求班级列表
     */
    private void loadClassList() {
        // The request body is signed from an empty parameter map.
        TreeMap<String, String> map = new TreeMap<>();
        ApiCreator.getInstance().createApi(ClassCircleService.class).getClassInfoList(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<List<ClassInfoListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<ClassInfoListBean>> response) {
                // A null response or an empty data list leaves the current list and rows
                // untouched.
                if (response != null && !CollectionUtils.isEmpty(response.getData())) {
                    classListData = response.getData();
                    refreshClassList();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors only show the server message as a toast; classListData stays as it was.
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * 渲染班级列表
     */
    private void refreshClassList() {
        // The list's visibility and the two check icons follow isChoseSchool, keeping the header
        // in step after loads and mode switches.
        if (isChoseSchool) {
            classListLayout.setVisibility(View.GONE);
            schoolCheckIcon.setVisibility(View.VISIBLE);
            classCheckIcon.setVisibility(View.INVISIBLE);
        } else {
            classListLayout.setVisibility(View.VISIBLE);
            schoolCheckIcon.setVisibility(View.INVISIBLE);
            classCheckIcon.setVisibility(View.VISIBLE);
        }

        // Old rows are removed first, so repeated calls do not duplicate them.
        classListLayout.removeAllViews();

        // 班级列表尚未加载成功
        if (classListData == null) {
            // The mode icons are still updated above even when there are no rows to draw.
            return;
        }

        for (ClassInfoListBean bean : classListData) {
            View classView = ViewUtils.inflate(VisibleMemberForNewsAc.this, R.layout.item_class_info);
            TextView tvClassName = classView.findViewById(R.id.tv_className);
            ImageView checkIcon = classView.findViewById(R.id.image_member_chose);
            tvClassName.setText(bean.className);
            checkIcon.setSelected(bean.isChecked);
            // Each row captures its own bean and icon. A click flips both together, so an
            // unchecked row becomes selected and its bean's isChecked becomes true.
            classView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkIcon.setSelected(!bean.isChecked);
                    bean.isChecked = !bean.isChecked;
                }
            });

            classListLayout.addView(classView);
        }
    }

    /**
     * 清空班级列表选中的内容
     */
    private void clearClassChecks(){
        // A null or empty list is skipped, so nothing happens before the classes load.
        if (!CollectionUtils.isEmpty(classListData)){
            for (ClassInfoListBean bean : classListData){
                bean.isChecked = false;
            }
        }
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_visible_memberfor_news;
    }
}
