/*
 * Declares an adapter shell for complaint rows. getItemCount reports zero, so a RecyclerView using
 * it shows no rows and never asks it to create or bind a holder. Its view holder only hands the
 * row view to the base class.
 */
package com.evlavan.evlavan.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OldComplaintRVAdapter extends RecyclerView.Adapter<OldComplaintRVAdapter.OldComplaintRVViewHolder> {

    @NonNull
    @Override
    public OldComplaintRVViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull OldComplaintRVViewHolder oldComplaintRVViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class OldComplaintRVViewHolder extends RecyclerView.ViewHolder {

        public OldComplaintRVViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
