/*
 * Lists saved addresses, each row an inflated MyAddressListItemView. bindView passes the address
 * and the selectable flag to the row, so one flag fixed at construction governs every row of this
 * adapter.
 */
package com.almetra.business.integralmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.integralmall.modle.AddressListBean;
import com.almetra.business.integralmall.view.MyAddressListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class MyAddressListAdapter extends CommonAdapter<AddressListBean>{
    /**
     * Set only by the three-argument constructor; the context-only constructor leaves it false.
     */
    private boolean selectable;
    public MyAddressListAdapter(Context context) {
        super(context);
    }

    public MyAddressListAdapter(Context context, List<AddressListBean> data,boolean selectable) {
        super(context, data);
        this.selectable = selectable;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return MyAddressListItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, AddressListBean data, int position) {
        // Null entries skip binding, leaving the row's view as it was.
        if (data == null){
            return;
        }
        // The cast holds because createView only inflates MyAddressListItemView.
        MyAddressListItemView view = (MyAddressListItemView) holder.itemView;
        view.bindData(data,selectable);
    }
}
