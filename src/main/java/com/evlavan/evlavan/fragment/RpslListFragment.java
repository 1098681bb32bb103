/*
 * Shows the RPSL master list held by MasterDataSingletone in a vertical RecyclerView and narrows
 * it as the user types in the search box. newInstance packs a text value and a nested bundle into
 * the arguments and stores the selection listener directly on the instance. onCreate reads viewFor
 * out of the nested bundle, and onCreateView hands the list, viewFor and the listener to
 * RVRpslAdapter. onResume attaches a watcher that forwards each text change to the adapter's
 * filter. onAttach supplies the context that onCreateView uses.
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
import com.evlavan.evlavan.adapter.RVRpslAdapter;
import com.evlavan.evlavan.dao.MasterDataSingletone;
import com.evlavan.evlavan.interfaces.SelectedRPSLValueListener;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link RpslListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RpslListFragment extends IndiaSeaFarersBaseClassUI {
    private RecyclerView rvRpsl;
    private RVRpslAdapter rvRpslAdapter;
    private EditText searchRpsl;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private Bundle mParam2;
    /**
     * Each instance keeps the listener passed to its own newInstance call.
     */
    private SelectedRPSLValueListener mSelectedRPSLValueListener;
    private TextWatcher searchWatcher;

    private Context context;
    private String viewFor;

    public RpslListFragment() {
        // Required empty public constructor
    }

    /**
     * The listener is set as a field rather than put into the arguments bundle, so only param1 and
     * param2 pass through setArguments.
     */
    public static RpslListFragment newInstance(String param1, Bundle param2,
                                               SelectedRPSLValueListener selectedRPSLValueListener) {
        RpslListFragment fragment = new RpslListFragment();
        fragment.mSelectedRPSLValueListener = selectedRPSLValueListener;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBundle(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getBundle(ARG_PARAM2);
            if (mParam2 != null){
                // viewFor stays null when no nested bundle was passed or it has no viewFor entry,
                // and the adapter receives it as it is.
                viewFor=mParam2.getString("viewFor");

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rpsl_list, container, false);
        rvRpsl=view.findViewById(R.id.rv_rpsl);
        searchRpsl=view.findViewById(R.id.search_rpsl);
        rvRpsl.setHasFixedSize(true);
        // context comes from onAttach, which the fragment lifecycle runs before onCreateView, so
        // it is already set here.
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvRpsl.setLayoutManager(llm);
        // The adapter is built only for a non-null, non-empty list; otherwise rvRpslAdapter stays
        // null and the RecyclerView has no adapter.
        if (MasterDataSingletone.getInstance().getRpslMasterDataBeanArrayList()!=null&&MasterDataSingletone.getInstance().getRpslMasterDataBeanArrayList().size()>0){
           rvRpslAdapter= new RVRpslAdapter(context,MasterDataSingletone.getInstance().getRpslMasterDataBeanArrayList(),viewFor,mSelectedRPSLValueListener);
            rvRpsl.setAdapter(rvRpslAdapter);
        }
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The watcher of an earlier resume is taken off, so only one filters each change.
        searchRpsl.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because of this null check, typing does nothing when onCreateView found no data
                // to show.
                if (rvRpslAdapter!=null)
                rvRpslAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchRpsl.addTextChangedListener(searchWatcher);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager and adapter that onCreateView creates.
        this.context=context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
