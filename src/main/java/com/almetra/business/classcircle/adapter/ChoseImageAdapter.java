/*
 * Keeps the ordered Uris of chosen images for a drag-sortable GridView, drawing each Uri with a
 * ChoseImageItemView. A Uri.EMPTY entry marks the add-image cell, which canMove refuses to drag.
 * Uris are copied into an internal list. Every mutator except the drag callback calls
 * notifyDataSetChanged so the grid redraws. The grid is captured on the first getView so that
 * removeItemView can map a child view back to its list position.
 */
package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.almetra.business.classcircle.view.ChoseImageItemView;
import com.almetra.widget.handygridview.scrollrunner.OnItemMovedListener;

import java.util.ArrayList;
import java.util.List;

public class ChoseImageAdapter extends BaseAdapter implements OnItemMovedListener {

    private Context context;
    /**
     * Owned list: constructor and setUris copy the caller's Uris into it, so later changes to the
     * caller's list do not show here.
     */
    private List<Uri> uris = new ArrayList<>();
    private int maxCount;
    /**
     * Null until the first getView call, so removeItemView can only run once the grid has drawn at
     * least one cell.
     */
    private GridView gridView;

    public ChoseImageAdapter(Context context, List<Uri> uris) {
        this.context = context;
        this.uris.addAll(uris);
    }

    public void setUris(List<Uri> uris) {
        this.uris.clear();
        this.uris.addAll(uris);
        notifyDataSetChanged();
    }

    public void removeUri(Uri uri) {
        this.uris.remove(uri);
        notifyDataSetChanged();
    }

    public void addUri(Uri uri) {
        this.uris.add(uri);
        notifyDataSetChanged();
    }

    public void addUris(List<Uri> uris) {
        this.uris.addAll(uris);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    @Override
    public Object getItem(int position) {
        return getUri(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Uri getUri(int position) {
        return uris.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (gridView == null) {
            // The parent is assumed to be a GridView; any other parent type throws
            // ClassCastException here.
            this.gridView = (GridView) parent;
        }
        if (convertView == null) {
            convertView = ChoseImageItemView.inflate(parent);
        }
        ChoseImageItemView itemView = (ChoseImageItemView) convertView;
        itemView.setImageUri(uris.get(position));
        return itemView;
    }

    @Override
    public void onItemMoved(int from, int to) {
        // Remove-then-insert shifts the items in between, e.g. [a,b,c] moved 0→2 gives [b,c] then
        // [b,c,a].
        Uri uri = this.uris.remove(from);
        this.uris.add(to, uri);
    }

    @Override
    public boolean canMove(int position) {
        // Every image may move; the add cell stays last.
        return !isPlaceholder(position);
    }

    /**
     * The Uri.EMPTY item is the add-image cell, not an image.
     */
    public boolean isPlaceholder(int position) {
        return Uri.EMPTY.equals(getUri(position));
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<Uri> getUris() {
        // Returns the live internal list, not a copy, so callers that change it bypass
        // notifyDataSetChanged.
        return uris;
    }

    public void removeItemView(View itemView) {
        int index = gridView.indexOfChild(itemView);
        // A view that isn't a child gives -1 and is ignored.
        if (index < 0) {
            return;
        }
        // Child indexes count only visible cells, so the first visible position is added, e.g.
        // child 2 with first visible 5 removes item 7.
        index = index + gridView.getFirstVisiblePosition();
        this.uris.remove(index);
        notifyDataSetChanged();
    }
}
