/*
 * Inverts the stored check box on each click, so clicking another view acts like tapping the box
 * itself.
 */
package app.ui2;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener
{
    final ScheduleFragment owner;
    final CheckBox checkBox;

    CheckBoxToggleListener(ScheduleFragment owner, CheckBox checkBox)
    {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v)
    {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
