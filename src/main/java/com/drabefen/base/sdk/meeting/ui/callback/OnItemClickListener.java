/*
 * Item click callback that receives a RecyclerViewAdapter of any element type, the clicked
 * position and the clicked view.
 */
package com.drabefen.base.sdk.meeting.ui.callback;

import android.view.View;

import com.drabefen.base.sdk.meeting.ui.base.RecyclerViewAdapter;

public interface OnItemClickListener {
    <T> void onItemClick(RecyclerViewAdapter<T> adapter, int position, View view);
}
