/*
 * Callback for integer state changes, per-view slide offsets, and show and hide events of a view.
 */
package anim;

import android.view.View;

public interface ViewTransitionListener {

    void onTransitionState(int newState);

    void onTransitionSlide(View view, float slideOffset);

    void onTransitionShow(View view);

    void onTransitionHide(View view);

}
