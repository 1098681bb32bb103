// Stand-in for androidx.appcompat (app.ActionBar), written for this project from the app's calls; not the
// library's code. AppCompatActivity hands out one that writes to the toolbar given to setSupportActionBar.
package androidx.appcompat.app;

public abstract class ActionBar {
    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract CharSequence getTitle();
}
