/*
 * Row view for one student, showing the name with a list of parent entries beneath it. bindData
 * hands the Parent list to bindParents, which grows the container as needed and hides leftover
 * children, so a reused row shows exactly the new entries.
 */
package com.almetra.business.paycost.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.business.paycost.model.PayCostStatusResponse;
import com.almetra.utils.ViewUtils;

import java.util.List;

public class PayCostStatusItemView extends LinearLayout {
    private TextView studentNameView;
    private LinearLayout parentContainer;

    public PayCostStatusItemView(Context context) {
        super(context);
    }

    public PayCostStatusItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCostStatusItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PayCostStatusItemView inflate(ViewGroup parentView){
        return ViewUtils.inflate(parentView,R.layout.layout_paycost_status_item);
    }

    public static PayCostStatusItemView inflate(Context context){
        return ViewUtils.inflate(context,R.layout.layout_paycost_status_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        studentNameView = findViewById(R.id.student_name);
        parentContainer = findViewById(R.id.parent_container);

    }

    public void bindData(PayCostStatusResponse.Data data){
        studentNameView.setText(data.studentName);

        bindParents(data.parent);
    }

    // Reuses existing child views, inflates missing ones and hides the surplus
    private void bindParents(List<PayCostStatusResponse.Parent> parents){
        // A null or empty list hides the whole container, but its children are kept for later
        // reuse.
        if(CollectionUtils.isEmpty(parents)){
            parentContainer.setVisibility(View.GONE);
        }else{
            parentContainer.setVisibility(View.VISIBLE);
            int parentCount = parentContainer.getChildCount();
            int size = parents.size();

            PayCostStatusParentItemView parentItemView ;

            for(int i=0;i<size;i++){
                // Children below the old count are reused and made visible again, since an earlier
                // bind may have hidden them. The cast requires every child in the container to be
                // a PayCostStatusParentItemView.
                if(i<parentCount){
                    parentItemView = (PayCostStatusParentItemView) parentContainer.getChildAt(i);
                    parentItemView.setVisibility(VISIBLE);
                }else{
                    // Inflated with the container as parent for layout params, then added
                    // explicitly.
                    parentItemView = PayCostStatusParentItemView.inflate(parentContainer);
                    parentContainer.addView(parentItemView);
                }

                parentItemView.bind(parents.get(i));
            }

            // Hides the surplus from the end. With 3 children and 1 parent, i runs from 1 to 2 and
            // hides indexes 2 and 1, leaving index 0 for the bound parent.
            if(parentCount>size){
                for(int i=1;i<=parentCount-size;i++){
                    parentContainer.getChildAt(parentCount-i).setVisibility(View.GONE);
                }
            }
        }
    }
}
