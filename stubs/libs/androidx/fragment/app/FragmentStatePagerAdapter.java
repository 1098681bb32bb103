// Stand-in for androidx.fragment (FragmentStatePagerAdapter), written for this project from the app's calls; not
// the library's code. Each page is a fragment from getItem, placed in the pager through the given FragmentManager;
// a page that leaves the pager is destroyed. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page is
// resumed, the others stay started.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    public static final int BEHAVIOR_SET_USER_VISIBLE_HINT = 0;
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;

    private final FragmentManager fragmentManager;
    private final int behavior;
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public FragmentStatePagerAdapter(FragmentManager fm, int behavior) {
        this.fragmentManager = fm;
        this.behavior = behavior;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            fragment.maxState = Fragment.STARTED;
        }
        fragmentManager.addPage(fragment, container);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == primary) {
            primary = null;
        }
        fragmentManager.removePage((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primary) {
            return;
        }
        if (primary != null && behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            fragmentManager.setMaxState(primary, Fragment.STARTED);
        }
        primary = fragment;
        fragmentManager.setMaxState(fragment, Fragment.RESUMED);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
