/*
 * Shows the user's current and past complaints in two RecyclerViews inside a nested scroll view,
 * reloading both lists from the server on each resume. onAttach takes the shared toolbar and
 * drawer from ApplicationConstant; onResume then locks the drawer, retitles the toolbar and gives
 * it a back arrow. When connected, two Retrofit requests carry the stored user token, and each
 * response saves its complaints and categories in fields and calls its parse method. Parsing gives
 * each complaint a random icon pair and a category title, then attaches a NewComplaintRVAdapter,
 * or shows empty-state text for a null or empty list.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.NewComplaintRVAdapter;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.ComplainResponseBean;
import com.evlavan.evlavan.dao.ComplaintDao;
import com.evlavan.evlavan.dao.RpslCategoryBean;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link TrackComplainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TrackComplainFragment extends IndiaSeaFarersBaseClassUI {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView oldComplaintRV,newComplaintRV;
    private String mParam1;
    private String mParam2;
    private Context context;
    private ImageView ivScrollToTop;
    private TextView tvNoNewComplaints,tvNoOldComplaints;
    /**
     * Filled by the two network callbacks; each list is what its parse method walks and hands to
     * its adapter.
     */
    private ArrayList<ComplaintDao> complaintDaoArrayListOld,complaintDaoArrayListNew;
    /**
     * Shared by both requests: each response overwrites it with its own category list just before
     * parsing, so a parse always uses the categories from the same response.
     */
    private ArrayList<RpslCategoryBean> categoryBeans;
    private View rootView;

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private NestedScrollView scroll;
    private Random random;
    private ProgressBar newComplaintsProgress,oldComplaintsProgress;
    /**
     * imageIcon and imageBackgroundIcon are paired by position, so both arrays must keep the same
     * length and order; getRandomIcons uses one index into both.
     */
    private int[] imageIcon={R.drawable.ic_rpsl_icon,R.drawable.ic_mti_icon,R.drawable.ic_non_rpsl_icon,
    R.drawable.ic_non_mti_icon,R.drawable.ic_pink_icon,R.drawable.ic_dark_blue,R.drawable.ic_light_blue,R.drawable.ic_brown_icon};
    private int[] imageBackgroundIcon={R.drawable.light_green_background,R.drawable.light_purple_background,R.drawable.light_red_background,
            R.drawable.light_yellow_background,R.drawable.light_pink_background,R.drawable.light_blue_background,R.drawable.light_blue_light_background,
            R.drawable.light_brown_background};

    public TrackComplainFragment() {
        // Required empty public constructor
    }

    public static TrackComplainFragment newInstance(String param1, String param2) {
        TrackComplainFragment fragment = new TrackComplainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // random is created here, before any network response can call getRandomIcons.
        random=new Random();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_track_complain, container, false);
        oldComplaintRV=rootView.findViewById(R.id.old_complaint_rv);
        newComplaintRV=rootView.findViewById(R.id.new_complaint_rv);
        tvNoNewComplaints=rootView.findViewById(R.id.tv_no_new_complaints);
        tvNoOldComplaints=rootView.findViewById(R.id.tv_no_old_complaints);
        scroll=rootView.findViewById(R.id.nested_scroll_track_complaint);
        ivScrollToTop=rootView.findViewById(R.id.iv_scroll_to_top);
        newComplaintsProgress=rootView.findViewById(R.id.progress_dialog_new);
        oldComplaintsProgress=rootView.findViewById(R.id.progress_dialog_old);
        oldComplaintRV.setHasFixedSize(true);
        newComplaintRV.setHasFixedSize(true);
        ivScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the nested scroll view back to the y value of rootView's top edge within
                // its parent.
                int yCoor = rootView.getTop();
                scroll.smoothScrollTo(0, yCoor);
            }
        });
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // drawerLayout and toolbar were fetched in onAttach, which runs before onResume, so they
        // are set here; the drawer stays closed and locked while this screen is shown.
        drawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((TextView) ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header)).setText(context.getResources().getString(R.string.track_complaint));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Each resume sets a new click listener in place of the previous one; pressing back pops
        // the top entry of the fragment manager's back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });
        // Both requests are sent on each resume, so returning to this screen reloads both lists;
        // when offline, only the snackbar is shown.
        if (ApplicationConstant.isConnected){
            getTicketList();
            getOldTicketList();
        }else {
            showSnackBar();
        }

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        toolbar=ApplicationConstant.getInstance().getToolbar();
        drawerLayout=ApplicationConstant.getInstance().getDrawerLayout();

    }

    private void getTicketList() {
        // The list and its empty-state text are hidden and the spinner is shown until the callback
        // swaps them back.
        newComplaintRV.setVisibility(View.GONE);
        tvNoNewComplaints.setVisibility(View.GONE);
        newComplaintsProgress.setVisibility(View.VISIBLE);
        // The token is prefixed with Bearer; Retrofit runs the callback on Android's main thread,
        // so the view changes inside it are allowed.
        APIClient.getClient().getTicketList("Bearer "+IndianSeaPrefrence.getInstance().getUserToken(context)).enqueue(new Callback<ComplainResponseBean>() {
            @Override
            public void onResponse(Call<ComplainResponseBean> call, Response<ComplainResponseBean> response) {
                // The list is made visible whether or not a body arrived; with a null body nothing
                // is parsed, so neither an adapter nor the empty-state text appears.
                newComplaintRV.setVisibility(View.VISIBLE);
                newComplaintsProgress.setVisibility(View.GONE);
                if (response.body()!=null) {
                    complaintDaoArrayListNew = response.body().getComplainListWithPagination().getComplaintDaos();
                    categoryBeans = response.body().getRpslCategoryBeans();
                    parseNewComplaints();
                }
            }

            @Override
            public void onFailure(Call<ComplainResponseBean> call, Throwable t) {
                newComplaintRV.setVisibility(View.VISIBLE);
                newComplaintsProgress.setVisibility(View.GONE);
                // isAdded guards getResources, which needs the fragment to be attached to its
                // activity when a late failure arrives.
                if (!isAdded()) return;
                ApplicationUtil.getInstance().showErrorMessageDialog(context,getResources().getString(R.string.opps_please_check_internet));
            }
        });
    }
    private void getOldTicketList() {
        oldComplaintRV.setVisibility(View.GONE);
        tvNoOldComplaints.setVisibility(View.GONE);
        oldComplaintsProgress.setVisibility(View.VISIBLE);
        APIClient.getClient().getOldTicketList("Bearer "+IndianSeaPrefrence.getInstance().getUserToken(context)).enqueue(new Callback<ComplainResponseBean>() {
            @Override
            public void onResponse(Call<ComplainResponseBean> call, Response<ComplainResponseBean> response) {
                oldComplaintRV.setVisibility(View.VISIBLE);
                oldComplaintsProgress.setVisibility(View.GONE);
                if (response.body()!=null) {
                    complaintDaoArrayListOld = response.body().getComplainListWithPagination().getComplaintDaos();
                    categoryBeans= response.body().getRpslCategoryBeans();
                    parseOldComplaints();
                }
            }

            @Override
            public void onFailure(Call<ComplainResponseBean> call, Throwable t) {
                // A failed request for past complaints only hides the spinner; no error dialog is
                // shown for it.
                oldComplaintRV.setVisibility(View.VISIBLE);
                oldComplaintsProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Walks the new complaints and attaches an icon map and a category name to each one before
     * building the adapter.
     */
    private void parseNewComplaints() {
        if (complaintDaoArrayListNew!=null&&complaintDaoArrayListNew.size()>0){
            for (int i=0;i<complaintDaoArrayListNew.size();i++){
                final ComplaintDao complaintDao=complaintDaoArrayListNew.get(i);
                complaintDaoArrayListNew.get(i).setComplainHashMap(getRandomIcons());
               if (categoryBeans!=null&&categoryBeans.size()>0){
                   // Guava's filter returns a live view of categoryBeans holding the beans whose
                   // id equals the complaint's category id; copying it into a list lets the title
                   // of the first match be read. Example: a complaint with category id 4 and
                   // categories with ids 2 and 4 gives the bean with id 4.
                   Collection<RpslCategoryBean> filteredCollection = Collections2.filter(categoryBeans,  new Predicate<RpslCategoryBean>() {
                       @Override
                       public boolean apply(RpslCategoryBean bean) {
                           return (complaintDao.getIntCategoryId()==bean.getId());
                       }
                   });
                   List<RpslCategoryBean> filteredCategories = new ArrayList<RpslCategoryBean>(filteredCollection);
                   complaintDaoArrayListNew.get(i).setCategory_name(filteredCategories.get(0).getTitle());
               }
            }
            // Each successful response creates a new adapter and layout manager, replacing what
            // the RecyclerView held before; nested scrolling is off so the outer NestedScrollView
            // scrolls the whole page.
            NewComplaintRVAdapter newComplaintRVAdapter=new NewComplaintRVAdapter(context,complaintDaoArrayListNew);
            newComplaintRV.setAdapter(newComplaintRVAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            newComplaintRV.setLayoutManager(llm);
            newComplaintRV.setNestedScrollingEnabled(false);

        }else {
            // Reached when the response held no complaints.
            tvNoNewComplaints.setVisibility(View.VISIBLE);
        }
    }
    private void parseOldComplaints() {

        // Follows the same steps as parseNewComplaints for the past list; here the layout manager
        // is set before the adapter, and RecyclerView accepts either order.
        if (complaintDaoArrayListOld!=null&&complaintDaoArrayListOld.size()>0){
            for (int i=0;i<complaintDaoArrayListOld.size();i++){
                final ComplaintDao complaintDao=complaintDaoArrayListOld.get(i);
                complaintDaoArrayListOld.get(i).setComplainHashMap(getRandomIcons());
                if (categoryBeans!=null&&categoryBeans.size()>0) {
                    Collection<RpslCategoryBean> filteredCollection = Collections2.filter(categoryBeans, new Predicate<RpslCategoryBean>() {
                        @Override
                        public boolean apply(RpslCategoryBean bean) {
                            return (complaintDao.getIntCategoryId() == bean.getId());
                        }
                    });
                    List<RpslCategoryBean> filteredCategories = new ArrayList<RpslCategoryBean>(filteredCollection);
                    complaintDaoArrayListOld.get(i).setCategory_name(filteredCategories.get(0).getTitle());
                }
            }
            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            oldComplaintRV.setLayoutManager(llm);
            oldComplaintRV.setNestedScrollingEnabled(false);
            NewComplaintRVAdapter newComplaintRVAdapter=new NewComplaintRVAdapter(context,complaintDaoArrayListOld);
            oldComplaintRV.setAdapter(newComplaintRVAdapter);
        }else {
            tvNoOldComplaints.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    // Picks a random icon together with its matching background
    private HashMap<String,Integer> getRandomIcons(){
        // nextInt(imageIcon.length) gives an index from 0 to 7; for example, index 3 puts
        // ic_non_mti_icon under image and light_yellow_background under imageBackground. The one
        // Random from onCreate serves every complaint, so the icons can differ from one reload to
        // the next.
        HashMap<String,Integer> hashMap=new HashMap<>();
        int index=random.nextInt(imageIcon.length);
        hashMap.put("image",imageIcon[index]);
        hashMap.put("imageBackground",imageBackgroundIcon[index]);
        return hashMap;
    }

}
