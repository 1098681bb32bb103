// Stand-in for androidx.fragment (Fragment), written for this project from the app's calls; not the library's
// code. Its FragmentManager moves it through the lifecycle: attach/create, view (onCreateView, onViewCreated,
// onActivityCreated), start, resume, and back down (pause, stop, destroy view, destroy/detach). The state of a destroyed
// view (typed text, checked buttons) is given back to the view built again when the back stack returns to it.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;
    int maxState = RESUMED;
    boolean added;
    int containerId;
    ViewGroup pageContainer;
    FragmentManager fragmentManager;
    FragmentActivity host;
    private FragmentManager childFragmentManager;
    private View view;
    private SparseArray<Parcelable> savedViewState;
    private Bundle arguments;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final LayoutInflater getLayoutInflater() {
        // The library gives each fragment its own inflater, cloned from the host's, whose factory
        // routes fragment tags in the layout to the child manager; this stub returns the
        // activity's inflater as it is.
        return requireActivity().getLayoutInflater();
    }

    public View getView() {
        return view;
    }

    public final boolean isAdded() {
        return host != null && added;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            if (host == null) {
                throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
            }
            childFragmentManager = new FragmentManager(null, this);
            childFragmentManager.state = state;
        }
        return childFragmentManager;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult with the same request code. */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    /** The answer comes back to this fragment's onRequestPermissionsResult with the same request code. */
    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Steps this fragment up or down to the target state; its child fragments follow. */
    void moveTo(int target) {
        while (state < target) {
            switch (state) {
                case INITIALIZING:
                    host = fragmentManager.host();
                    onAttach(host);
                    // The saved-state bundle is always null here and in the view callbacks below.
                    // This stub saves no instance state, only the view hierarchy state that
                    // createView restores, whereas the library passes the saved bundle to a
                    // fragment rebuilt after its activity is recreated.
                    onCreate(null);
                    break;
                case CREATED:
                    createView();
                    break;
                case VIEW_CREATED:
                    onStart();
                    break;
                default:
                    onResume();
                    break;
            }
            state++;
            if (childFragmentManager != null) {
                childFragmentManager.dispatch(state);
            }
        }
        while (state > target) {
            if (childFragmentManager != null) {
                childFragmentManager.dispatch(state - 1);
            }
            switch (state) {
                case RESUMED:
                    onPause();
                    break;
                case STARTED:
                    onStop();
                    break;
                case VIEW_CREATED:
                    if (view != null) {
                        savedViewState = new SparseArray<>();
                        view.saveHierarchyState(savedViewState);
                    }
                    onDestroyView();
                    if (view != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    view = null;
                    break;
                default:
                    onDestroy();
                    onDetach();
                    host = null;
                    childFragmentManager = null;
                    break;
            }
            state--;
        }
    }

    private void createView() {
        ViewGroup container = pageContainer;
        if (container == null && containerId != 0) {
            container = fragmentManager.findContainer(containerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                        + " for fragment " + this);
            }
        }
        view = onCreateView(getLayoutInflater(), container, null);
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            onViewCreated(view, null);
        }
        // The library follows onActivityCreated with onViewStateRestored; this stub has no such
        // callback and restores the saved view state directly.
        onActivityCreated(null);
        if (view != null && savedViewState != null) {
            view.restoreHierarchyState(savedViewState);
        }
        savedViewState = null;
    }
}
