package com.almetra.widget.city;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List whose letter group header stays pinned at the top while the group's rows scroll under it.
 * Positions in its callbacks are indexes into the adapter's data.
 */
public class StickyListHeadersListView extends ListView {

    private TextView stickyHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof CityListAdapter) || adapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        if (first >= adapter.getCount()) {
            return;
        }
        if (stickyHeader == null) {
            stickyHeader = CityListAdapter.createHeaderView(getContext());
        }
        stickyHeader.setText(((CityListAdapter) adapter).getHeaderText(first));
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, getWidth(), stickyHeader.getMeasuredHeight());
        // The next group's header pushes the pinned one up as it arrives.
        int offset = 0;
        View second = getChildAt(1);
        if (second != null && first + 1 < adapter.getCount()
                && !((CityListAdapter) adapter).getHeaderText(first + 1).equals(stickyHeader.getText().toString())) {
            offset = Math.min(0, second.getTop() - stickyHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }
}
