/*
 * Read-only list of chosen users, shown by display name. The constructor adds the given users once
 * through addAll. Each row reuses the staff item layout with its add checkbox and status view
 * hidden, so only the name shows.
 */
package com.drabefen.base.sdk.meeting.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.clientcommon.beans.CompanyUserInfo;
import com.drabefen.base.sdk.R;
import com.drabefen.base.sdk.meeting.ui.base.RecyclerViewAdapter;
import com.drabefen.base.sdk.meeting.ui.base.RecyclerViewHolder;

import java.util.ArrayList;

/**
 * The selected users by name, as they were when the list was made.
 */
public class SelectedAdapter extends RecyclerViewAdapter<CompanyUserInfo> {

    public SelectedAdapter(ArrayList<CompanyUserInfo> users) {
        addAll(users);
    }

    @Override
    public RecyclerViewHolder<CompanyUserInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself;
        // passing true would attach each row twice.
        return new SelectedHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hst_contact_item_staff, parent, false));
    }

    static class SelectedHolder extends RecyclerViewHolder<CompanyUserInfo> {

        private final TextView name;

        SelectedHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.contacts_staff_name);
            // GONE rather than INVISIBLE, so the hidden views take no space in the row.
            itemView.findViewById(R.id.cb_add_user).setVisibility(View.GONE);
            itemView.findViewById(R.id.contacts_staff_status).setVisibility(View.GONE);
        }

        @Override
        public void bindViewHolder(int position, CompanyUserInfo item) {
            name.setText(item.getDisplayName());
        }
    }
}
