// Stand-in for androidx.recyclerview (LinearSmoothScroller), written for this project from the app's calls; not
// the library's code. startSmoothScroll brings the target row into view where the snap preference says.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;

    public LinearSmoothScroller(Context context) {
    }

    protected int getVerticalSnapPreference() {
        return SNAP_TO_ANY;
    }

    protected int getHorizontalSnapPreference() {
        return SNAP_TO_ANY;
    }

    @Override
    int snapPreference(boolean vertical) {
        return vertical ? getVerticalSnapPreference() : getHorizontalSnapPreference();
    }
}
