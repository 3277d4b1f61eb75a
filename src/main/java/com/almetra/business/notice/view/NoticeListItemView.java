/*
 * Draws one row of the school notice list: the title, the publish time and a read or unread badge.
 * The row is inflated from layout_notice_list_item and finds its text views once inflation
 * finishes. It stores the bound notice as its own tag, so the click handler can open that notice's
 * detail screen.
 */
package com.almetra.business.notice.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.notice.model.NoticeListResponse;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

public class NoticeListItemView extends LinearLayout {
    private TextView contentView;
    private TextView dateView;
    private TextView readStatusView;

    public NoticeListItemView(Context context) {
        super(context);
    }

    public NoticeListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static NoticeListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_notice_list_item);
    }

    public static NoticeListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_notice_list_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up only here, so bind and setDateVisible need an instance built from
        // the layout, not one made with the bare constructors.
        contentView = (TextView) findViewById(R.id.notice_content);
        dateView = (TextView) findViewById(R.id.notice_date);
        readStatusView = (TextView) findViewById(R.id.notice_read_status);

        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The tag is the item set by bind, so bind must run before the row is clicked.
                NoticeListResponse.Data data = (NoticeListResponse.Data) v.getTag();
                // Ids of zero or below open nothing; otherwise the id goes as a string, with a
                // flag that is true only when isRead is 1.
                if (data.id > 0L) {
                    RouterManager.openNoticeDetail(String.valueOf(data.id), data.isRead == 1);
                }
            }
        });
    }

    public void setDateVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden date frees its space in the row.
        dateView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void bind(NoticeListResponse.Data data) {
        contentView.setText(data.title);
        dateView.setText(data.publishTime);
        // Only 1 counts as read; 0 or any other value gets the white-text unread badge.
        if (data.isRead == 1) {
            readStatusView.setText("已读");
            readStatusView.setTextColor(getResources().getColor(R.color.text_color_hintText));
            readStatusView.setBackgroundResource(R.drawable.bg_notice_has_read);
        } else {
            readStatusView.setText("未读");
            readStatusView.setTextColor(getResources().getColor(R.color.white));
            readStatusView.setBackgroundResource(R.drawable.bg_notice_not_read);
        }
        setTag(data);
    }
}
