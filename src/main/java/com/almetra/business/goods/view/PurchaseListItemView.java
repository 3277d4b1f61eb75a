/*
 * Row view for one student in the purchase list. It shows the student name and fills a container
 * with one PurchaseListParentItemView per parent entry. Child rows are recycled in place: existing
 * children are rebound and shown, missing ones are inflated and appended, and surplus ones are
 * hidden, so the container never shrinks.
 */
package com.almetra.business.goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.business.goods.model.PurchaseListResponse;
import com.almetra.utils.ViewUtils;

import java.util.List;

public class PurchaseListItemView extends LinearLayout {

    private TextView studentNameText;
    private LinearLayout parentContainer;

    public PurchaseListItemView(Context context) {
        super(context);
    }

    public PurchaseListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchaseListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PurchaseListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_purchase_list_item);
    }

    public static PurchaseListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_purchase_list_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        studentNameText = findViewById(R.id.student_name);
        parentContainer = findViewById(R.id.parent_container);
    }

    public void bind(PurchaseListResponse.Data data) {
        studentNameText.setText(data.studentName);
        bindParents(data.parent);
    }

    private void bindParents(List<PurchaseListResponse.Parent> parents) {
        // An empty parent list hides the whole container, and its children stay attached for later
        // binds.
        if (CollectionUtils.isEmpty(parents)) {
            parentContainer.setVisibility(GONE);
        } else {
            parentContainer.setVisibility(VISIBLE);
            int childCount = parentContainer.getChildCount();
            int realCount = parents.size();

            for (int i = 0; i < realCount; i++) {
                PurchaseListParentItemView parentItemView;
                // 如果列表中有已经inflate的child，直接复用
                if (i < childCount) {
                    // The cast relies on parent_container holding only PurchaseListParentItemView
                    // children, which only this method adds.
                    parentItemView = (PurchaseListParentItemView) parentContainer.getChildAt(i);
                    parentItemView.setVisibility(VISIBLE);
                } else {
                    // 否则就inflate
                    parentItemView = PurchaseListParentItemView.inflate(parentContainer);
                    // New rows go to the end, so child index i always matches parent index i.
                    parentContainer.addView(parentItemView);
                }
                parentItemView.bind(parents.get(i));
            }

            // 如果最后有child是之前inflated的，隐藏掉
            if (childCount > realCount) {
                int unused = childCount - realCount;
                for (int i = 1; i <= unused; i++) {
                    View child = parentContainer.getChildAt(childCount - i);
                    child.setVisibility(GONE);
                }
            }
        }
    }
}
