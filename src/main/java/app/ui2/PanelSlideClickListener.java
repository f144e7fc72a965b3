/*
 * Click handler that opens the schedule filter page. It marks the filter as open, makes the page
 * visible, slides it up from the bottom over 300 ms and then builds its contents.
 */
package app.ui2;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class PanelSlideClickListener implements View.OnClickListener {
    final ScheduleFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.filterOpen = true;
        // The page is made visible before the animation starts, because a view that is not visible
        // would not show the slide.
        fragment.filterPage.setVisibility(View.VISIBLE);

        AnimationSet animationSet = new AnimationSet(false);

        // Y moves from 1 (one parent height below) to 0, relative to the parent, while X stays at
        // 0, so the page rises into place.
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,0f, TranslateAnimation.RELATIVE_TO_PARENT,0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        anim.setDuration(300);
        animationSet.addAnimation(anim);

        fragment.filterPage.startAnimation(animationSet);
        // startAnimation returns at once, so the page's contents are built while it slides in.
        fragment.buildFilterPage();
    }

    PanelSlideClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }
}
