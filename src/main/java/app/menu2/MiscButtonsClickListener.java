/*
 * Maps the three misc buttons of the interactive session menu to actions on the menu fragment. The
 * first two open the first visible module under template 30 or 330 and do nothing when there is
 * none; the third opens a notes page keyed by DataStore key 22/1/2 and titled with config string
 * 22/1/1.
 */
package app.menu2;

import java.util.List;

import profile.DataStore;
import app.model.Module;
import app.model.ModuleQueries;
import app.session.InteractiveSessionMiscClickListener;
import app.ui3.NotesFragment;
import app.util.AppConfig;

class MiscButtonsClickListener implements InteractiveSessionMiscClickListener {

    final InteractiveSessionMenuFragment fragment;

    @Override
    public void onItem1() {
        List<Module> aboutModules = ModuleQueries.loadVisibleModulesByParentTemplate(
                fragment.getContext(), 0, 30);
        if (aboutModules.size() > 0) {
            // Only the first visible module is opened, even when several match.
            fragment.handleRequestResult(30, aboutModules.get(0).getModuleId(), 1, null);
        }
    }

    @Override
    public void onItem2() {
        List<Module> socialModules = ModuleQueries.loadVisibleModulesByParentTemplate(
                fragment.getContext(), 0, 330);
        if (socialModules.size() > 0) {
            fragment.handleRequestResult(330, socialModules.get(0).getModuleId(), 1, null);
        }
    }

    @Override
    public void onItem3() {
        NotesFragment frag = new NotesFragment();
        frag.setNoteArgs(DataStore.buildKey(22, 1, 2),
                2, AppConfig.getInstance(fragment.getContext()).getString(22, 1, 1));
        fragment.getHostListener().showFragment(frag, 1, Boolean.TRUE);
    }

    MiscButtonsClickListener(InteractiveSessionMenuFragment fragment) {
        this.fragment = fragment;
    }
}
