/*
 * Generic RecyclerView adapter that owns the item list and hands view creation and binding to
 * AdapterDelegates held in an AdapterDelegateManager. Subclasses supply delegates through
 * createDelegates, which the constructor calls once. The manager then maps each item to a view
 * type, onCreateViewHolder builds a ViewHolder from that type's delegate, and onBindViewHolder
 * binds the item with the same delegate. Every list change calls notifyDataSetChanged, and an
 * optional OnItemClickListener receives the item under a clicked row.
 */
package com.almetra.widget.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.delegate.AdapterDelegate;
import com.almetra.widget.recycleview.delegate.AdapterDelegateManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;
    protected Context context;
    private AdapterDelegateManager<T> delegateManager;
    private OnItemClickListener<T> onItemClickListener;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    /**
     * A supplied list is kept by reference, not copied, so the add and remove methods also change
     * the caller's list; null becomes a new empty list.
     */
    public BaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.items = data == null ? new ArrayList<T>() : data;

        delegateManager = new AdapterDelegateManager<>();

        // createDelegates runs inside this base constructor, before any subclass field
        // initializers or constructor body, so implementations cannot depend on subclass fields.
        registerDelegates();
    }

    public void addItems(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void prependItems(List<T> data) {
        items.addAll(0, data);
        notifyDataSetChanged();
    }

    public void addItem(T t) {
        items.add(t);
        notifyDataSetChanged();
    }

    public void removeItem(T t) {
        items.remove(t);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null only for an empty list; an out-of-range position on a non-empty list fails
     * inside List.get.
     */
    public T getItem(int position) {
        if (items.isEmpty()) {
            return null;
        }
        return items.get(position);
    }

    private void registerDelegates() {
        List<AdapterDelegate<T>> delegates = createDelegates();
        if (delegates != null) {
            for (AdapterDelegate<T> delegate : delegates) {
                if (delegate != null) {
                    delegateManager.addDelegate(delegate);
                }
            }
        }
    }

    protected abstract List<AdapterDelegate<T>> createDelegates();

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Uses a fixed view type instead of an assigned one, and the manager throws if that type
     * already has a delegate.
     */
    protected void registerDelegate(int viewType, AdapterDelegate<T> delegate) {
        if (delegate != null) {
            delegateManager.addDelegateForViewType(viewType, delegate);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(viewType, delegateManager.getDelegate(viewType).createView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    /**
     * The click handler is attached only if a listener was set when the row was bound, so a
     * listener set later reaches a row only after that row is bound again.
     */
    public void bindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, items.get(position));
        if (onItemClickListener != null) {
            bindClickListener(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * With no delegates, this falls back to RecyclerView's default type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasDelegates()) {
            return delegateManager.getItemViewType(items.get(position), position);
        } else {
            return super.getItemViewType(position);
        }
    }

    private void bindItem(ViewHolder holder, T item) {
        delegateManager.bindViewHolder(holder, item, holder.getAdapterPosition());
    }

    private boolean hasDelegates() {
        return delegateManager.getDelegateCount() > 0;
    }

    private void bindClickListener(final ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The item is looked up by the holder's current adapter position at click time
                    // rather than the position from binding, so moves since binding are respected.
                    onItemClickListener.onItemClick(view, holder, items.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T item);
    }
}
