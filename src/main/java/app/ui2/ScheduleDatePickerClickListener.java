/*
 * Click handler that opens a date picker limited to the schedule's days. Each day module's date
 * string (module string 2) is parsed with the given format into a Calendar at that module's index.
 * The picker then opens on today, tinted with the header colour, with the fragment as its
 * listener.
 */
package app.ui2;

import android.view.View;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.model.Module;
import app.util.AppConfig;

class ScheduleDatePickerClickListener implements View.OnClickListener {
    final ScheduleFragment fragment;
    final SimpleDateFormat dateFormat;

    @Override
    public void onClick(View v) {
        // The array is sized to the days list so each slot matches a day index. A day whose date
        // fails to parse leaves its slot null.
        Calendar[] dates = new Calendar[fragment.days.size()];
        for (Module module : fragment.days) {
            String dateStr = AppConfig.getInstance(fragment.getContext()).getStringForModule(module, 2);
            try {
                Date date = dateFormat.parse(dateStr);
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                // With duplicate entries, indexOf returns the first match, so only that slot is
                // filled.
                int pos = fragment.days.indexOf(module);
                dates[pos] = instance;
            } catch (Exception ex) {

            }
        }
        Calendar now = Calendar.getInstance();
        // Today's year, month and day set the picker's starting date. The fragment receives the
        // chosen date.
        DatePickerDialog dialog = DatePickerDialog.newInstance(fragment, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setSelectableDays(dates);
        dialog.setAccentColor(fragment.headerBackground);
        dialog.setOkColor(fragment.headerBackground);
        dialog.setCancelColor(fragment.headerBackground);
        // Vibration on selection is turned off.
        dialog.vibrate(false);
        dialog.show(fragment.getFragmentManager(), "datePicker");
    }

    ScheduleDatePickerClickListener(ScheduleFragment fragment, SimpleDateFormat dateFormat) {
        this.fragment = fragment;
        this.dateFormat = dateFormat;
    }
}
