/*
 * Shows a complaint's comments as a scrolling list, one row per CommentsDao, with the comment text
 * and its creation timestamp. The adapter keeps the caller's list and reads it on every bind and
 * count, so changes to that list show only after the caller notifies the adapter. Each row's views
 * are looked up once in the view holder and reused for every bind.
 */
package com.evlavan.evlavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.dao.CommentsDao;

import java.util.ArrayList;

public class ComplaintCommentsAdapter extends RecyclerView.Adapter<ComplaintCommentsAdapter.ComplaintComments>{
    /**
     * The caller's own list, kept without copying; item count and row contents both come from it.
     */
    ArrayList<CommentsDao> commentList;
    Context context;

    public ComplaintCommentsAdapter(ArrayList<CommentsDao> commentList, Context context){
        this.commentList=commentList;
        this.context=context;
    }

    @NonNull
    @Override
    public ComplaintComments onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached (false), so the RecyclerView adds the row
        // itself while the layout params still come from the parent.
        return new ComplaintComments(LayoutInflater.from(context).inflate(R.layout.item_comment,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintComments holder, int position) {
        // Comment text and created_at are shown exactly as stored. The date is not reformatted
        // here. A null one clears the recycled row's text.
        CommentsDao comment=commentList.get(position);
        if(comment.getComment()!=null){
            holder.tvComments.setText(comment.getComment());
        }else{
            holder.tvComments.setText(null);
        }
        if(comment.getCreated_at()!=null){
            holder.dateTime.setText(comment.getCreated_at());
        }else{
            holder.dateTime.setText(null);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list gives an empty view.
        return commentList.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; the two text views
     * are found once per inflated row.
     */
    class ComplaintComments extends RecyclerView.ViewHolder {
        private TextView tvComments;
        private ImageView ivTick;
        private TextView dateTime;

        public ComplaintComments(@NonNull View itemView) {
            super(itemView);
            tvComments=itemView.findViewById(R.id.tv_comment);
            dateTime=itemView.findViewById(R.id.tv_complain_date_time);
        }
    }
}
