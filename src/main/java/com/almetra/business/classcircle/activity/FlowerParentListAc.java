/*
 * Shows the parents who sent flowers to one class-circle post, with each parent's avatar, name and
 * flower count. onCreate injects the post id, shows the progress dialog and requests the list. The
 * callback dismisses the dialog and either shows the empty view or shows the list with a new
 * adapter built from the response. The inner adapter reads its rows straight from the response
 * list.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.FlowerParentListBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;

import java.util.List;
import java.util.TreeMap;

@Route(path = "/classcircle/FlowerParentListAc")
public class FlowerParentListAc extends BaseSchoolActivity {

    /**
     * Set by the ARouter injector from the "classCircleId" extra and sent as the "id" request
     * parameter.
     */
    @Autowired(name = "classCircleId")
    public String classCircleId;
    private ListView listView;
    private LinearLayout emptyViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before getFlowerParentList below, which reads classCircleId.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setTitle("送花详情");
        // The dialog is dismissed in both the success and the error callback, so any completed
        // request hides it.
        progressDialog.show();
        getFlowerParentList(classCircleId);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_flowerParent);
        emptyViewContainer = (LinearLayout) findViewById(R.id.empty_view_container);
    }

    public void getFlowerParentList(String classCircleId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", classCircleId);
        ApiCreator.getInstance().createApi(ClassCircleService.class).getFlowerParentList(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<List<FlowerParentListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<FlowerParentListBean>> response) {
                progressDialog.dismiss();
                List<FlowerParentListBean> data = response.getData();
                // A null or empty list shows the empty-view container and hides the list;
                // otherwise the reverse.
                if (CollectionUtils.isEmpty(data)) {
                    emptyViewContainer.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyViewContainer.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Each successful load builds a fresh adapter over the response list rather
                    // than updating an old one.
                    FlowerParentListAdapter adapter = new FlowerParentListAdapter(data);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(int code, String msg) {
                progressDialog.dismiss();
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_flowerparentlist;
    }


    public class FlowerParentListAdapter extends BaseAdapter {
        private List<FlowerParentListBean> flowerParents;

        public FlowerParentListAdapter(List<FlowerParentListBean> flowerParents) {
            this.flowerParents = flowerParents;
        }

        @Override
        public int getCount() {
            // A null or empty list reports zero rows, so getView is not asked for any.
            return CollectionUtils.isEmpty(flowerParents) ? 0 : flowerParents.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null instead of indexing into a null or empty list.
            return CollectionUtils.isEmpty(flowerParents) ? null : flowerParents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FlowerParentListBean flowerParent = flowerParents.get(position);
            // A recycled row view is reused; only a null one is inflated from the item layout.
            if (convertView == null) {
                convertView = ViewUtils.inflate(FlowerParentListAc.this, R.layout.item_flowerparentlist);
            }

            ImageView imageParentIcon = (ImageView) convertView.findViewById(R.id.image_parent_icon);
            TextView tvParentName = (TextView) convertView.findViewById(R.id.tv_parentName);
            TextView tvFlowerNum = (TextView) convertView.findViewById(R.id.tv_flowerNum);

            // A null entry leaves the row's views as they were, including content from a recycled
            // row.
            if (flowerParent != null) {
                // Glide rounds the avatar corners with radius 8 and shows the default avatar until
                // the image loads.
                Glide.with(FlowerParentListAc.this).load(flowerParent.headPicUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)).placeholder(R.drawable.icon_default_avatar))
                        .into(imageParentIcon);
                tvParentName.setText(flowerParent.name);
                // Prefixes the count with a plus sign, e.g. total 3 shows "+3".
                tvFlowerNum.setText("+" + flowerParent.total);

            }
            return convertView;
        }
    }
}
