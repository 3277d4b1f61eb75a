/*
 * Lists plain name strings in an AdapterView, one item_register_class row per name, with the name
 * shown in its tv_name TextView. A null or empty list counts as zero rows.
 */
package com.almetra.business.classcircle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

import java.util.List;

public class RegisterClassAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, and may be null. The adapter never calls notifyDataSetChanged
     * itself.
     */
    private List<String> names;

    public RegisterClassAdapter(List<String> names) {
        this.names = names;
    }

    @Override
    public int getCount() {
        // Guards against a null list so an adapter built with null shows an empty view instead of
        // throwing.
        if (names == null || names.size() < 1) {
            return 0;
        }
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return getName(position);
    }

    public String getName(int position) {
        // Returns null for a null or empty list. Otherwise an out-of-range position throws from
        // List.get.
        if (names == null || names.size() < 1) {
            return null;
        }
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row. Either way the TextView is looked up
            // again on every call.
            convertView = ViewUtils.inflate(parent, R.layout.item_register_class);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(getName(position));
        return convertView;
    }
}
