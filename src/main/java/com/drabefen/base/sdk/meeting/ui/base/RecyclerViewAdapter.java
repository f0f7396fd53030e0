/*
 * Base RecyclerView adapter that keeps items in its own list and hands each holder its position
 * and item at bind time. The mutators change only that list and call no notify method, so callers
 * must refresh the view themselves.
 */
package com.drabefen.base.sdk.meeting.ui.base;

import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.base.sdk.meeting.ui.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder<T>> {

    protected final List<T> data = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    @Override
    public final void onBindViewHolder(RecyclerViewHolder<T> holder, int position) {
        holder.bindViewHolder(position, this.getItem(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final List<T> getData() {
        return this.data;
    }

    public final T getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        return data != null && position >= 0 && position < data.size() ? this.data.get(position) : null;
    }

    public final void add(T t) {
        // Duplicates are detected with equals; the addAll methods below do not check, so they can
        // insert items already present.
        if (!data.contains(t)) {
            data.add(t);
        }
    }

    public final void add(int index, T t) {
        if (!data.contains(t)) {
            // An index outside 0 to size makes the underlying List.add throw.
            data.add(index, t);
        }
    }

    public final void addAll(List<T> list) {
        if (list != null && list.size() != 0) {
            data.addAll(list);
        }
    }

    public final void addAll(Collection<T> collection) {
        if (collection != null && collection.size() != 0) {
            data.addAll(collection);
        }
    }

    public final void addAll(int position, List<T> list) {
        if (list != null && list.size() != 0) {
            data.addAll(position, list);
        }
    }

    public final void remove(T t) {
        if (t == null) {
            return;
        }
        data.remove(t);
    }

    public final void removeAll(List<T> list) {
        if (list != null && list.size() != 0) {
            data.removeAll(list);
        }
    }

    public final void clear() {
        data.clear();
    }

    public final boolean contains(T t) {
        return data.contains(t);
    }

}
