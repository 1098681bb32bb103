/*
 * Builds the home screen: a fixed list of grievance entries taken from app resources and a short
 * news list fetched from the server. onAttach keeps the context plus the shared toolbar, drawer
 * toggle and drawer layout, and onCreateView sets up both RecyclerViews and shows the progress
 * bar. onResume restores the drawer icon and menu, wires the complaint link and, when connected,
 * requests news. The news callback fills newResponseBean, and parseNewsDetails resolves each
 * item's category title and full file path. The first three items then go to the adapter along
 * with the whole list.
 */
package com.evlavan.evlavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.GrievanceRVAdapter;
import com.evlavan.evlavan.adapter.NewsRVAdapter;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.GrievanceDao;
import com.evlavan.evlavan.dao.NewResponseBean;
import com.evlavan.evlavan.dao.NewsDao;
import com.evlavan.evlavan.dao.RpslCategoryBean;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends IndiaSeaFarersBaseClassUI {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawerLayout;
    private CardView grievanceCardView;
    private RecyclerView grievanceRV, newsRV;
    private String mParam1;
    private String mParam2;
    private Context context;
    private NewResponseBean newResponseBean;
    /**
     * Starts empty so parseNewsDetails can still build an adapter when the response has no news
     * list. After parsing, it points at the list held inside newResponseBean, not a copy.
     */
    private ArrayList<NewsDao> newsDaoArrayList = new ArrayList<>();
    private TextView trackYourComplainTV, tvSeeAll;
    private ProgressBar progressBar;

    public DashboardFragment() {

    }

    public static DashboardFragment newInstance(String param1, String param2) {
        DashboardFragment dashboardFragment = new DashboardFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, param1);
        bundle.putString(ARG_PARAM2, param2);
        dashboardFragment.setArguments(bundle);
        return dashboardFragment;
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        grievanceCardView = view.findViewById(R.id.grievance_card_view);
        grievanceRV = view.findViewById(R.id.grievance_rv);
        trackYourComplainTV = view.findViewById(R.id.track_your_complain_tv);
        newsRV = view.findViewById(R.id.news_rv);
        tvSeeAll = view.findViewById(R.id.tv_see_all);

        grievanceRV.setHasFixedSize(true);

        progressBar = view.findViewById(R.id.progress_dialog);
        // The progress bar is shown and the news list hidden until the news callback swaps them.
        progressBar.setVisibility(View.VISIBLE);
        newsRV.setVisibility(View.GONE);
        newsRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        grievanceRV.setLayoutManager(linearLayoutManager);
        grievanceRV.setNestedScrollingEnabled(false);
        LinearLayoutManager newsLayoutManager = new LinearLayoutManager(context);
        newsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsRV.setLayoutManager(newsLayoutManager);
        newsRV.setNestedScrollingEnabled(false);
        ArrayList<GrievanceDao> grievanceDaoArrayList = new ArrayList<>();
        // Builds one GrievanceDao per entry of grievance_array, taking the id at the same index
        // from grievance_array_integer, so the integer array needs at least as many entries as the
        // string array. For example, three titles with ids 1, 2 and 3 give three items in that
        // order.
        for (int index = 0; index < context.getResources().getStringArray(R.array.grievance_array).length; index++) {
            GrievanceDao grievanceDao = new GrievanceDao();
            grievanceDao.setId(context.getResources().getIntArray(R.array.grievance_array_integer)[index]);
            grievanceDao.setTitle(context.getResources().getStringArray(R.array.grievance_array)[index]);
            grievanceDaoArrayList.add(grievanceDao);
        }
        GrievanceRVAdapter grievanceRVAdapter = new GrievanceRVAdapter(context, grievanceDaoArrayList);
        grievanceRV.setAdapter(grievanceRVAdapter);
        tvSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with the full news list; the constant key names themselves
                // are passed as the two arguments.
                ApplicationUtil.getInstance().openClassReplace(NewsListFragment.newInstance(ARG_PARAM1, ARG_PARAM2));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen may have hidden the drawer icon, so it is turned back on and synced here.
        // The drawer is unlocked here, since ChangePasswordFragment locks it.
        if (actionBarDrawerToggle != null) {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
            actionBarDrawerToggle.syncState();
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        TextView title = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        title.setText(context.getResources().getString(R.string.nav_home));
        // Here the navigation icon opens the drawer from the start edge, replacing any back
        // handler set by a previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        trackYourComplainTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().openClassReplace(TrackComplainFragment.newInstance("", ""));
            }
        });
        // The request runs on every resume, so returning to this screen reloads the news. When
        // offline, the spinner is hidden and the list stays hidden.
        if (ApplicationConstant.isConnected)
            getNewsList();
        else {
            progressBar.setVisibility(View.GONE);
            showSnackBar();
        }
    }

    private void getNewsList() {
        Call<NewResponseBean> newResponseBeanCall = APIClient.getClient().getNewsList("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context));
        newResponseBeanCall.enqueue(new Callback<NewResponseBean>() {
            @Override
            public void onResponse(Call<NewResponseBean> call, Response<NewResponseBean> response) {
                progressBar.setVisibility(View.GONE);
                // The code needs a body as well as code 200; otherwise it shows a fixed alert and
                // the news list stays hidden.
                if (response.body() != null && response.code() == 200) {
                    newsRV.setVisibility(View.VISIBLE);
                    newResponseBean = response.body();
                    parseNewsDetails();
                } else {
                    ApplicationUtil.getInstance().showAlertDialog(context, "Cannot load news list");
                }

            }

            @Override
            public void onFailure(Call<NewResponseBean> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // On failure the list is made visible again, showing whatever adapter it already
                // had. If the fragment is no longer attached, no dialog is shown, because
                // getResources needs the activity.
                newsRV.setVisibility(View.VISIBLE);
                if (!isAdded()) return;

                ApplicationUtil.getInstance().showErrorMessageDialog(context, getResources().getString(R.string.opps_please_check_internet));
            }
        });
    }

    private void parseNewsDetails() {
        // When the response has no news list, the loop is skipped and newsDaoArrayList keeps its
        // earlier value, so the adapter below gets that list.
        if (newResponseBean.getNewsDaoArrayList() != null) {
            newsDaoArrayList = newResponseBean.getNewsDaoArrayList().getNewsDaoArrayList();
            for (int index = 0; index < newResponseBean.getNewsDaoArrayList().getNewsDaoArrayList().size(); index++) {
                NewsDao newsDao = newsDaoArrayList.get(index);
                // Finds the categories whose id equals the item's categoryId; the first match
                // gives the category title, and an item with no match gets an empty category.
                // Because newsDao is the list element itself, these setters also change the
                // objects inside the response.
                Collection<RpslCategoryBean> filter = Collections2.filter(newResponseBean.getCategoryBeanArrayList(), new Predicate<RpslCategoryBean>() {
                    @Override
                    public boolean apply(RpslCategoryBean rpslCategoryBean) {
                        return newsDao.getCategoryId() == rpslCategoryBean.getId();
                    }
                });
                if (filter != null && filter.size() >= 1) {
                    List<RpslCategoryBean> rpslCategoryBeanArrayList = new ArrayList<>(filter);
                    RpslCategoryBean rpslCategoryBean = rpslCategoryBeanArrayList.get(0);
                    newsDao.setCategory(rpslCategoryBean.getTitle());
                } else {
                    newsDao.setCategory("");
                }
                // The file path is built by prefixing the response url: with url "U/" and path
                // "a.pdf", the item holds "U/a.pdf". The prefix is applied once to each freshly
                // received item.
                newsDao.setFilePath(newResponseBean.getUrl() + newsDaoArrayList.get(index).getFilePath());
            }
        }

        NewsRVAdapter newsRVAdapter = null;
        // Dashboard shows at most the first three news items
        ArrayList<NewsDao> tempNewsDaoList = new ArrayList<>();
        // With five news items, indexes 0 to 2 are taken; with two items, both are taken; with
        // none, the adapter gets an empty list. The full list and this class name are passed to
        // the adapter as well.
        for (int i = 0; i < 3 && i < newsDaoArrayList.size(); i++) {
            tempNewsDaoList.add(newsDaoArrayList.get(i));
        }
        newsRVAdapter = new NewsRVAdapter(context, tempNewsDaoList, DashboardFragment.class.getName(), newsDaoArrayList);

        newsRV.setAdapter(newsRVAdapter);
    }

}
