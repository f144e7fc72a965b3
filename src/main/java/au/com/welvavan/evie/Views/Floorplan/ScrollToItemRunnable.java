/*
 * Reports the tapped row's module, as template id and module id, to the search's map listener. The
 * row's position is read when this runs, after the delay, not at click time.
 */
package au.com.welvavan.evie.Views.Floorplan;

class ScrollToItemRunnable implements Runnable {

    final RecyclerItemClickListener holder;

    ScrollToItemRunnable(RecyclerItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.adapter.search.mapListener.onRouteSelected(holder.adapter.items.get(holder.viewHolder.getAdapterPosition()).getTemplateId(), holder.adapter.items.get(holder.viewHolder.getAdapterPosition()).getModuleId());
    }
}
