/*
 * Shows one news item in full. The item arrives as a serialized NewsDao in the fragment arguments
 * and is read back in onCreate. onCreateView then fills the heading, a relative posting time, an
 * HTML body in a WebView and, when a file path is present, an image loaded with Glide. onAttach
 * captures the shared toolbar and drawer from the ApplicationConstant singleton, and onResume
 * reuses them to lock the drawer closed, show a back icon and header text, and pop the back stack
 * on navigation taps.
 */
package com.evlavan.evlavan.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.NewsDao;
import com.evlavan.evlavan.utils.ApplicationUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsDetailFragment extends IndiaSeaFarersBaseClassUI {


    private View rootView;
    private TextView tvNewsCategory, tvNewsHeading, tvTimeAgo;
    private WebView tvNewsDescr;
    private ImageView ivDetails;
    /**
     * Captured in onAttach and used by onCreateView and onResume for resources and Glide; the
     * fragment lifecycle runs onAttach before both.
     */
    private Context context;
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawerLayout;
    /**
     * The item being shown, set only from the "news" argument in onCreate; newInstance is what
     * supplies that argument.
     */
    private NewsDao newsObj;

    public NewsDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param newsDao Parameter 1.
     * @return A new instance of fragment NewsDetailFragment.
     */
    public static NewsDetailFragment newInstance(NewsDao newsDao) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        // Storing the NewsDao as Serializable lets it live in the arguments bundle, so onCreate
        // can rebuild it after the system recreates the fragment.
        args.putSerializable("news", newsDao);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationConstant.getInstance().getToolbar();
        actionBarDrawerToggle = ApplicationConstant.getInstance().getActionBarDrawerToggle();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the "news" key used in newInstance.
            newsObj = (NewsDao) getArguments().getSerializable("news");

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
        tvNewsCategory = rootView.findViewById(R.id.tv_category_title);

        // The category text is still set below, but INVISIBLE hides the view while keeping its
        // space in the layout.
        tvNewsCategory.setVisibility(View.INVISIBLE);

        tvNewsHeading = rootView.findViewById(R.id.tv_news_heading);
        tvTimeAgo = rootView.findViewById(R.id.tv_time_ago);
        tvNewsDescr = rootView.findViewById(R.id.tv_news_descr);
        ivDetails = rootView.findViewById(R.id.iv_news_image);
        // A null heading, category or time falls back to an empty string, so setText and the date
        // parse never receive null.
        String newsHeading = newsObj.getHeading() == null ? "" : newsObj.getHeading();
        String newsCat = newsObj.getCategory() != null ? newsObj.getCategory() : "";
        String timeAgo = newsObj.getDateTime() != null ? newsObj.getDateTime() : "";

        // The timestamp must look like year-month-day hour:minute:second, and it is read in the
        // device's default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(timeAgo);
            // Turns the absolute time into text relative to now with minute resolution, so a post
            // from 90 minutes earlier reads as "1 hour ago".
            timeAgo = DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
            Log.d("Time_elapsed", timeAgo);


        } catch (ParseException e) {
            // An empty or malformed timestamp throws here, and timeAgo keeps the raw string, which
            // is empty when the date was null, so that text is shown as is.
            e.printStackTrace();
            Log.d("Time_elapsed", e.toString());
        }

        tvNewsHeading.setText(newsHeading);
        tvNewsCategory.setText(newsCat);
        String mimeType = "text/html";
        String encoding = "UTF-8";
        // The description is rendered as UTF-8 HTML. The empty base and history URLs leave
        // relative links in it with no site to resolve against.
        tvNewsDescr.loadDataWithBaseURL("", newsObj.getDescription(), mimeType, encoding, "");
        tvTimeAgo.setText(timeAgo);

        // Without a file path no image request is made, and the ImageView keeps whatever the
        // layout gives it.
        if (newsObj.getFilePath() != null) {
            try {
                context.getResources().getDimensionPixelSize(R.dimen._5sdp);

                Glide.with(context)
                        .load(newsObj.getFilePath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e,
                                                        Object model,
                                                        Target<Drawable> target,
                                                        boolean isFirstResource) {

                                // Returning false from both callbacks lets Glide carry on with its
                                // default handling, which puts the loaded drawable or the error
                                // state on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource,
                                                           Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource,
                                                           boolean isFirstResource) {


                                return false;
                            }
                        })
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Locking the drawer closed stops it from being swiped open while the detail is shown, and
        // the back icon takes the toolbar's navigation slot.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        TextView textView = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        textView.setText(context.getResources().getString(R.string.news));


        // The listener is set again on each resume because the toolbar is shared, and another
        // screen may have replaced the listener in the meantime.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });


    }

    @Override
    public boolean onBackPressedFragment() {
        return false;
    }
}
