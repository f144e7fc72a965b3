/*
 * Binds floorplan search results to list rows: each row shows a module's title, an optional
 * subtitle and a thumbnail from the cache directory, and for template-86 modules a favourite and a
 * visited icon. Favourite ids are read once at construction; visited state comes from the status
 * list, which setRoutes replaces and redraws. setItems swaps the list without notifying, so its
 * caller must refresh the view. Tapping a row goes through RecyclerItemClickListener, which reads
 * the adapter's items and search.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import profile.BookmarkStore;
import app.model.Module;
import app.model.ModuleStatus;
import app.util.AppConfig;
import app.util.AppUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class FloorplanSearchAdapter extends RecyclerView.Adapter<FloorplanItemHolder> {

    AppConfig prefs;
    File cacheDir;
    /**
     * Module ids flagged under template 86, read once; later flag changes are not seen by this
     * adapter instance.
     */
    HashSet<Integer> favoriteIds;
    List<ModuleStatus> routes;
    List<Module> items;
    /**
     * When false, visited icons stay invisible even on template-86 rows.
     */
    boolean showIcons;
    final FloorplanSearch search;

    public FloorplanSearchAdapter(FloorplanSearch search, List<Module> items, List<ModuleStatus> routes, boolean showIcons) {
        this.search = search;
        this.showIcons = showIcons;
        this.items = items;
        this.routes = routes;
        favoriteIds = BookmarkStore.getFlaggedIds(search.getContext(), 86);
        prefs = AppConfig.getInstance(search.getContext());
        cacheDir = AppUtils.getCacheDirectory(search.getContext());
    }

    @Override
    public FloorplanItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.floorplan_recycler_view_item, parent, false);
        return new FloorplanItemHolder(this, v);
    }

    @Override
    public void onBindViewHolder(FloorplanItemHolder holder, int position) {
        Module module = items.get(position);
        holder.title.setText(prefs.getStringForModule(module, 1));
        // Only template-86 modules get a subtitle; every other module gets an empty string, which
        // hides the subtitle view.
        String subtitle = module.getTemplateId() == 86 ? prefs.getStringForModule(module, 2) : "";
        if (!TextUtils.isEmpty(subtitle)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(subtitle);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }
        // The thumbnail is read from the file named "t_" plus this image name in the cache
        // directory; an empty name hides the thumbnail view instead.
        String thumbUrl = AppConfig.getInstance(search.getContext()).getImage(items.get(position).getTemplateId(), items.get(position).getModuleId(), 1);
        if (!TextUtils.isEmpty(thumbUrl)) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(new File(cacheDir, "t_" + thumbUrl))
                    .into(holder.thumbnail);
        } else {
            holder.thumbnail.setVisibility(View.GONE);
        }
        // The listener keeps the holder rather than the position, so the item is looked up at
        // click time.
        holder.root.setOnClickListener(new RecyclerItemClickListener(this, holder));
        // Both icons get a visibility in every branch, so a recycled row never shows the previous
        // item's icons.
        if (items.get(holder.getAdapterPosition()).getTemplateId() == 86) {
            int id = items.get(holder.getAdapterPosition()).getModuleId();
            boolean favorite = favoriteIds.contains(id);
            // the first status entry for this module decides its visited state
            boolean visited = false;
            // A module with no status entry counts as not visited.
            for (ModuleStatus moduleStatus : routes) {
                if (moduleStatus.moduleId == id) {
                    visited = moduleStatus.visited;
                    break;
                }
            }
            holder.favoriteIcon.setVisibility(View.VISIBLE);
            holder.visitedIcon.setVisibility(View.VISIBLE);
            // Highlighted icons take colour 8 from the app config; others take the default
            // floorplan icon colour.
            if (favorite) {
                holder.favoriteIcon.setColorFilter(AppConfig.getInstance(search.getContext()).getColor(8));
            } else {
                holder.favoriteIcon.setColorFilter(search.getContext().getResources().getColor(R.color.floorplan_default_icon));
            }
            if (showIcons) {
                if (visited) {
                    holder.visitedIcon.setColorFilter(AppConfig.getInstance(search.getContext()).getColor(8));
                } else {
                    holder.visitedIcon.setColorFilter(search.getContext().getResources().getColor(R.color.floorplan_default_icon));
                }
            } else {
                holder.visitedIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.favoriteIcon.setVisibility(View.INVISIBLE);
            holder.visitedIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replacing the statuses redraws every row so visited icons reflect the new states.
     */
    public void setRoutes(List<ModuleStatus> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; SearchTextWatcher calls notifyDataSetChanged right after setting the list.
     */
    public void setItems(List<Module> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
