/*
 * Ordered list of grid children backed by a view-to-Child cache. Inserting a view that was seen
 * before reuses its existing Child and that Child's scroll state. removeChild and removeChildAt
 * take the Child out of the ordered list but leave the cache untouched. clear stops each child's
 * scroll and then empties both structures.
 */
package com.almetra.widget.handygridview;

import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class Children {
    private HandyGridView gridView;
    private LinkedHashMap<View, Child> viewToChild = new LinkedHashMap<View, Child>();
    private LinkedList<Child> children = new LinkedList<Child>();

    public Children(HandyGridView gridView) {
        this.gridView = gridView;
    }

    public void insertChild(int index, View childView) {
        Child child = viewToChild.get(childView);
        if (child == null) {
            child = new Child(childView);
            child.setGridView(gridView);
            viewToChild.put(childView, child);
        }
        children.add(index, child);
    }

    /**
     * @return Returns true if this list changed as a result of the call
     */
    public boolean removeChild(Child child) {
        return children.remove(child);
    }

    public void removeChildAt(int index) {
        children.remove(index);
    }

    public Child getChild(int index) {
        return children.get(index);
    }

    public int indexOfView(View child) {
        Child c = viewToChild.get(child);
        // A result of -2 means the view has not been inserted since the last clear; -1 from
        // indexOf means the view is cached but currently removed from the list.
        if (c == null) return -2;
        return children.indexOf(c);
    }

    public int getCount() {
        return children.size();
    }

    public void clear() {
        viewToChild.clear();
        Iterator<Child> iterator = children.iterator();
        while (iterator.hasNext()) {
            Child child = iterator.next();
            child.stopScroll();
            iterator.remove();
        }
    }
}
