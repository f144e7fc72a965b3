/*
 * Resets every filter choice on the owning schedule screen in one click. It unticks the checked
 * boxes, deselects each quick action, empties the search box, and then clears the set of checked
 * ids.
 */
package app.ui2;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import java.util.ArrayList;

class ClearSelectionClickListener  implements OnClickListener
{
		final ScheduleFragment owner;

		ClearSelectionClickListener(ScheduleFragment owner)
		{super();
		this.owner	=	owner;
		}

		@Override
		public void onClick(View v) {
			ArrayList<CheckBox> cbs = new ArrayList<CheckBox>();
			// Ids that have no box in checkBoxes are skipped. The boxes are first gathered into
			// their own list, so checkedIds is not being iterated while setChecked runs.
			for(Integer id:owner.checkedIds) {
				if(owner.checkBoxes.containsKey(id)) {
					cbs.add((CheckBox) owner.checkBoxes.get(id));	
				}
			}
			
			for(int i=0;i<cbs.size();i++) {
				cbs.get(i).setChecked(false);
			}
			
			for(int i=0;i<owner.quickActions.size();i++) {
				BookmarkItem ac = (BookmarkItem) owner.quickActions.get(i);
				ac.deselect();
			}

			owner.searchBox.setText("");
			
			// This comes last because the loop above needed these ids to find the boxes.
			owner.checkedIds.clear();
		}
		
}
