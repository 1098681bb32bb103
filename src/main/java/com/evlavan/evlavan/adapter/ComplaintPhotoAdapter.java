/*
 * Shows a complaint's attached photos in a list, loading each image with Glide from a base URL
 * joined to the document's relative path. The base URL is given once to the constructor and used
 * for every row, and pictureList is read on each bind and count. Images are center-cropped, fade
 * in, and are kept in neither Glide's memory cache nor its disk cache, so scrolling a row back
 * into view fetches the image again.
 */
package com.evlavan.evlavan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.dao.DocumentDao;

import java.util.ArrayList;

public class ComplaintPhotoAdapter  extends RecyclerView.Adapter<ComplaintPhotoAdapter.ViewHolder> {
    Context context;
    ArrayList<DocumentDao> pictureList;
    /**
     * Prefix joined to each DocumentDao path; if it is null, no image is loaded for any row.
     */
    String photoUrl;

    public ComplaintPhotoAdapter(Context context, ArrayList<DocumentDao> pictureList, String photoUrl) {
        this.context = context;
        this.pictureList = pictureList;
        this.photoUrl=photoUrl;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_complain_photos, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DocumentDao photo=pictureList.get(position);
        // A load is only started when both the base and the item path are non-null. Otherwise the
        // view is cleared, and any load still running for the row's earlier photo is cancelled.
        if(photoUrl!=null && photo.getPath()!=null) {
            String imagePath = photoUrl + photo.getPath();
            // Both listener callbacks return false, which lets Glide go on with its default
            // handling: it sets the drawable on success and shows the error drawable on failure.
            Glide.with(context).load(imagePath).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions()
                    .transform(new CenterCrop()).error(R.drawable.ic_user)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.ivComplaintPhoto);
        } else {
            holder.ivComplaintPhoto.setImageDrawable(null);
            Glide.with(context).load((String) null).into(holder.ivComplaintPhoto);
        }
    }

    @Override
    public int getItemCount() {
        // One row per document; pictureList must be non-null.
        return pictureList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivComplaintPhoto;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivComplaintPhoto=itemView.findViewById(R.id.iv_complain_photo);
        }
    }
}
