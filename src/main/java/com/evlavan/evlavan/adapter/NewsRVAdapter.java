/*
 * Shows news items as rows with a heading, a grey relative date and an image, and opens a
 * swipeable detail pager on tap. onBindViewHolder reads newsDaoArrayList at the row's index. The
 * click listener instead sends daoArrayList, the fourth constructor argument, together with the
 * tapped position, so the pager opens at that index of that list. The two lists must therefore
 * line up item for item for the tapped row and the opened page to agree.
 */
package com.evlavan.evlavan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.dao.NewsDao;
import com.evlavan.evlavan.fragment.NewsDetailViewPagerFragment;
import com.evlavan.evlavan.utils.ApplicationUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

public class NewsRVAdapter extends RecyclerView.Adapter<NewsRVAdapter.NewsRVViewHolder> {

    private Context context;
    private ArrayList<NewsDao> newsDaoArrayList;
    /**
     * Passed whole to the detail pager on click; it is not used for binding.
     */
    private ArrayList<NewsDao> daoArrayList;
    private String currentFragment;

    public NewsRVAdapter(Context context, ArrayList<NewsDao> newsDaoArrayList, String currentFragment, ArrayList<NewsDao> daoArrayList) {
        this.context = context;
        this.newsDaoArrayList = newsDaoArrayList;
        this.currentFragment = currentFragment;
        this.daoArrayList = daoArrayList;
    }

    @NonNull
    @Override
    public NewsRVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsRVViewHolder(LayoutInflater.from(context).inflate(R.layout.news_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsRVViewHolder holder, int position) {
        NewsDao newsDao = newsDaoArrayList.get(position);

        String newsHeading = "";
        String newsDate = "";
        if (newsDao.getHeading() != null) newsHeading = newsDao.getHeading();

        // A missing date leaves newsDate empty, which makes the parse below throw and leaves the
        // row's date blank.
        if (newsDao.getDateTime() != null) newsDate = newsDaoArrayList.get(position).getDateTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // If parsing fails, newsDate keeps the raw string and that is shown instead of a relative
        // phrase. Only ParseException is caught here.
        try {
            long timeInMilliseconds = Objects.requireNonNull(format.parse(newsDate)).getTime();
            // Uses minute resolution, so a story from 45 minutes ago reads like "45 minutes ago"
            // rather than counting seconds.
            newsDate = DateUtils.getRelativeTimeSpanString(timeInMilliseconds, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();

            Log.d("Time_elapsed", newsDate);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("Time_elapsed", e.toString());
        }

        holder.newsHeading.setText(newsHeading);
        // A leading space is put before the date, and the grey span covers the whole string, space
        // included.
        SpannableString newsDateSpannable = new SpannableString(" " + newsDate);
        newsDateSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorGrey)), 0, newsDateSpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.newsCategory.setText(newsDateSpannable);

        // The default news icon is set first on each bind. It stays when the item has no file
        // path, and Glide replaces it when a load succeeds.
        holder.newsIV.setImageResource(R.drawable.ic_icons8_news_50);

        int imageSize = context.getResources().getDimensionPixelSize(R.dimen._5sdp);

        if (newsDaoArrayList.get(position).getFilePath() != null) {
            try {
                // Glide loads the path asynchronously into the ImageView and cross-fades the
                // result in. Calling into on a view cancels any earlier request for that same
                // view, which matters when rows are recycled.
                Glide.with(context)
                        .load(newsDaoArrayList.get(position).getFilePath()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false; // important to return false so the error placeholder can be placed
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable on the view itself.
                        return false;
                    }
                }).transition(DrawableTransitionOptions.withCrossFade()).into(holder.newsIV);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return newsDaoArrayList.size();
    }

    public class NewsRVViewHolder extends RecyclerView.ViewHolder {
        private ImageView newsIV;
        private TextView newsHeading;
        private TextView newsCategory;

        public NewsRVViewHolder(@NonNull View itemView) {
            super(itemView);

            newsIV = itemView.findViewById(R.id.news_iv);
            newsHeading = itemView.findViewById(R.id.tv_news_heading);
            newsCategory = itemView.findViewById(R.id.news_category);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("newsList", daoArrayList);
                    // The adapter position at click time is the index within newsList that the
                    // pager should open at.
                    bundle.putInt("position", NewsRVViewHolder.this.getAdapterPosition());

                    ApplicationUtil.getInstance()
                            .openClassReplace(NewsDetailViewPagerFragment.newInstance("", bundle));
                }
            });
        }
    }
}
