// Stand-in for androidx.fragment (FragmentManager), written for this project from the app's calls; not the
// library's code. Transactions and popBackStack() are queued and run on the main looper (or at once through
// executePendingTransactions / popBackStackImmediate, and when the host activity starts). A fragment replaced by a
// back-stack transaction keeps its instance: its view is destroyed and rebuilt (onCreateView ... onResume) when the
// stack is popped back to it.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    int state = Fragment.INITIALIZING;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<Fragment> active = new ArrayList<>();
    private final ArrayList<FragmentTransaction> backStack = new ArrayList<>();
    private final ArrayList<Runnable> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scheduled;
    private boolean executing;
    private int nextId;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    FragmentActivity host() {
        return parent != null ? parent.host : activity;
    }

    private boolean destroyed() {
        FragmentActivity host = host();
        return host == null || host.isDestroyed() || (parent != null && parent.state == Fragment.INITIALIZING);
    }

    ViewGroup findContainer(int id) {
        View root = parent != null ? parent.getView() : null;
        View found = parent == null ? host().findViewById(id) : root != null ? root.findViewById(id) : null;
        return found instanceof ViewGroup ? (ViewGroup) found : null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    int enqueue(final FragmentTransaction transaction) {
        if (destroyed()) {
            throw new IllegalStateException("FragmentManager has been destroyed");
        }
        int id = transaction.addToBackStack ? nextId++ : -1;
        schedule(new Runnable() {
            @Override
            public void run() {
                execute(transaction);
            }
        });
        return id;
    }

    private void schedule(Runnable action) {
        pending.add(action);
        if (!scheduled) {
            scheduled = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scheduled = false;
                    executePendingTransactions();
                }
            });
        }
    }

    /** Runs every queued transaction and pop now; false if there was none (or they are already running). */
    public boolean executePendingTransactions() {
        if (executing || pending.isEmpty() || destroyed()) {
            return false;
        }
        executing = true;
        try {
            while (!pending.isEmpty()) {
                pending.remove(0).run();
            }
        } finally {
            executing = false;
        }
        return true;
    }

    public void popBackStack() {
        if (destroyed()) {
            throw new IllegalStateException("FragmentManager has been destroyed");
        }
        schedule(new Runnable() {
            @Override
            public void run() {
                popOne();
            }
        });
    }

    public boolean popBackStackImmediate() {
        executePendingTransactions();
        if (executing) {
            throw new IllegalStateException("FragmentManager is already executing transactions");
        }
        executing = true;
        try {
            return popOne();
        } finally {
            executing = false;
        }
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        for (Fragment f : active) {
            if (f.containerId == id) {
                return f;
            }
        }
        return null;
    }

    private void execute(FragmentTransaction t) {
        for (FragmentTransaction.Op op : t.ops) {
            for (Fragment old : new ArrayList<>(added)) {
                if (old.containerId == op.containerId && old != op.fragment) {
                    op.replaced.add(old);
                    removeFragment(old, t.addToBackStack);
                }
            }
            if (!op.fragment.added) {
                addFragment(op.fragment, op.containerId, null);
            }
        }
        if (t.addToBackStack) {
            backStack.add(t);
        }
    }

    private boolean popOne() {
        if (backStack.isEmpty()) {
            return false;
        }
        FragmentTransaction t = backStack.remove(backStack.size() - 1);
        for (int i = t.ops.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = t.ops.get(i);
            removeFragment(op.fragment, false);
            for (Fragment old : op.replaced) {
                addFragment(old, op.containerId, null);
            }
        }
        return true;
    }

    private int targetState(Fragment f) {
        int target = f.added ? Math.min(state, f.maxState) : Math.min(state, Fragment.CREATED);
        // Views of the children need the parent's view; without it they stay created only.
        return parent != null && parent.getView() == null && f.pageContainer == null
                ? Math.min(target, Fragment.CREATED) : target;
    }

    private void addFragment(Fragment f, int containerId, ViewGroup pageContainer) {
        if (f.added) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (f.fragmentManager != null && f.fragmentManager != this) {
            throw new IllegalStateException("Fragment " + f + " belongs to another FragmentManager");
        }
        f.fragmentManager = this;
        f.containerId = containerId;
        f.pageContainer = pageContainer;
        f.added = true;
        added.add(f);
        if (!active.contains(f)) {
            active.add(f);
        }
        f.moveTo(targetState(f));
    }

    /** keep: the fragment stays (on the back stack) with its view destroyed; else it is destroyed and detached. */
    private void removeFragment(Fragment f, boolean keep) {
        added.remove(f);
        f.added = false;
        if (keep) {
            f.moveTo(Math.min(f.state, Fragment.CREATED));
        } else {
            f.moveTo(Fragment.INITIALIZING);
            active.remove(f);
            f.fragmentManager = null;
        }
    }

    /** Moves every fragment here to follow the host's (activity's or parent fragment's) state. */
    void dispatch(int newState) {
        state = newState;
        if (parent != null && newState < Fragment.VIEW_CREATED) {
            // Pager pages live in a view of the parent that is going away: drop them, a new adapter makes new ones.
            for (Fragment f : new ArrayList<>(added)) {
                if (f.pageContainer != null) {
                    removeFragment(f, false);
                }
            }
        }
        if (newState == Fragment.INITIALIZING) {
            pending.clear();
            backStack.clear();
            for (Fragment f : new ArrayList<>(active)) {
                f.moveTo(Fragment.INITIALIZING);
                f.added = false;
                f.fragmentManager = null;
            }
            added.clear();
            active.clear();
            return;
        }
        if (newState >= Fragment.STARTED) {
            executePendingTransactions();
        }
        for (Fragment f : new ArrayList<>(active)) {
            f.moveTo(targetState(f));
        }
    }

    // Used by FragmentStatePagerAdapter: pages go straight into the pager view, outside of transactions.
    void addPage(Fragment f, ViewGroup pager) {
        addFragment(f, pager.getId(), pager);
    }

    void removePage(Fragment f) {
        if (f.added && f.fragmentManager == this) {
            removeFragment(f, false);
        }
    }

    void setMaxState(Fragment f, int max) {
        f.maxState = max;
        if (f.added && f.fragmentManager == this) {
            f.moveTo(targetState(f));
        }
    }
}
