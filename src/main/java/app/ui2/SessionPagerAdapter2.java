/*
 * Template pager adapter for the dates pager. Opening a module calls the fragment's openAction
 * with no extra data. Header offset reports update the parallax only for the page on screen.
 */
package app.ui2;

import android.content.Context;

import java.util.ArrayList;

import app.template.PageTemplate;
import app.template.TemplatePagerAdapter;

class SessionPagerAdapter2 extends TemplatePagerAdapter {

    @Override
    public void openModule(int templateId, int moduleId) {
        fragment.openAction(templateId, moduleId, null);
    }

    @Override
    public void setHeaderOffset(int index, int position) {
        // Offsets from pages other than the current item are dropped, so they cannot move the
        // shared header.
        if (position != fragment.pager.getCurrentItem()) {
            return;
        }
        // false is passed through as updateParallax's second argument.
        fragment.updateParallax(index, false);
    }

    final DatesPagerFragment fragment;

    SessionPagerAdapter2(DatesPagerFragment fragment, Context context, PageTemplate instance, ArrayList pages) {
        super(context, instance, pages);
        this.fragment = fragment;
    }
}
