// Stand-in for androidx.core (ViewPropertyAnimatorCompat), written for this project from the app's calls; not the
// library's code. It drives the framework's View.animate().
package androidx.core.view;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public final class ViewPropertyAnimatorCompat {
    /**
     * The library holds the view weakly and skips calls once it is collected; this stub always
     * forwards to the framework animator.
     */
    private final ViewPropertyAnimator animator;

    ViewPropertyAnimatorCompat(View view) {
        this.animator = view.animate();
    }

    public ViewPropertyAnimatorCompat translationY(float value) {
        animator.translationY(value);
        return this;
    }

    public ViewPropertyAnimatorCompat alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public ViewPropertyAnimatorCompat scaleX(float value) {
        animator.scaleX(value);
        return this;
    }

    public ViewPropertyAnimatorCompat scaleY(float value) {
        animator.scaleY(value);
        return this;
    }

    public ViewPropertyAnimatorCompat setStartDelay(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    public ViewPropertyAnimatorCompat setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewPropertyAnimatorCompat setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public void start() {
        animator.start();
    }
}
