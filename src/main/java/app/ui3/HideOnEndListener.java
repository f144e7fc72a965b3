/*
 * When the animation it listens to ends, this listener clears the no-images view's animator
 * listener and removes that view from the layout.
 */
package app.ui3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;


class HideOnEndListener extends AnimatorListenerAdapter {
        final ImageLogFragment fragment;

        @Override
        public void onAnimationEnd(Animator animation) {
            // With the listener cleared, later animations started through animate() on this view
            // report to no listener.
            fragment.noImagesView.animate().setListener(null).start();
            // GONE rather than INVISIBLE, so the view stops taking up space.
            fragment.noImagesView.setVisibility(View.GONE);
        }

        HideOnEndListener(ImageLogFragment fragment) {
            this.fragment = fragment;
        }
    }
