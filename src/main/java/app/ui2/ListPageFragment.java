/*
 * Filterable list page that shows the template's section items through an ItemAdapter, optionally
 * with status entries loaded from BoothRepository. When an action opens another page, it records
 * the first visible row and restores that scroll position the next time content is populated. If
 * statuses were loaded, a DataLoadTask is started with them after the adapter is set.
 */
package app.ui2;

import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.util.HashMap;

import au.com.welvavan.stmary.R;
import app.model.BoothRepository;
import app.model.ModuleStatus;
import app.template.ItemAdapter;
import app.util.AppConfig;

public class ListPageFragment extends app.ui.FilterableListFragment {

    protected HashMap<Integer, ModuleStatus> cachedItems;
    /**
     * Row index saved by openAction; -1 means no position is saved.
     */
    int firstVisiblePosition = -1;
    int pendingPosition = -1;

    @Override
    public void populateContent(RelativeLayout relativeLayout) {
        super.populateContent(relativeLayout);
        // A configured value of zero or less keeps the template's existing maxItems.
        int max = AppConfig.getInstance(getActivity()).getInt(pageTemplate.templateId, moduleId, 200);
        if (max > 0) {
            pageTemplate.maxItems = max;
        }
        if (sectionItems.size() == 0) {
            this.showNoData(relativeLayout);
        } else {
            if (BoothRepository.isTracked(getActivity(), pageTemplate.childTemplateId)) {
                this.cachedItems = BoothRepository.loadStatuses(getActivity(), pageTemplate.childTemplateId);
            }
            this.setupAdapter();
            // Restores scrolling only if the saved row still exists; a saved 12 with 10 rows is
            // ignored.
            if (this.firstVisiblePosition > -1 && this.listView.getAdapter().getCount() > firstVisiblePosition) {
                this.listView.setSelection(this.firstVisiblePosition);
            }
            if (this.cachedItems != null) {
                new DataLoadTask(this, getActivity(), this.cachedItems, pageTemplate.childTemplateId).execute();
            }
        }
        // The layout animation runs once; clearing the flag keeps later repopulations static.
        if (this.animateOnLoad) {
            this.listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
            this.animateOnLoad = false;
        }
    }

    @Override
    protected boolean shouldAnimateIn() {
        return true;
    }

    @Override
    public void openAction(int type, int itemId, Object args) {
        try {
            // A failure while reading the position is ignored so the action still opens.
            this.firstVisiblePosition = this.listView.getFirstVisiblePosition();
        } catch (Exception unused) {
        }
        super.openAction(type, itemId, args);
    }

    public void setupAdapter() {
        this.adapter = new ItemAdapter(getActivity(), this.pageTemplate, this.sectionItems);
        // cachedItems stays null when the child template is not tracked.
        this.adapter.setStatusMap(this.cachedItems);
        this.listView.setAdapter(this.adapter);
        CharSequence charSequence = this.query;
        // Reapplies a non-empty search query to the new adapter so the filter survives
        // repopulation.
        if (charSequence != null && charSequence.length() > 0) {
            applyFilter(this.query);
        }
        this.listView.setOnItemClickListener(new ListPageItemClickListener(this));
    }
}
