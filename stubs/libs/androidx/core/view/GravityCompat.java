// Stand-in for androidx.core (GravityCompat), written for this project from the app's calls; not the library's code.
package androidx.core.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int START = Gravity.START;
    public static final int END = Gravity.END;

    private GravityCompat() {
    }
}
