/*
 * Handles drags of a CardStackView's top card. The first scroll of each gesture, flagged by
 * onDown, decides once whether the gesture may swipe: it must be more horizontal than vertical,
 * and the card's fragment must not take the touch through handleTouch. While swiping is allowed,
 * each move shifts the top card and drags the card beneath along. Past swipeThreshold it also
 * fades, shrinks and turns the top card.
 */
package app.popup;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.BaseModuleFragment;
import app.widget.StackCardView;

class StackSwipeListener extends GestureDetector.SimpleOnGestureListener {

    final CardStackView stack;

    StackSwipeListener(CardStackView stack) {
        this.stack = stack;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        stack.touchDown = true;
        // Returns false, so a touch down alone never makes the stack intercept, and the children
        // still receive the down event.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int viewCount = stack.getChildCount();
        if (viewCount == 0) {
            return false;
        } else {
            int moveX = (int) (e2.getX() - e1.getX());
            int moveY = (int) (e2.getY() - e1.getY());
            if (stack.touchDown) {
                if (Math.abs(moveX) > Math.abs(moveY)) {
                    StackCardView card;
                    // With two or more cards and the front card pulled left, the fragment of the
                    // card beneath is asked about the touch; otherwise the top card's fragment is
                    // asked.
                    if (viewCount != 1 && stack.frontCardLeft) {
                        if (stack.frontCardLeft) {
                            card = (StackCardView) stack.getChildAt(viewCount - 2);
                        } else {
                            card = (StackCardView) stack.getChildAt(viewCount - 1);
                        }
                    } else {
                        card = (StackCardView) stack.getChildAt(viewCount - 1);
                    }

                    Fragment f = stack.fragmentManager.findFragmentById(card.getSlideViewId());
                    if (f != null && f instanceof BaseModuleFragment) {
                        BaseModuleFragment b = (BaseModuleFragment) f;
                        // A fragment that handles the touch blocks swiping for the rest of the
                        // gesture; a missing fragment, or one that is not a BaseModuleFragment,
                        // always allows it.
                        stack.canSwipe = !b.handleTouch(e2);
                    } else {
                        stack.canSwipe = true;
                    }
                } else {
                    stack.canSwipe = false;
                }
                stack.touchDown = false;
            }
            if (!stack.canSwipe) {
                return false;
            } else {
                if (e2.getAction() == (MotionEvent.ACTION_MOVE)) {
                    View view = stack.getChildAt(viewCount - 1);
                    // distanceX is the last step from the previous position to the current one, so
                    // negating it moves the card with the finger.
                    int leftMargin = stack.offsetView(view, (int) distanceX * -1);
                    // The card beneath stays cardOffset to the left of the top card. Example with
                    // stackX 95 and cardOffset 562: a top card at 700 puts the lower card at 138.
                    if (viewCount > 1 && leftMargin > stack.stackX + stack.cardOffset) {
                        View leftView = stack.getChildAt(viewCount - 2);
                        stack.setLeftMargin(leftView, leftMargin - stack.cardOffset);
                    }
                    if (leftMargin > stack.swipeThreshold) {
                        // Example: with threshold 918 and range 162, a top card at 999 gives
                        // progress 0.5, so alpha and scale are 0.5 and the rotation is -45
                        // degrees. Alpha and scale never fall below 0.2, while the rotation can
                        // reach -90 degrees.
                        float progress = (float) (leftMargin - stack.swipeThreshold) / (float) stack.swipeRange;
                        if (progress > 1) {
                            progress = 1;
                        }
                        float alpha = 1 - progress;
                        if (alpha < 0.2f) {
                            alpha = 0.2f;
                        }
                        view.setAlpha(alpha);
                        view.setScaleX(alpha);
                        view.setScaleY(alpha);
                        view.setRotationY(progress * -90);
                    } else {
                        // Back below the threshold, the card returns to full opacity and size with
                        // no rotation.
                        view.setAlpha(1f);
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        view.setRotationY(0);
                    }
                }
                return true;
            }
        }
    }
}
