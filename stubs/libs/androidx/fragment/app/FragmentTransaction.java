// Stand-in for androidx.fragment (FragmentTransaction), written for this project from the app's calls; not the
// library's code. A list of replace steps that its FragmentManager runs, and undoes on a back-stack pop.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    static final class Op {
        final int containerId;
        final Fragment fragment;
        final ArrayList<Fragment> replaced = new ArrayList<>();

        Op(int containerId, Fragment fragment) {
            this.containerId = containerId;
            this.fragment = fragment;
        }
    }

    private final FragmentManager manager;
    final ArrayList<Op> ops = new ArrayList<>();
    boolean addToBackStack;
    String name;
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("fragment must not be null");
        }
        ops.add(new Op(containerViewId, fragment));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        this.addToBackStack = true;
        this.name = name;
        return this;
    }

    /** Runs on the main looper soon after (FragmentManager.executePendingTransactions runs it at once). */
    public int commit() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        return manager.enqueue(this);
    }
}
