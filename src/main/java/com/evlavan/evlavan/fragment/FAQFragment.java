/*
 * Fetches FAQ entries from the server and shows them as an expandable list of questions and
 * answers, filtered by category chips. onCreateView wires the listeners and starts the request
 * only when a connection is flagged. A 200 response with a body is cached in faqResponseBean, and
 * setCategoryList adds one chip per category and then builds the list through setFAQList. Checking
 * a chip changes selectedCategoryId and rebuilds the list from the cached response, with no new
 * request. The toolbar and drawer are taken from the shared ApplicationConstant instance at attach
 * time and reconfigured on every resume.
 */
package com.evlavan.evlavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.FAQExpandableAdapter;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.FAQList;
import com.evlavan.evlavan.dao.FAQResponseBean;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQFragment extends IndiaSeaFarersBaseClassUI {

    private ExpandableListView expFaqListView;
    private FAQExpandableAdapter faqListAdapter;
    private FAQResponseBean faqResponseBean;
    private List<String> questionList;
    /**
     * Keyed by question title, so two entries with the same title leave a single map value, the
     * later description, while questionList keeps both titles.
     */
    private HashMap<String, List<String>> faqHashMap;
    private Context context;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ArrayList<FAQList> faqListArrayList;
    private ChipGroup chipGrpCategory;
    /**
     * Category filter compared with each entry's category, where -1 means no filter. onCreateView
     * replaces this initial 1 with -1 before any list is built.
     */
    private int selectedCategoryId = 1;

    public FAQFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FAQFragment.
     */
    public static FAQFragment newInstance(String param1, String param2) {
        FAQFragment fragment = new FAQFragment();
        Bundle args = new Bundle();
        args.putString("Param1", param1);
        args.putString("Param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        toolbar = ApplicationConstant.getInstance().getToolbar();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_faq, container, false);
        expFaqListView = v.findViewById(R.id.expandable_faq_list);
        chipGrpCategory = v.findViewById(R.id.chip_grp);
        progressBar = v.findViewById(R.id.progress_dialog);
        progressBar.setVisibility(View.VISIBLE);
        expFaqListView.setVisibility(View.GONE);
        // Reset on every view creation so the first list built after the response is unfiltered.
        selectedCategoryId = -1;
        chipGrpCategory.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                // getCheckedChipId returns View.NO_ID, which is -1, when no chip is checked, so
                // unchecking the last chip switches back to showing every entry. The guard skips
                // rebuilding when the id has not changed.
                if (selectedCategoryId != group.getCheckedChipId()) {
                    selectedCategoryId = group.getCheckedChipId();
                    setFAQList();
                }

            }
        });

        expFaqListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Expands with animation; returning false leaves the click to the list's own
                // handling as well.
                expFaqListView.expandGroup(groupPosition, true);
                return false;
            }
        });
        // When offline, no request is made, so the list stays hidden and no chips are created.
        if (ApplicationConstant.isConnected) {
            getFaqList();
        } else {
            progressBar.setVisibility(View.GONE);
            showSnackBar();
        }


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer stays locked closed while this screen shows, and the back icon pops this
        // fragment off the back stack instead.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((TextView) ApplicationConstant.getInstance().getToolbar()
                .findViewById(R.id.tv_app_header))
                .setText(context.getResources().getString(R.string.nav_faq));
        toolbar.setNavigationIcon(R.drawable.ic_back);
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


    private void getFaqList() {
        // The stored user token is sent as a Bearer authorization value.
        Call<FAQResponseBean> call = APIClient.getClient().getFaq("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context));
        call.enqueue(new Callback<FAQResponseBean>() {
            @Override
            public void onResponse(Call<FAQResponseBean> call, Response<FAQResponseBean> response) {
                // The reply can arrive after the fragment has been detached; stopping here avoids
                // touching views and resources of a fragment that is no longer attached.
                if (!isAdded()) return;
                // Only a 200 response with a body fills the screen. Any other response hides the
                // spinner, shows an alert and creates no chips.
                if (response.body() != null && response.code() == 200) {
                    faqResponseBean = response.body();
                    progressBar.setVisibility(View.GONE);
                    expFaqListView.setVisibility(View.VISIBLE);
                    setCategoryList();
                } else {
                    progressBar.setVisibility(View.GONE);
                    ApplicationUtil.getInstance().showAlertDialog(context, "Cannot load faq list");
                }
            }

            @Override
            public void onFailure(Call<FAQResponseBean> call, Throwable t) {
                // Unlike onResponse, the views are updated before the isAdded check, and the list
                // is made visible even though no adapter may have been set yet.
                progressBar.setVisibility(View.GONE);
                expFaqListView.setVisibility(View.VISIBLE);
                if (!isAdded()) return;
                ApplicationUtil.getInstance().showErrorMessageDialog(context, getResources().getString(R.string.opps_please_check_internet));
            }
        });
    }

    private void setFAQList() {
        if (faqResponseBean.getFaqDao() != null) {
            // Collections2.filter returns a live view whose predicate runs during iteration, so
            // the copy made below is what fixes the result for the current selectedCategoryId.
            // Example: entries with categories 1, 2 and 1 and a selected id of 1 give two entries;
            // an id of -1 keeps all three.
            Collection<FAQList> faqLists = Collections2.filter(faqResponseBean.getFaqDao().getFaqLists(),
                    new Predicate<FAQList>() {
                        @Override
                        public boolean apply(FAQList faqList) {
                            if (selectedCategoryId == -1) {
                                return true;
                            } else if (faqList.getCategory() != selectedCategoryId) {
                                return false;
                            } else {
                                return true;
                            }
                        }
                    });

            // api list to arrayList
            faqListArrayList = new ArrayList<>(faqLists);

            // add titles to a list
            questionList = new ArrayList<>();
            faqHashMap = new HashMap<>(); // keyed by question

            // Index i in questionList matches index i in faqListArrayList, so each title is stored
            // with the description of the same entry.
            for (int i = 0; i < faqListArrayList.size(); i++) {
                questionList.add(faqListArrayList.get(i).getTitle()); // add title to list
                List<String> list = new ArrayList<>(); // have description
                list.add(faqListArrayList.get(i).getDescription());
                faqHashMap.put(questionList.get(i), list); // combines question and description
            }

            // A new adapter is built on each filter change and replaces the previous one on the
            // list.
            faqListAdapter = new FAQExpandableAdapter(context, questionList, faqHashMap, expFaqListView);
            expFaqListView.setAdapter(faqListAdapter);
        }
    }

    private void setCategoryList() {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Chips are appended to the group, so each call adds a further chip for every category in
        // the response.
        for (int i = 0; i < faqResponseBean.getCategoryBeans().size(); i++) {
            Chip chip = (Chip) getLayoutInflater().inflate(R.layout.item_category_chip, chipGrpCategory, false);
            chip.setText(faqResponseBean.getCategoryBeans().get(i).getTitle());
            chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
            // The chip id is the category id, so the group's checked chip id can be compared
            // directly with each entry's category in setFAQList.
            chip.setId(faqResponseBean.getCategoryBeans().get(i).getId());
            chipGrpCategory.addView(chip);
        }
        // The first build runs with selectedCategoryId still at -1, so every entry is shown until
        // a chip is checked.
        setFAQList();
    }
}
