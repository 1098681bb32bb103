/*
 * Shows the picked MediaFiles as Glide-loaded thumbnails and appends one extra cell whose tap
 * calls back to the host to pick more. The item count and the view type both come from
 * mediaFiles.size(), so the extra cell is always the last position and drops out once the cap is
 * reached. The host owns the list and has to notify the adapter after adding files for the strip
 * to change.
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

import com.bumptech.glide.Glide;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.interfaces.AddMoreImagesListener;

import java.util.ArrayList;

import pl.aprilapps.easyphotopicker.MediaFile;

/**
 * The strip of photos picked for a complaint, followed by an "add more" cell while fewer than
 * five are picked. A tap on a photo shows it large in expandedView, which lies over rootView; a
 * tap on the large photo hides it again.
 */
public class SelectedImageRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cap on picked photos; at 5 the add-more cell is no longer counted.
     */
    private static final int MAX_PHOTOS = 5;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD_MORE = 1;

    private ImageView expandedView;
    private Context context;
    private ArrayList<MediaFile> mediaFiles;
    private AddMoreImagesListener addMoreImagesListener;

    public SelectedImageRVAdapter(View rootView, ImageView expandedView, Context context, ArrayList<MediaFile> mediaFiles, AddMoreImagesListener addMoreImagesListener) {
        this.expandedView = expandedView;
        this.context = context;
        this.mediaFiles = mediaFiles;
        this.addMoreImagesListener = addMoreImagesListener;
        // Set once here, so one tap anywhere on the enlarged photo hides it; a new adapter on the
        // same view replaces this listener.
        expandedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last photo is the add-more cell, e.g. with 3 photos positions 0 to
        // 2 are photos and 3 is add-more.
        return position < mediaFiles.size() ? TYPE_PHOTO : TYPE_ADD_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD_MORE) {
            return new AddMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.add_more_image_rv_item, parent, false));
        }
        return new SelectedImageViewHolder(LayoutInflater.from(context).inflate(R.layout.selected_image_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Add-more cells need no binding, since their listener is fixed when they are created.
        if (holder instanceof SelectedImageViewHolder) {
            Glide.with(context).load(mediaFiles.get(position).getFile()).into(((SelectedImageViewHolder) holder).ivSelectedImage);
        }
    }

    @Override
    public int getItemCount() {
        // Worked: 3 photos give 4 items, 4 give 5, and 5 give 5 with no add-more cell.
        return mediaFiles.size() < MAX_PHOTOS ? mediaFiles.size() + 1 : mediaFiles.size();
    }

    class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSelectedImage;

        SelectedImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivSelectedImage = itemView.findViewById(R.id.iv_selected_image);
            ivSelectedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at tap time, so the photo enlarged is the one now at this
                    // row, loaded into the shared expanded view before it is shown.
                    Glide.with(context).load(mediaFiles.get(getAdapterPosition()).getFile()).into(expandedView);
                    expandedView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    class AddMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAddMore;

        AddMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAddMore = itemView.findViewById(R.id.tv_add_more);
            tvAddMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMoreImagesListener.addMoreImagesListener();
                }
            });
        }
    }
}
