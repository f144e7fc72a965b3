/*
 * Handles a tap in FentelinSelectorFragment's place list. The row's Place becomes the start or end
 * point, its name fills the matching text field, and destDialog is dismissed and cleared.
 */
package app.ui3;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.util.AppConfig;
import app.util.AppLogger;
import app.fentelin.MapGraph;
import app.fentelin.MapNode;
import app.fentelin.Place;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final FentelinSelectorFragment parent;
    /**
     * True makes the tap set the start node and text, false the end node and text.
     */
    final boolean showHeader;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Place place = (Place)view.getTag();
        // A selected place takes the id of the MapGraph node with the same label. If none exists,
        // a short toast shows the configured not-found message and the dialog closes without
        // changing start or end.
        if (place.selected) {
            MapGraph mapGraph = MapGraph.getInstance();
            MapNode node = mapGraph.findNode(place.label);
            if (node == null) {
                Toast.makeText(this.parent.getContext(), AppConfig.getInstance(this.parent.getActivity()).getMenuString(AppLogger.PLACE_NOT_FOUND), 0).show();
                this.parent.destDialog.dismiss();
                this.parent.destDialog = null;
                return;
            }
            place.id = node.id;
        }
        if (this.showHeader) {
            this.parent.startText.setText(place.name);
            this.parent.startNode = place.id;
        } else {
            this.parent.destText.setText(place.name);
            this.parent.endNode = place.id;
        }
        this.parent.destDialog.dismiss();
        this.parent.destDialog = null;
    }

    ItemClickListener(FentelinSelectorFragment fentelinSelectorFragment, boolean showHeader) {
        this.parent = fentelinSelectorFragment;
        this.showHeader = showHeader;
    }
}
