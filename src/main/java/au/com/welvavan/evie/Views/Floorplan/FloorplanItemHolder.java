package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

/**
 * One row of the floor plan search list.
 */
public class FloorplanItemHolder extends RecyclerView.ViewHolder {
    final FloorplanSearchAdapter adapter;
    View root;
    TextView title;
    TextView subtitle;
    ImageView thumbnail;
    ImageView favoriteIcon;
    ImageView visitedIcon;

    public FloorplanItemHolder(FloorplanSearchAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        root = itemView;
        title = (TextView) itemView.findViewById(R.id.floorplan_item_title);
        subtitle = (TextView) itemView.findViewById(R.id.floorplan_item_subtitle);
        thumbnail = (ImageView) itemView.findViewById(R.id.floorplan_item_thumbnail);
        favoriteIcon = (ImageView) itemView.findViewById(R.id.floorplan_item_favorite);
        visitedIcon = (ImageView) itemView.findViewById(R.id.floorplan_item_visited);
    }
}
