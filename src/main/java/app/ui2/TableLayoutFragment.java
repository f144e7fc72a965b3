/*
 * Session list drawn as stacked views instead of a list: each section module gets a session view,
 * with a divider between consecutive modules. Any exception while building is swallowed, which
 * leaves whatever views were already added.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import au.com.welvavan.stmary.R;
import app.model.Module;
import app.template.ArticleContentBuilder;

public class TableLayoutFragment extends SessionListFragment {

    @Override
    public void populateContent(RelativeLayout relativeLayout) {
        try {
            this.buildLayout(relativeLayout);
            if (this.sectionItems != null && this.sectionItems.size() > 0) {
                // Secondary args are loaded once and shared by every session view.
                this.loadSecondaryArgs();
                ArticleContentBuilder builder = new ArticleContentBuilder(getActivity(), this.contentLayout2);
                LayoutInflater from = getActivity().getLayoutInflater();
                int n = 0;
                for (Module module : this.sectionItems) {
                    n++;
                    this.buildSessionView(from, builder, this.secondaryArgs, module);
                    // No divider follows the last module; with three modules, dividers follow only
                    // the first and second.
                    if (n != this.sectionItems.size()) {
                        builder.reset();
                        builder.addDefaultDivider();
                        builder.markDirty();
                        builder.flush();
                    }
                }
                // The animation runs once, and then the flag is cleared.
                if (this.animateOnLoad) {
                    this.contentLayout2.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
                    this.animateOnLoad = false;
                }
            }
        } catch (Exception exception) {

        }
    }
}
