/*
 * Builds an options page in one builder batch: module markup, then for each section item a body
 * heading followed by one toggle row per child module. For template 605 it also renders a second
 * markup block and two text inputs, stored under the project id with the suffixes "_GoPackLoc" and
 * "_GoPackUpdate"; each input is saved on focus change through EditFocusListener.
 */
package app.contactform;

import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import app.input.InputOption;
import app.model.BoothRepository;
import app.model.Module;
import app.template.ArticleContentBuilder;
import app.ui.ContentFragment;
import app.util.AppConfig;
import app.util.AppLogger;

public class ImportOptionsFragment extends ContentFragment {

    private ArrayList<InputOption> options;

    @Override
    public void populateContent(RelativeLayout layout) {

        AppConfig settings = AppConfig.getInstance(getHostActivity().getContext());

        super.populateContent(layout);

        ArticleContentBuilder builder = new ArticleContentBuilder(this.getHostActivity().getContext(), this.contentLayout2);
        LayoutInflater inflater = this.getHostActivity().getLayoutInflater();

        this.options = new ArrayList<InputOption>();

        // Hints are matched to options by index: the first goes with the location input and the
        // second with the update input, so any added option needs a matching hint or hints[i]
        // throws.
        String[] hints = new String[] {
                AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_597),
                AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_598) };

        this.options.add(new InputOption(getHostActivity().getContext(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_599), settings.projectId + "_GoPackLoc"));
        this.options.add(new InputOption(getHostActivity().getContext(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_600), settings.projectId + "_GoPackUpdate"));

        this.loadSecondaryItems();

        BoothRepository.loadStatuses(getHostActivity().getContext(), 602);

        builder.reset();
        builder.renderMarkup(this, settings.getStringForModule(this, 3));

        for(Module module : this.sectionItems)
        {
            builder.addBodyText(settings.getStringForModule(module, 1), false, true);

            for (Module child : module.children)
            {
                builder.addToggleRow(child, true, true);
            }
        }

        if(this.getTemplateId() == 605) {
            builder.renderMarkup(this, settings.getStringForModule(this, 4));

            int i = 0;
            for (final InputOption option : this.options)
            {
                builder.addInputField(inflater, option.getTitle(), option.getValue(), hints[i], new EditFocusListener(this, option));
                i++;
            }
        }

        builder.flush();

        if(this.getTemplateId() == 605) {
            builder.addSpacer();
        }

        // The no-data view is shown only when the builder still has its placeholder active and
        // nothing is cached under 550.
        if(builder.placeholderActive && this.getCachedView(550) == null)
        {
            showNoData(layout);
        }

        // The layout animation plays on the first load only; clearing the flag keeps later
        // repopulations static.
        if (animateOnLoad) {
            LayoutAnimationController layoutController = AnimationUtils.loadLayoutAnimation(this.getHostActivity().getContext(), R.anim.table_layout);
            this.contentLayout2.setLayoutAnimation(layoutController);
            this.animateOnLoad = false;
        }
    }
}
