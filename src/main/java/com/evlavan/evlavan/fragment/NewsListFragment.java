/*
 * Loads the news feed from the server and shows it as a vertical list. onCreateView shows a
 * progress bar and hides the list. When ApplicationConstant.isConnected is true, onResume enqueues
 * a Retrofit call carrying the stored user token. The callback swaps the spinner for the list and
 * passes the body to parseNewsDetails, which gives each item a category title and a full image
 * path before it builds the adapter. A scroll-to-top button appears only while the list is
 * scrolled away from its first item, and the shared toolbar and drawer captured in onAttach are
 * set up again on every resume.
 */
package com.evlavan.evlavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.NewsRVAdapter;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.NewResponseBean;
import com.evlavan.evlavan.dao.NewsDao;
import com.evlavan.evlavan.dao.RpslCategoryBean;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;

import java.util.ArrayList;
import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListFragment extends IndiaSeaFarersBaseClass {

    private View rootView;
    private RecyclerView rvNewsList;
    private Context context;
    /**
     * Starts empty and is replaced by the server's list in parseNewsDetails; the adapter is handed
     * this same list.
     */
    private ArrayList<NewsDao> newsDaoArrayList = new ArrayList<>();
    private NewsRVAdapter newsRVAdapter;
    /**
     * The last non-null response body. parseNewsDetails reads it, so it has to be set before that
     * call.
     */
    private NewResponseBean newResponseBean;
    private ImageView ivScrollToTop;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawerLayout;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    public static NewsListFragment newInstance(String param1, String param2) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The toolbar, toggle and drawer are shared objects held by the ApplicationConstant
        // singleton, captured here so that onResume can reconfigure them.
        toolbar = ApplicationConstant.getInstance().getToolbar();
        actionBarDrawerToggle = ApplicationConstant.getInstance().getActionBarDrawerToggle();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        rvNewsList = rootView.findViewById(R.id.rv_news_list);
        ivScrollToTop = rootView.findViewById(R.id.iv_scroll_to_top);
        progressBar = rootView.findViewById(R.id.progress_dialog);
        // The spinner stays visible and the list stays gone until the network callback, or the
        // offline branch in onResume, changes them.
        progressBar.setVisibility(View.VISIBLE);
        rvNewsList.setVisibility(View.GONE);
        ivScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Scrolls so that the first item snaps to the top of the list
                    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                        @Override
                        protected int getVerticalSnapPreference() {
                            return LinearSmoothScroller.SNAP_TO_START;
                        }
                    };
                    // Target position 0 is the first item. The scroll runs only when a layout
                    // manager exists, and parseNewsDetails is what installs one, so a tap before
                    // the first response does nothing.
                    smoothScroller.setTargetPosition(0);
                    if (rvNewsList.getLayoutManager() != null) {
                        rvNewsList.getLayoutManager().startSmoothScroll(smoothScroller);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rvNewsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast is needed because the listener only gets a generic layout manager.
                // parseNewsDetails installs a LinearLayoutManager, and before that this value is
                // null.
                LinearLayoutManager lm = (LinearLayoutManager) rvNewsList.getLayoutManager();

                if (lm != null) {
                    // Any first visible position above 0, for example 3 after scrolling down,
                    // shows the button, and position 0 hides it. The visibility checks avoid
                    // setting the same state again on every scroll event.
                    if(lm.findFirstVisibleItemPosition() > 0){
                        if (ivScrollToTop.getVisibility() != View.VISIBLE){
                            ivScrollToTop.setVisibility(View.VISIBLE);
                        }
                    }else {
                        if (ivScrollToTop.getVisibility() == View.VISIBLE){
                            ivScrollToTop.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The toggle is used only when the singleton holds one; syncState brings its indicator in
        // line with the drawer's current state.
        if (actionBarDrawerToggle != null){
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
            actionBarDrawerToggle.syncState();
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView textView = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        textView.setText(context.getResources().getString(R.string.news_header));
        // The back icon and click listener are set after syncState, so they, and not the toggle's
        // drawer indicator, end up on the shared toolbar.
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });

        // The fetch runs on every resume, so coming back to this screen reloads the list. When
        // offline, the spinner is hidden, the list stays gone, and a snackbar is shown instead.
        if (ApplicationConstant.isConnected){
            getNewsList();
        }else {
            progressBar.setVisibility(View.GONE);
            showSnackBar();
        }

    }

    private void getNewsList() {
        // The stored user token is sent as a Bearer value. enqueue runs the request in the
        // background, and Retrofit on Android delivers the callbacks on the main thread, where the
        // views below are touched.
        Call<NewResponseBean> call = APIClient.getClient().getNewsList("Bearer "+ IndianSeaPrefrence.getInstance().getUserToken(context));
        call.enqueue(new Callback<NewResponseBean>() {
            @Override
            public void onResponse(@androidx.annotation.NonNull Call<NewResponseBean> call, @androidx.annotation.NonNull Response<NewResponseBean> response) {
                // The spinner is swapped for the list even when the body is null; in that case the
                // list keeps its previous state, which on a first load means no adapter.
                progressBar.setVisibility(View.GONE);
                rvNewsList.setVisibility(View.VISIBLE);
                if (response.body() != null) {
                    newResponseBean = response.body();
                    parseNewsDetails();
                }
            }

            @Override
            public void onFailure(@androidx.annotation.NonNull Call<NewResponseBean> call, @androidx.annotation.NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                rvNewsList.setVisibility(View.VISIBLE);
                // isAdded guards getResources, which throws once the fragment is detached, for
                // example when the user leaves before the request fails.
                if (!isAdded()) return;
                ApplicationUtil.getInstance().showErrorMessageDialog(context, getResources().getString(R.string.opps_please_check_internet));
            }
        });
    }

    private void parseNewsDetails() {
        // If the response has no news container, the previous list is kept (empty at first) and
        // the adapter is still rebuilt from it.
        if (newResponseBean.getNewsDaoArrayList() != null){
            newsDaoArrayList = newResponseBean.getNewsDaoArrayList().getNewsDaoArrayList();
            for (int i = 0; i < newResponseBean.getNewsDaoArrayList().getNewsDaoArrayList().size(); i++) {
                final NewsDao newsObject = newsDaoArrayList.get(i);

                // Collections2.filter gives a live view of the response's categories, keeping
                // those whose id equals this item's category id.
                Collection<RpslCategoryBean> filtered = Collections2.filter(newResponseBean.getCategoryBeanArrayList(), new Predicate<RpslCategoryBean>() {
                    @Override
                    public boolean apply(RpslCategoryBean input) {
                        return newsObject.getCategoryId() == input.getId();
                    }
                });
                if (filtered != null) {
                    // Only the first match is used. For example, category id 4 checked against
                    // categories with ids 2 and 4 gives the title of the id 4 entry, and no match
                    // gives an empty category.
                    if (filtered.size() >= 1) {
                        ArrayList<RpslCategoryBean> arrayList = new ArrayList<>(filtered);
                        String category = arrayList.get(0).getTitle();
                        newsObject.setCategory(category);
                    } else {
                        newsObject.setCategory("");
                    }
                } else {
                    newsObject.setCategory("");
                }

                // The response's base URL and the item's relative path are joined as plain
                // strings, with no separator added between them.
                newsObject.setFilePath(newResponseBean.getUrl() + newsDaoArrayList.get(i).getFilePath());
            }
        }
        // A new adapter and a new layout manager are installed on each response, so each reload
        // replaces the whole list and the list starts again from its first item.
        newsRVAdapter = new NewsRVAdapter(context, newsDaoArrayList, NewsListFragment.class.getName(), newsDaoArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvNewsList.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off, so the list does not pass its scroll deltas on to a
        // scrolling parent.
        rvNewsList.setNestedScrollingEnabled(false);
        rvNewsList.setAdapter(newsRVAdapter);
    }


    @Override
    public boolean onBackPressedFragment() {
        return false;
    }
}
