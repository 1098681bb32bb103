/*
 * Supplies a pager with one NewsDetailFragment per news item, building each page from the list
 * entry at its position. FragmentStatePagerAdapter keeps only the saved state of pages that leave
 * the screen, not the fragments themselves.
 */
package com.evlavan.evlavan.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evlavan.evlavan.dao.NewsDao;
import com.evlavan.evlavan.fragment.NewsDetailFragment;

import java.util.ArrayList;

public class NewsDetailViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<NewsDao> newsDaoArrayList;

    /**
     * behavior is passed through to the base class unchanged.
     */
    public NewsDetailViewPagerAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<NewsDao> newsDaoArrayList) {
        super(fm, behavior);
        this.newsDaoArrayList = newsDaoArrayList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return NewsDetailFragment.newInstance(newsDaoArrayList.get(position));
    }

    @Override
    public int getCount() {
        return newsDaoArrayList.size();
    }
}
