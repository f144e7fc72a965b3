/*
 * Holds one module row of a feedback form, whose label colour reflects the row's load status.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;
import app.model.Module;
import app.util.DataProvider;

public class ItemViewHolder
{
    TextView label;
    ImageView icon;
    boolean active;
    final FeedbackFormFragment owner;
    Module item;
    DataProvider status;

    public ItemViewHolder(FeedbackFormFragment owner, Module item)
    {
        this.owner = owner;
        this.item = item;
    }

    /**
     * Inactive rows count as valid; an active row needs status and label set, and gives false with
     * a red label when not loaded, otherwise true with the default colour.
     */
    public boolean refreshTextColor()
    {
        if (!active)
        {
            return true;
        }
        if (status.isLoaded())
        {
            label.setTextColor(owner.getResources().getColor(R.color.textDefault));
        }
        else
        {
            label.setTextColor(0xFFD34836);
            return false;
        }
        return true;
    }
}
