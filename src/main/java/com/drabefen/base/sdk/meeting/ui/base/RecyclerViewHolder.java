package com.drabefen.base.sdk.meeting.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of RecyclerViewAdapter: subclasses show one item.
 */
public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindViewHolder(int position, T item);
}
