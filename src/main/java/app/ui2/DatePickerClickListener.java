/*
 * Opens a date picker whose selectable days are the dates of the owner's section items. Each
 * module's second string is parsed with the given format into a Calendar, stored at that module's
 * index. The dialog then opens on today with colour 8 for accent, OK and cancel, and reports the
 * chosen date back to the owner fragment.
 */
package app.ui2;

import android.view.View;
import android.view.View.OnClickListener;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.model.Module;
import app.util.AppConfig;

class DatePickerClickListener implements OnClickListener {
	final DatesPagerFragment owner;
	final SimpleDateFormat dateFormat;
	
	DatePickerClickListener(DatesPagerFragment owner, SimpleDateFormat dateFormat) {
		this.owner = owner;
		this.dateFormat = dateFormat;
	}

	@Override
	public void onClick(View v) {
	    Calendar[] enabledDays = new Calendar[owner.sectionItems.size()];
	    for(Module module: owner.sectionItems) {
		    String date = AppConfig.getInstance(owner.getContext()).getStringForModule(module, 2);
		    try {
		    	Date d = dateFormat.parse(date);
		    	Calendar cal = Calendar.getInstance();
		    	cal.setTime(d);
		    	// indexOf returns the first equal module, so duplicate modules write to the same
		    	// slot. A date that fails to parse leaves its slot null, because the exception is
		    	// swallowed.
		    	enabledDays[owner.sectionItems.indexOf(module)] = cal;
		    } catch (Exception e) {}
	    }
	    
	    Calendar cal = Calendar.getInstance();
	    
		// The owner fragment is the dialog's callback. The picker starts on today's date even when
		// today is not among the selectable days.
		DatePickerDialog val = DatePickerDialog.newInstance(owner, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		val.setSelectableDays(enabledDays);
		int color = AppConfig.getInstance(owner.getContext()).getColor(8);
		val.setAccentColor(color);
		val.setOkColor(color);
		val.setCancelColor(color);
		
		val.vibrate(false);
		val.show(owner.getChildFragmentManager(), "datePicker");
		
	}
}
