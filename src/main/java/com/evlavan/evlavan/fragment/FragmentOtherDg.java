/*
 * Shows a titled list built from two parallel resource arrays, with a button that opens
 * FragmentContactUs. The factory stores the caller's bundle as the arguments. onCreate reads an
 * int under "id" from it, and onCreateView passes that value, together with the list, to
 * OtherDgAdapter, which renders the rows. Toolbar, drawer toggle and drawer come from the
 * ApplicationConstant singleton in onAttach and are restyled in onResume, in the same way as the
 * other screens here.
 */
package com.evlavan.evlavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.OtherDgAdapter;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.GrievanceDao;
import com.evlavan.evlavan.utils.ApplicationUtil;

import java.util.ArrayList;

/**
 * Use the {@link FragmentOtherDg#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentOtherDg extends IndiaSeaFarersBaseClassUI{

    private View rootView;
    private Button btnContactUs;
    private RecyclerView rvDgDocumentation;
    /**
     * Stays 0 when there are no arguments or the bundle has no "id" key, since Bundle.getInt
     * returns 0 for an absent key.
     */
    private int id=0;
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawerLayout;
    private OtherDgAdapter otherDgAdapter;

    Context context;



    /**
     * The bundle is used as given, so the caller chooses its keys; only "id" is read here.
     */
    public static FragmentOtherDg newInstance(Bundle bundle) {
        FragmentOtherDg fragment = new FragmentOtherDg();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        toolbar = ApplicationConstant.getInstance().getToolbar();
        actionBarDrawerToggle = ApplicationConstant.getInstance().getActionBarDrawerToggle();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt("id");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dg_doc, container, false);

        rvDgDocumentation = rootView.findViewById(R.id.rv_other_dg_doc);
        btnContactUs = rootView.findViewById(R.id.btn_contact_us);


        ArrayList<GrievanceDao> grievanceDaoList = new ArrayList<>();
        // The bound comes from other_dg, but each index also reads other_dg_integer, so the
        // integer array needs at least as many entries as the string array; with three titles, row
        // i takes title i and id i for i = 0, 1, 2.
        for (int i = 0; i < context.getResources().getStringArray(R.array.other_dg).length; i++) {
            GrievanceDao grievanceDao = new GrievanceDao();
            grievanceDao.setId(context.getResources().getIntArray(R.array.other_dg_integer)[i]);
            grievanceDao.setTitle(context.getResources().getStringArray(R.array.other_dg)[i]);
            grievanceDaoList.add(grievanceDao);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDgDocumentation.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list does not pass nested scroll events to a scrolling
        // parent.
        rvDgDocumentation.setNestedScrollingEnabled(false);
        // The adapter gets the id read in onCreate along with the rows; the fragment itself does
        // nothing else with it.
        otherDgAdapter = new OtherDgAdapter(context, grievanceDaoList,id);
        rvDgDocumentation.setAdapter(otherDgAdapter);

        btnContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty strings fill both parameters of the contact screen's factory.
                ApplicationUtil.getInstance().openClassReplace(FragmentContactUs.newInstance("",""));
            }
        });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView tvAppHeader = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        // The header uses the complain string.
        tvAppHeader.setText(context.getResources().getString(R.string.complain));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Back pops the shared fragment back stack; it is set on each resume because other screens
        // replace it on the same toolbar.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });
    }
}
