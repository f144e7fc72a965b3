/*
 * List page that shows a loading spinner and starts an ArrayLoadCallback search, using the
 * module's configured string 2 as the query; the results replace the spinner with a tweet list.
 */
package app.ui2;

import android.widget.RelativeLayout;

import app.util.AppConfig;

public class LoadingListFragment extends app.ui.FilterableListFragment {

    @Override
    public void populateContent(RelativeLayout relativeLayout) {
        super.populateContent(relativeLayout);
        this.showRootLoadingSpinner();

        new ArrayLoadCallback(this, this.getActivity(), AppConfig.getInstance(getActivity()).getString(pageTemplate.templateId, moduleId, 2)).execute();
    }
}
