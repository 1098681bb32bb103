/*
 * Lists a fixed set of subcategories taken from app resources under a parent id passed in the
 * arguments, with a button that opens the contact-us screen. onCreate reads the parent id from a
 * nested bundle. onCreateView builds one RpslCategoryBean per resource entry and hands the beans
 * to RpslCategoryRVAdapter. onResume wires the button and sets up the shared toolbar and drawer
 * captured in onAttach.
 */
package com.evlavan.evlavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.RpslCategoryRVAdapter;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.RpslCategoryBean;
import com.evlavan.evlavan.utils.ApplicationUtil;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class RpslCategoryListFragment extends IndiaSeaFarersBaseClassUI {
    private Context context;
    private RecyclerView rpslCategoryRV;
    private Button openContactUS;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;

    /**
     * The parent id given to every subcategory. It is 0 when the nested bundle is missing or has
     * no "id", because Bundle.getInt returns 0 for a missing key.
     */
    private int id;

    private Bundle mParam2;

    public RpslCategoryListFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1    Parameter 1.
     * @param bundle    Parameter 2.
     * @return A new instance of fragment RpslCategoryListFragment.
     */
    public static RpslCategoryListFragment newInstance(String param1, Bundle bundle) {
        RpslCategoryListFragment fragment = new RpslCategoryListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBundle(ARG_PARAM2, bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getBundle(ARG_PARAM2);
            // The id sits in a bundle nested under ARG_PARAM2, so the caller's bundle must carry
            // an int under "id".
            if (mParam2 != null){
                id = mParam2.getInt("id");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rpsl_category_list, container, false);
        rpslCategoryRV = view.findViewById(R.id.rpsl_category_rv);
        openContactUS = view.findViewById(R.id.open_contact_us);
        // A fixed size is allowed because the item count comes from resources and does not change
        // while the list is shown.
        rpslCategoryRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rpslCategoryRV.setLayoutManager(linearLayoutManager);
        ArrayList<RpslCategoryBean> catList = new ArrayList<>();
        // The string and integer arrays are parallel: title i pairs with id i. The titles' length
        // drives the loop, so the integer array must be at least as long; three titles need three
        // ids.
        for (int i = 0; i < context.getResources().getStringArray(R.array.rspl_subcategory_array).length; i++) {
            RpslCategoryBean categoryBean = new RpslCategoryBean();
            categoryBean.setId(context.getResources().getIntArray(R.array.rspl_subcategory_integer)[i]);
            categoryBean.setTitle(context.getResources().getStringArray(R.array.rspl_subcategory_array)[i]);
            categoryBean.setParentId(id);
            catList.add(categoryBean);
        }
        RpslCategoryRVAdapter rpslCategoryRVAdapter = new RpslCategoryRVAdapter(context, catList);
        rpslCategoryRV.setAdapter(rpslCategoryRVAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // A tap replaces the current fragment with a new contact-us fragment created with empty
        // arguments.
        openContactUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().openClassReplace(FragmentContactUs.newInstance("", ""));
            }
        });
        // Locks the drawer closed and shows a back icon that pops the back stack, on the shared
        // toolbar.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView textView = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        textView.setText(context.getResources().getString(R.string.rpsl_category));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The toolbar and drawer come from the ApplicationConstant singleton here and are used in
        // onResume, which the lifecycle runs after attach.
        toolbar = ApplicationConstant.getInstance().getToolbar();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

}
