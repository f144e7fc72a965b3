/*
 * Shows fragments as a horizontal stack of StackCardView cards placed by their left margin. At
 * most two cards are positioned, and the front card is either pulled left next to the stack column
 * or parked near the right edge. The fragments list and the child views are kept in step by index,
 * so the last list entry is the top card. A GestureDetector with StackSwipeListener drags the top
 * card, and on release settleCards pops it or snaps the cards back. Popping notifies the fragments
 * and, once the stack is empty, the StackEmptyListener.
 */
package app.popup;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.ui.BaseModuleFragment;
import app.widget.StackCardView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class CardStackView extends FrameLayout {

    /**
     * Left margin of the leftmost card, set five pixels left of the minX given to the constructor.
     */
    int stackX;
    StackEmptyListener stackListener;
    FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Point screenSize;
    private GestureDetector gestureDetector;
    int swipeThreshold;
    float swipeRange;
    int cardOffset;
    /**
     * touchDown marks a new gesture, so StackSwipeListener decides canSwipe only on its first
     * scroll. frontCardLeft is true when the top card rests on the left, at stackX + cardOffset or
     * alone at stackX, and false when it is parked at the right edge.
     */
    boolean touchDown = false;
    boolean canSwipe = false;
    boolean frontCardLeft = false;

    public CardStackView(Context context, FragmentManager fragmentManager, int minX) {
        super(context);
        stackX = minX - 5;
        this.fragmentManager = fragmentManager;
        init(context);
    }

    /**
     * Returns the new margin, which StackSwipeListener uses to place the card beneath and to fade
     * the card.
     */
    final int offsetView(View view, int offset) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
        layoutParams.leftMargin += offset;
        view.setLayoutParams(layoutParams);
        return layoutParams.leftMargin;
    }

    /**
     * Moves the view to x at once, then plays a translation from startX - x back to 0, so the card
     * appears to slide from its old place. A view already at x is left alone.
     */
    private void slideTo(View view, int x, int duration) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
        if(layoutParams.leftMargin == x) {
            return;
        }
        int startX = layoutParams.leftMargin;
        setLeftMargin(view, x);
        startSlideAnimation(view, startX - x, 0, duration);
    }

    private void startSlideAnimation(View view, int fromX, int toX, int duration) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Past swipeThreshold the top card is popped, and a lone card returns to stackX. Otherwise the
     * top card snaps left to stackX + cardOffset if it was dragged beyond that point, or else back
     * to its parking spot, and the card beneath returns to stackX. Example with stackX 95,
     * cardOffset 562 and a 1080 px screen: a release at 700 snaps to 657, and a release at 500
     * parks at 518.
     */
    private void settleCards() {
        int viewCount = getChildCount();
        if(viewCount == 0) {
            return;
        }
        View view = getChildAt(viewCount - 1);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        if(leftMargin > swipeThreshold) {
            pop();
        }
        else if(viewCount == 1) {
            slideTo(view, stackX, 150);
        }
        else {
            if(leftMargin > stackX + cardOffset) {
                slideTo(view, stackX + cardOffset, 150);
                frontCardLeft = true;
            }
            else {
                slideTo(view, screenSize.x - cardOffset, 150);
                frontCardLeft = false;
            }
            view = getChildAt(viewCount - 2);
            slideTo(view, stackX, 150);

        }
    }

    private void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        // Example: a 1080 px wide screen with minX 100 gives stackX 95, swipeThreshold 918,
        // swipeRange 162 and cardOffset (1080 - 95) / 1.75 = 562.
        swipeThreshold = (int)((float)screenSize.x * 0.85f);
        swipeRange = screenSize.x - swipeThreshold;
        cardOffset = (int)((float)(screenSize.x - stackX) / 1.75f);

        gestureDetector = new GestureDetector(context, new StackSwipeListener(this));
    }

    private void removeAll() {
        fragments.clear();
        removeAllViews();
    }

    /**
     * Removes the matching card and every card above it, keeping fragments aligned with the
     * children; each child must be a StackCardView. Example: with five children and a match at
     * index 1, index 1 is removed, then removeCount 3 trims indexes 3, 2 and 1 of the shortened
     * list, leaving only index 0.
     */
    private void removeViewById(int viewId) {
        int viewCount = getChildCount();
        if(viewCount > 0) {
            for(int count = 0; count < getChildCount(); count++) {
                StackCardView view = (StackCardView)getChildAt(count);
                if(view.getSlideViewId() == viewId) {
                    removeViewAt(count);
                    fragments.remove(count);
                    if(viewCount > count) {
                        int removeCount = viewCount - count - 1;
                        int childPos = getChildCount() - 1;
                        for(int innerCount = 0; innerCount < removeCount; innerCount++) {
                            removeViewAt(childPos);
                            fragments.remove(childPos);
                            childPos--;
                        }
                    }
                    break;
                }
            }
        }
    }

    final void setLeftMargin(View view, int leftMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns null when the stack is empty.
     */
    public Fragment getTopView() {
        if(fragments.size() > 0) {
            return fragments.get(fragments.size() - 1);
        }
        return null;
    }

    /**
     * home clears the whole stack. Otherwise any card with the same fragment id is removed along
     * with everything above it, so pushing a fragment already in the stack rebuilds it on top. On
     * an empty stack the card slides in to stackX; otherwise it parks at screen width minus
     * cardOffset, sliding in by cardOffset. With two or more existing cards, the old top card
     * first slides back to stackX.
     */
    public synchronized void push(Fragment fragment, boolean home) {
        if(home) {
            removeAll();
        }
        else {
            removeViewById(fragment.getId());
        }
        fragments.add(fragment);
        int viewCount = getChildCount();
        StackCardView card = new StackCardView(getContext(), fragment.getId(), cardOffset);
        addView(card);
        if(viewCount == 0) {
            setLeftMargin(card, stackX);
            startSlideAnimation(card, screenSize.x - stackX, 0, 300);
            frontCardLeft = true;
        }
        else if(viewCount == 1) {
            setLeftMargin(card, screenSize.x - cardOffset);
            startSlideAnimation(card, cardOffset, 0, 300);
            frontCardLeft = false;
        }
        else {
            StackCardView lastCard = (StackCardView)getChildAt(viewCount - 1);
            slideTo(lastCard, stackX, 300);
            setLeftMargin(card, screenSize.x - cardOffset);
            startSlideAnimation(card, cardOffset, 0, 300);
            frontCardLeft = false;
        }
    }

    /**
     * A down right of stackX is claimed, so the later moves of that gesture arrive here and go to
     * the detector. A release settles the cards and returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if(event.getX() > stackX) {
                    return true;
                }
            }
            // a touch at or left of the stack column falls through and settles the cards
            case MotionEvent.ACTION_UP: {
                settle();
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                return gestureDetector.onTouchEvent(event);
            }
        }
        return false;
    }

    /**
     * Pops from the top until topFragment itself has been popped, so topFragment is removed as
     * well. If it is not in the list, every card is popped and the empty listener fires.
     */
    public void popTo(Fragment topFragment) {
        boolean found;
        for(int count = fragments.size() - 1; count >= 0; count--) {
            found = fragments.get(count) == topFragment;
            pop();
            if(found) {
                return;
            }
        }
    }

    /**
     * Needs at least one card, because the last entry is read without a check. The removed
     * fragment gets onDataChanged and the new top gets onRefresh before the remaining cards are
     * placed again.
     */
    public void pop() {
        int viewCount = getChildCount();
        Fragment fragment = fragments.get(fragments.size() - 1);
        if(fragment != null && fragment instanceof BaseModuleFragment) {
            ((BaseModuleFragment)fragment).onDataChanged();
        }
        fragments.remove(fragments.size() - 1);
        removeViewAt(viewCount - 1);
        if(fragments.size() > 0) {
            fragment = fragments.get(fragments.size() - 1);
            if(fragment != null && fragment instanceof BaseModuleFragment) {
                ((BaseModuleFragment)fragment).onRefresh();
            }
        }
        viewCount--;
        if(viewCount == 0) {
            StackEmptyListener listener = stackListener;
            if(listener != null) {
                listener.onStackEmpty();
            }
        }
        else if(viewCount == 1) {
            View leftCard = getChildAt(0);
            slideTo(leftCard, stackX, 150);
            frontCardLeft = true;
        }
        else if(viewCount > 1) {
            View lastCard = getChildAt(viewCount - 1);
            slideTo(lastCard, screenSize.x - cardOffset, 150);
            frontCardLeft = false;
        }
    }

    private void settle() {
        settleCards();
    }

    /**
     * Feeds every event to the detector, including events headed for a card's content, so a scroll
     * the detector reports as handled makes the stack take over the gesture from the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    public void setStackColumnViewListener(StackEmptyListener listener) {
        stackListener = listener;
    }

}
