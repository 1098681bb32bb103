// Stand-in for androidx.appcompat (app.AppCompatActivity), written for this project from the app's calls; not the
// library's code. The support action bar is the toolbar given to setSupportActionBar (the framework action bar
// is not used, so the app runs with a NoActionBar theme).
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ToolbarActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        supportActionBar = toolbar == null ? null : new ToolbarActionBar(toolbar);
        if (supportActionBar != null) {
            supportActionBar.setWindowTitle(getTitle());
        }
    }

    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (supportActionBar != null) {
            supportActionBar.setWindowTitle(title);
        }
    }

    /** Shows the activity's title on the toolbar until the app sets a title of its own. */
    private static final class ToolbarActionBar extends ActionBar {
        private final Toolbar toolbar;
        private boolean titleSet;

        ToolbarActionBar(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        void setWindowTitle(CharSequence title) {
            if (!titleSet) {
                toolbar.setTitle(title);
            }
        }

        @Override
        public void setTitle(CharSequence title) {
            titleSet = true;
            toolbar.setTitle(title);
        }

        @Override
        public void setTitle(int resId) {
            setTitle(toolbar.getContext().getText(resId));
        }

        @Override
        public CharSequence getTitle() {
            return toolbar.getTitle();
        }
    }
}
