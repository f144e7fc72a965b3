/*
 * Clears VotingFragment's animating flag when its expand or collapse animation finishes, which
 * lets animateExpand and the continue and skip buttons act again. The start, cancel and repeat
 * callbacks do nothing.
 */
package app.ui3;

/**
 * Listener for the vote expand/collapse animation; only the end callback is used.
 */
class VoteAnimatorListener implements android.animation.Animator.AnimatorListener {
        final VotingFragment fragment;

        @Override
        public void onAnimationStart(android.animation.Animator animation) {
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            // While the flag is true, animateExpand returns at once and onClick ignores taps;
            // resetting it here re-enables both.
            fragment.animating = false;
        }

        @Override
        public void onAnimationCancel(android.animation.Animator animation) {
        }

        @Override
        public void onAnimationRepeat(android.animation.Animator animation) {
        }

        VoteAnimatorListener(VotingFragment fragment) {
            this.fragment = fragment;
        }
    }
