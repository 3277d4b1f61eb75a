/*
 * List row for one mailbox question. bind shows its content, time and read state, and stores the
 * bean as the row's tag. A tap reads the bean back from the tag, sends a mark-as-read request and
 * opens the mail detail. When that request succeeds, the row switches to the read style if it
 * still shows the same mail. The bound callback then receives the id, and an UpdateIsreadEvent is
 * posted on the default EventBus.
 */
package com.almetra.business.main.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.framework.http.ApiCreator;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.event.UpdateIsreadEvent;
import com.almetra.business.main.model.QueryByPageBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 信箱问答列表item
 */


public class QueryMailListItemView extends LinearLayout {

    private TextView contentView;//内容
    private TextView detailView;//详情
    private TextView readStatusView;//阅读状态
    private TextView createTimeView;//创建时间
    private View bottomView;
    /**
     * Replaced on every bind; the response uses whichever callback the latest bind set.
     */
    private UpdateIsreadCallBack readCallBack;

    public QueryMailListItemView(Context context) {
        super(context);
    }

    public QueryMailListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public static QueryMailListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_query_mail_list);
    }

    public static QueryMailListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_query_mail_list);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.tv_content);
        detailView = findViewById(R.id.tv_detail);
        readStatusView = findViewById(R.id.tv_read_status);
        createTimeView = findViewById(R.id.tv_creatTime);
        bottomView = findViewById(R.id.view_bottom);

        // Set once at inflation. The listener reads the bean from the tag, so it acts on whatever
        // bind stored last.
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                QueryByPageBean bean= (QueryByPageBean) view.getTag();
                // Beans with an empty or null id do nothing. Otherwise the read request is sent
                // even for mail already read, and navigation starts without waiting for the
                // response.
                if(!TextUtils.isEmpty(bean.id)){
                    markAsRead(bean.id);
                    RouterManager.goMailDetail(bean.id,false);
                }
            }
        });
    }

    public void bind(QueryByPageBean info, boolean isShowBottom, UpdateIsreadCallBack callBack) {
        this.readCallBack = callBack;
        //1 已读 0未读
        if ("1".equals(info.isRead)) {
            readStatusView.setText("已读");
            readStatusView.setTextColor(getResources().getColor(R.color.text_color_hintText));
            readStatusView.setBackgroundResource(R.drawable.bg_notice_has_read);
            contentView.setTextColor(Color.parseColor("#888888"));
        } else {
            // Any isRead other than "1", null included, is shown as unread.
            readStatusView.setText("未读");
            readStatusView.setTextColor(getResources().getColor(R.color.white));
            readStatusView.setBackgroundResource(R.drawable.bg_notice_not_read);
            contentView.setTextColor(Color.parseColor("#333333"));
        }
        contentView.setText(info.content);
        createTimeView.setText(info.createTime);
        // The caller decides per row whether the bottom view shows, and both branches set
        // visibility so recycled rows are reset.
        if(isShowBottom){
            bottomView.setVisibility(VISIBLE);
        }else{
            bottomView.setVisibility(GONE);
        }
        // The tag must be set here, because the click handler and the response check both read it.
        setTag(info);
    }


    //将消息标为已读
    private void markAsRead(String id) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", id);
        // A new service object is created for each request.
        ApiCreator.getInstance().createApi(MainService.class).updateMailReadStatus(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> result) {
                Object tag = getTag();
                // Rows are recycled, so by the time the response arrives this view may show
                // another mail. The read style is applied only when the tag's id still equals the
                // requested id.
                if (tag instanceof QueryByPageBean && id.equals(((QueryByPageBean) tag).id)) {
                    readStatusView.setText("已读");
                    readStatusView.setTextColor(getResources().getColor(R.color.text_color_hintText));
                    readStatusView.setBackgroundResource(R.drawable.bg_notice_has_read);
                    contentView.setTextColor(Color.parseColor("#888888"));
                }
                // The callback and the event run on every success, even if the row now shows a
                // different mail.
                if (readCallBack != null) {
                    readCallBack.onReadUpdated(id);
                }
                EventBus.getDefault().post(new UpdateIsreadEvent());
            }

            @Override
            public void onError(int errCode, String message) {
                // On failure the row keeps its look, and neither the callback nor the event runs.
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Receives the id of a mail that the server accepted as read.
     */
    public interface UpdateIsreadCallBack {
        void onReadUpdated(String id);
    }

}
