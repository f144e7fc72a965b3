/*
 * A click listener that also receives the clicked item's view through onItemClick.
 */
package app.util;

import android.view.View;

public interface ItemClickListener extends View.OnClickListener
{
    void onItemClick(View itemView);
}
