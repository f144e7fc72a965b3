/*
 * Defers a template load until the fragment back stack next changes. The listener holds every
 * argument for TemplateLoader.loadAndShow, replays them on the first change, and then unregisters
 * itself so the load happens once.
 */
package app.template;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.model.Identifiable;
import app.util.ContentHost;

class DelayedLoadRunnable implements FragmentManager.OnBackStackChangedListener {
    final int templateId;
    final Identifiable identifiable;
    final int flags;
    final int attempt;
    final Object extra;
    final int moduleId;
    final Context context;
    final ContentHost host;
    final FragmentManager fragmentManager;

    @Override
    public void onBackStackChanged() {
        TemplateLoader.loadAndShow(context, host, templateId, moduleId, extra, identifiable, flags, attempt);
        // Removal follows the load call; without it every later back-stack change would load the
        // template again.
        fragmentManager.removeOnBackStackChangedListener(this);
    }

    DelayedLoadRunnable(Context context, ContentHost host, int templateId, int moduleId, Object extra, Identifiable identifiable, int flags, int attempt, FragmentManager fragmentManager) {
        this.context = context;
        this.host = host;
        this.templateId = templateId;
        this.moduleId = moduleId;
        this.extra = extra;
        this.identifiable = identifiable;
        this.flags = flags;
        this.attempt = attempt;
        this.fragmentManager = fragmentManager;
    }
}
