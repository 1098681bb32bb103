package com.evlavan.evlavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.NewsDetailViewPagerAdapter;
import com.evlavan.evlavan.dao.NewsDao;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsDetailViewPagerFragment extends IndiaSeaFarersBaseClassUI {


    private Context context;
    private ViewPager newsDetailViewPager;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ArrayList<NewsDao> newsList;
    private String mParam1;
    private Bundle mParam2;
    private int position;

    public NewsDetailViewPagerFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param bundle Parameter 2.
     * @return A new instance of fragment NewsDetailViewPagerFragment.
     */
    public static NewsDetailViewPagerFragment newInstance(String param1, Bundle bundle) {
        // bundle is expected to carry "newsList" (an ArrayList of NewsDao) and "position" (the
        // page to open on).
        NewsDetailViewPagerFragment fragment = new NewsDetailViewPagerFragment();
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
            if (mParam2 != null) {
                // If "newsList" is absent, newsList stays null. A missing "position" reads as 0.
                newsList = (ArrayList<NewsDao>) mParam2.getSerializable("newsList");
                position = mParam2.getInt("position");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_news_detail_view_pager, container, false);
        newsDetailViewPager = rootView.findViewById(R.id.news_detail_view_pager);
        // Only the visible page reaches RESUMED, so only that page's onResume sets up the shared
        // toolbar and drawer. The child fragment manager ties the pages to this fragment's
        // lifecycle.
        NewsDetailViewPagerAdapter adapter = new NewsDetailViewPagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, newsList);

        newsDetailViewPager.setAdapter(adapter);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. Returning to this screen jumps back to the starting position
        // rather than the last page swiped to.
        newsDetailViewPager.setCurrentItem(position);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
