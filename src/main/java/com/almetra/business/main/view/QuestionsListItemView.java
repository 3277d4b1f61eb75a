/*
 * List row for one question. bind shows the title, the latest reply, the platform name with the
 * time, and a reply-state label, then stores the bean as the tag. A tap opens the question detail
 * with the bean serialized as JSON. When readType is "1", the tap also sends a request to clear
 * the new-reply state. On success the row hides its label if it still shows that question, and it
 * forwards the returned readType to the callback.
 */
package com.almetra.business.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.framework.http.ApiCreator;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.QuestionsListBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import java.util.TreeMap;

/**
 * 问题列表item
 */


public class QuestionsListItemView extends LinearLayout {

    private TextView titleView, descView;
    private TextView nameTimeView, readTypeView;
    /**
     * Replaced on every bind. If it is null, a successful read request changes nothing.
     */
    private UpdateReadTypeCallBack readTypeCallBack;

    public QuestionsListItemView(Context context) {
        super(context);
    }

    public QuestionsListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public static QuestionsListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_questionslist);
    }

    public static QuestionsListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_questionslist);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.tv_title);
        descView =  findViewById(R.id.tv_desc);
        nameTimeView =  findViewById(R.id.tv_nameAndTime);
        readTypeView =  findViewById(R.id.tv_readType);

        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                QuestionsListBean bean = (QuestionsListBean) view.getTag();
                // The detail screen receives the whole bean as a Gson JSON string, and navigation
                // happens before the read request.
                RouterManager.goQuestionDetail(new Gson().toJson(bean));
                // Only the "1" state sends a request; a tap in states "2" and "3" just opens the
                // detail.
                if ("1".equals(bean.readType)){
                    markAsRead(bean.id);
                }
            }
        });
    }

    public void bind(QuestionsListBean info, UpdateReadTypeCallBack callBack) {
        this.readTypeCallBack = callBack;
        //readType:1 有一条新回复 2 全部已回复 3 有待回复
        titleView.setText(info.questionTitle);
        // An empty or null latestReply hides the description, and both branches set visibility so
        // recycled rows are reset.
        if (TextUtils.isEmpty(info.latestReply)) {
            descView.setVisibility(GONE);
        } else {
            descView.setText(info.latestReply);
            descView.setVisibility(VISIBLE);
        }
        // Name and time are joined by one space, e.g. "X" and "Y" give "X Y".
        nameTimeView.setText(info.questionPlatformName + " " + info.questionTime);
        // A readType other than "1", "2" or "3" leaves the label's text and visibility as the
        // previous bind left them.
        if ("1".equals(info.readType)) {
            readTypeView.setText("您有一条新回复");
            readTypeView.setVisibility(VISIBLE);
        } else if ("2".equals(info.readType)) {
            readTypeView.setVisibility(GONE);
        } else if ("3".equals(info.readType)) {
            readTypeView.setText("待回复");
            readTypeView.setVisibility(VISIBLE);
        }
        // Both the click handler and the response check read the bean from this tag.
        this.setTag(info);
    }


    //将最新一条回复标记为已读
    private void markAsRead(String questionId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", questionId);
        ApiCreator.getInstance().createApi(MainService.class).updateQuestionReadType(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<QuestionsListBean>>() {
            @Override
            public void onSuccess(BaseResponse<QuestionsListBean> response) {
                // Without a bound callback the success is ignored entirely, and the label is not
                // hidden either.
                if (readTypeCallBack != null) {
                    // Ids are compared because the row may have been rebound to another question
                    // while the request ran.
                    if (getTag() instanceof QuestionsListBean && TextUtils.equals(((QuestionsListBean) getTag()).id, questionId)) {
                        readTypeView.setVisibility(GONE);
                    }
                    // The reported readType comes from the response data, not from a fixed value.
                    readTypeCallBack.onReadTypeUpdated(questionId, response.getData().readType);
                }
            }

            // Failures are ignored: the label stays and the callback is not called.
            @Override
            public void onError(int errCode, String message) {

            }
        });
    }

    public interface UpdateReadTypeCallBack {
        void onReadTypeUpdated(String questionId, String readType);
    }
}
