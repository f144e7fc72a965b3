/*
 * Toggles a module's saved mark when its toggle view is tapped. It writes either to the bookmark
 * store or to the module's stored status, as chosen at construction, and sets the toggle to the
 * new state.
 */
package app.template;

import android.view.View;

import com.bugsnag.android.Bugsnag;

import app.model.BoothRepository;
import app.model.Module;
import app.model.ModuleStatus;
import profile.BookmarkStore;
import solvevel.SolveVel;

class BookmarkClickListener implements View.OnClickListener {
    final Module module;
    final ArticleContentBuilder builder;
    final SolveVel toggle;
     final boolean useBookmarkStore;
     final boolean bookmarkable;

    @Override
    public void onClick(View view) {
        // The breadcrumb is left before the bookmarkable check, so taps on items that cannot be
        // bookmarked are still recorded.
        Bugsnag.leaveBreadcrumb("Bookmark clicked. ");
        if(!bookmarkable){
            return;
        }
        if(useBookmarkStore){
            // The new state is the inverse of the stored one, so each tap flips it.
            boolean checked = !BookmarkStore.isFlagged(builder.context, module);
            BookmarkStore.setFlag(builder.context, module, checked);
            toggle.applyChecked(checked, true);
        } else {
            ModuleStatus moduleStatus = BoothRepository.getStatus(builder.context, module);
            // In this branch the visited field holds the mark, and save at the end persists the
            // flipped value.
            boolean checked = !(moduleStatus.visited);
            moduleStatus.visited = checked;
            toggle.applyChecked(checked, true);
            moduleStatus.save(builder.context);
        }
    }

    BookmarkClickListener(ArticleContentBuilder builder, boolean bookmarkable, boolean useBookmarkStore, Module module, SolveVel toggle) {
        this.builder = builder;
        this.bookmarkable = bookmarkable;
        this.useBookmarkStore = useBookmarkStore;
        this.module = module;
        this.toggle = toggle;
    }
}
