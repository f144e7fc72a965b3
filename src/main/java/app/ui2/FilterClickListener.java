/*
 * Apply handler for the schedule filter. It runs the fragment's close listener, shows or hides the
 * filter banner, then refilters with the current selections and search text.
 */
package app.ui2;

import android.text.TextUtils;
import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final ScheduleFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.closeListener.onClick(v);

        // The banner shows if any id is checked, the search box has text or filterMode is
        // non-zero. For example, no checks, an empty search and filterMode 0 hide it.
        if (fragment.checkedIds.size() > 0 || !TextUtils.isEmpty(fragment.searchBox.getText().toString()) || fragment.filterMode != 0) {
            fragment.showBanner();
        } else {
            fragment.hideBanner();
        }

        // Filtering runs whether or not the banner is shown, so clearing everything also resets
        // the list.
        fragment.filterItems(fragment.selectedGroups, fragment.selectedTags, fragment.selectedClasses, fragment.selectedSubjects, fragment.searchBox.getText().toString());
    }

    FilterClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }
}
