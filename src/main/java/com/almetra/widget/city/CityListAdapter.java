/*
 * Adapts a list of string maps into rows built in code: a grey header text above a name text. Each
 * row's letter comes from getHeaderText. The header shows only when the letter differs from the
 * row before, so in a list sorted by spell each group's first row carries the letter.
 * createHeaderView and dp are package-visible so that other classes in this package can build
 * matching headers.
 */
package com.almetra.widget.city;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of place names ("name"), grouped under the upper-case first letter of their "spell". A
 * row that starts a letter group shows the letter above the name.
 */
public class CityListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference. Each map supplies "name" and may supply "spell".
     */
    private final ArrayList<HashMap<String, String>> data;

    public CityListAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so positions are never requested from it.
        return data == null ? 0 : data.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The letter group of a row, "#" when it has no spell.
     */
    public String getHeaderText(int position) {
        String spell = data.get(position).get("spell");
        // For example, a spell of "beijing" gives "B". toUpperCase uses the default locale.
        return spell == null || spell.isEmpty() ? "#" : spell.substring(0, 1).toUpperCase();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is always one built below, with the header as child 0 and the name as
        // child 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(createHeaderView(context));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(Color.parseColor("#333333"));
            int padding = dp(context, 12);
            name.setPadding(padding, padding, padding, padding);
            row.addView(name);
        }
        TextView header = (TextView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        String letter = getHeaderText(position);
        header.setText(letter);
        // For spells "anshan", "baoding" and "beijing", the headers read A shown, B shown and B
        // hidden. Setting GONE explicitly matters because a recycled row may have shown its
        // header.
        header.setVisibility(position == 0 || !letter.equals(getHeaderText(position - 1)) ? View.VISIBLE : View.GONE);
        name.setText(data.get(position).get("name"));
        return row;
    }

    static TextView createHeaderView(Context context) {
        TextView header = new TextView(context);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        header.setTextColor(Color.parseColor("#888888"));
        header.setBackgroundColor(Color.parseColor("#F2F2F2"));
        header.setPadding(dp(context, 12), dp(context, 4), dp(context, 12), dp(context, 4));
        return header;
    }

    static int dp(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 4 dp at density
        // 2.625 is 10.5, and 10.5 + 0.5 = 11 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
