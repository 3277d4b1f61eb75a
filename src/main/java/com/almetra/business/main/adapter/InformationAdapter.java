/*
 * Supplies the news list adapter: it gives the base adapter a text delegate and an image delegate.
 * Each InfoListResponse.Data row is drawn by the delegate whose view type equals the item's
 * itemType().
 */
package com.almetra.business.main.adapter;

import android.content.Context;

import com.almetra.business.main.delegate.ImageInformationDelegate;
import com.almetra.business.main.delegate.TextInformationDelegate;
import com.almetra.business.main.model.InfoListResponse;
import com.almetra.widget.recycleview.adapter.BaseAdapter;
import com.almetra.widget.recycleview.delegate.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends BaseAdapter<InfoListResponse.Data> {

    public InformationAdapter(Context context, List<InfoListResponse.Data> items) {
        super(context, items);
    }

    @Override
    protected List<AdapterDelegate<InfoListResponse.Data>> createDelegates() {
        List<AdapterDelegate<InfoListResponse.Data>> delegates = new ArrayList<>();
        // The text delegate claims itemType() 1 and the image delegate claims 2, so an item of any
        // other type matches neither.
        delegates.add(new TextInformationDelegate());
        delegates.add(new ImageInformationDelegate());
        return delegates;
    }
}
