/*
 * Mirrors a check box into two selections: on check, the Integer second value of itemData joins
 * selectedItems and the box's Integer tag joins the owner's checkedIds; on uncheck both are
 * removed again.
 */
package app.ui2;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

import app.util.Pair;

class CheckedItemListener implements CompoundButton.OnCheckedChangeListener
{
    final ScheduleFragment owner;
    final ArrayList selectedItems;
    final Pair itemData;
    final CheckBox checkBox;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            selectedItems.add((Integer) itemData.getSecond());
            // The contains test keeps each tag at most once in checkedIds.
            if (!owner.checkedIds.contains(((Integer) checkBox.getTag())))
            {
                owner.checkedIds.add(((Integer) checkBox.getTag()));
            }
        }
        else
        {
            selectedItems.remove(itemData.getSecond());
            if (owner.checkedIds.contains(((Integer) checkBox.getTag())))
            {
                // The Integer cast makes a List remove the tag value rather than the element at
                // that index.
                owner.checkedIds.remove(((Integer) checkBox.getTag()));
            }
        }
    }

    CheckedItemListener(ScheduleFragment owner, ArrayList selectedItems, Pair itemData, CheckBox checkBox)
    {
        this.owner = owner;
        this.selectedItems = selectedItems;
        this.itemData = itemData;
        this.checkBox = checkBox;
    }
}
