/*
 * Lists the MTI master data held by MasterDataSingletone in a vertical RecyclerView and filters it
 * as the user types in the search box. The listener handed to newInstance and the viewFor string
 * read from the nested argument bundle are both passed to the adapter.
 */
package com.evlavan.evlavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.RVMtiAdapter;
import com.evlavan.evlavan.dao.MasterDataSingletone;
import com.evlavan.evlavan.interfaces.SelectedRPSLValueListener;

public class MtiListFragment extends IndiaSeaFarersBaseClassUI {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Each instance keeps the listener passed to its own newInstance call. It is not stored in the
     * arguments.
     */
    private SelectedRPSLValueListener mSelectedRPSLValueListener;
    /**
     * Holds the watcher added on the latest resume so the next resume can remove it.
     */
    private TextWatcher searchWatcher;

    private Context context;
    private String mParam1;
    private String viewFor;
    private RecyclerView rvMti;
    private RVMtiAdapter rvMtiAdapter;
    private Bundle mParam2;
    private EditText searchMti;



    public static MtiListFragment newInstance(String param1, Bundle args, SelectedRPSLValueListener selectedRPSLValueListener) {
        MtiListFragment fragment = new MtiListFragment();
        fragment.mSelectedRPSLValueListener = selectedRPSLValueListener;
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PARAM1, param1);
        arguments.putBundle(ARG_PARAM2, args);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewFor comes from the key viewFor inside the nested bundle; with no arguments, no
        // nested bundle or no such key it stays null, and the adapter receives null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getBundle(ARG_PARAM2);
            if(mParam2!=null){
                viewFor = mParam2.getString("viewFor");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mti_list, container, false);
        rvMti = view.findViewById(R.id.rv_mti);
        searchMti = view.findViewById(R.id.search_mti);
        rvMti.setHasFixedSize(true);
        // context is set in onAttach, which the lifecycle runs before onCreateView.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMti.setLayoutManager(mLayoutManager);
        // With a null or empty list no adapter is created, so rvMtiAdapter stays null and the
        // search watcher does nothing.
        if (MasterDataSingletone.getInstance().getMtiMasterDataBeanArrayList() != null &&
                MasterDataSingletone.getInstance().getMtiMasterDataBeanArrayList().size() > 0) {
            rvMtiAdapter = new RVMtiAdapter(context, MasterDataSingletone.getInstance().getMtiMasterDataBeanArrayList(), viewFor, mSelectedRPSLValueListener);
            rvMti.setAdapter(rvMtiAdapter);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The watcher of an earlier resume is taken off, so only one filters each change.
        searchMti.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the whole current text on every change, not just the characters typed.
                if (rvMtiAdapter != null)
                    rvMtiAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        searchMti.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Does nothing beyond the base class; the listener and context fields are not cleared here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
