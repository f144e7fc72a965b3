/*
 * Shows one agenda entry as a title, a long-form date subtitle and start and end times, and styles
 * it as active or inactive depending on whether the device clock falls inside the entry's time
 * window on the entry's date. bind stores the date and the start and end strings read from a
 * module through AppConfig, then calls refreshOnNowState. That method compares those stored fields
 * with the clock and picks applyActiveStyle or applyInactiveStyle. Because refreshOnNowState reads
 * only the stored fields, it can be called again to re-evaluate the same entry, but before bind
 * the empty date fails to parse and nothing changes.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.model.Module;
import app.util.AppConfig;
import app.util.FormatUtils;

public class AgendaItem extends LinearLayout {
    private TextView title,subtitle, startTimeView, endTimeView;
    public boolean highlighted = false;
    private View onNowLine;
    /**
     * Raw values as given: date must be in yyyy-MM-dd form and the times in HH:mm form for
     * refreshOnNowState to parse them, and an empty string means not set.
     */
    public String startTimeValue = "";
    public String endTimeValue = "";
    public String date = "";

    public AgendaItem(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflating with this as the parent attaches the layout to the item itself, so the lookups
     * below search the item's own children. Both constructors call this, so the view fields exist
     * before bind or either style method uses them.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.standalone_is_agenda_item, this);

        this.title = view.findViewById(R.id.title);
        this.subtitle = view.findViewById(R.id.subtitle);
        this.startTimeView = view.findViewById(R.id.start_time);
        this.endTimeView = view.findViewById(R.id.end_time);
        this.onNowLine = view.findViewById(R.id.on_now_line);
    }

    /**
     * Decides in two stages: the parsed date must match today in day, month and year, then the
     * HH:mm times are compared with the current hour and minute. Any parse failure, including the
     * empty date before bind, is caught and leaves the existing style untouched.
     */
    public void refreshOnNowState(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Calendar.getInstance().getTime();

        try {
            Calendar nowDate =  Calendar.getInstance();
            Calendar itemDate =  Calendar.getInstance();
            SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dateItem = date_sdf.parse(date);
            itemDate.setTime(dateItem);

            if(itemDate.get(Calendar.DAY_OF_MONTH) != nowDate.get(Calendar.DAY_OF_MONTH)){
                // not today
                applyInactiveStyle();
                return;
            }

            if(itemDate.get(Calendar.MONTH) != nowDate.get(Calendar.MONTH)){
                // not this month
                applyInactiveStyle();
                return;
            }

            if(itemDate.get(Calendar.YEAR) != nowDate.get(Calendar.YEAR)){
                // not this year
                applyInactiveStyle();
                return;
            }

            // check start and end time:

            if (TextUtils.isEmpty(startTimeValue) || TextUtils.isEmpty(endTimeValue))
            {
                // Reached when at least one time is missing. Only a start without an end gets a
                // style; an end without a start, or neither time, returns without changing the
                // style.
                if ( !TextUtils.isEmpty(startTimeValue) && TextUtils.isEmpty(endTimeValue))
                {
                    // only a start time: check if it has started
                    Calendar st = Calendar.getInstance();
                    st.setTime(sdf.parse(startTimeValue));

                    int startHour = st.get(Calendar.HOUR_OF_DAY);
                    int startMinute = st.get(Calendar.MINUTE);

                    int nowHour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    int nowMinute = Calendar.getInstance().get(Calendar.MINUTE);
                    // Before the start hour the item is inactive.
                    if(nowHour >= startHour){
                        boolean active = true;
                        // Within the start hour the minute decides. With a start of 09:30 the
                        // entry is inactive at 09:20 and active from 09:30, and with no end time
                        // it stays active for the rest of the day.
                        if(nowHour == startHour && nowMinute < startMinute){
                            active = false;
                        }

                        if(active == true){
                            applyActiveStyle();
                        } else {
                            applyInactiveStyle();
                        }
                    } else {
                        applyInactiveStyle();
                    }
                }
                return;
            }

            // Both times present: the window is inclusive at both ends. With 09:30 to 10:15, 10:15
            // is active and 10:16 is not, and 09:29 fails the start-minute check below.
            Calendar st = Calendar.getInstance();
            st.setTime(sdf.parse(startTimeValue));

            int startHour = st.get(Calendar.HOUR_OF_DAY);
            int startMinute = st.get(Calendar.MINUTE);

            Calendar et = Calendar.getInstance();
            et.setTime(sdf.parse(endTimeValue));

            int endHour = et.get(Calendar.HOUR_OF_DAY);
            int endMinute = et.get(Calendar.MINUTE);

            int nowHour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int nowMinute = Calendar.getInstance().get(Calendar.MINUTE);
            // check the hours: (have 24 hour); outside them the item is inactive
            if(nowHour < startHour || nowHour > endHour){
                // Hours are compared on their own, so a window whose end hour is before its start
                // hour, such as 22:00 to 01:00, never passes this check.
                applyInactiveStyle();
                return;
            }
            boolean active = true;
            // within the hours, check the minutes at the edges instead:
            if(nowHour == endHour){
                // check the minutes, if the now minutes are more then end minutes, then we are finished.
                if(nowMinute > endMinute){
                    active = false;
                }
            }
            if(nowHour == startHour){
                // check the minutes,
                if(nowMinute < startMinute){
                    active = false;
                }
            }

            if(active == true){
                applyActiveStyle();
            }  else {
                applyInactiveStyle();
            }
        }catch (Exception e){}
    }

    public void bind(Module module, String date) {
        
        AppConfig app = AppConfig.getInstance(this.getContext());
        // Stored first because refreshOnNowState reads it. A date that fails to parse for the
        // subtitle leaves the subtitle text as it was, while the rest of the binding still runs.
        this.date = date;
        this.title.setText(app.getStringForModule(module, 1));

        try {
            // The English locale keeps weekday and month names in English whatever the device
            // language. The output pattern gives the full day name, the unpadded day, the full
            // month name and the year.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date d = format.parse(date);
            SimpleDateFormat outFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.ENGLISH);
            this.subtitle.setText(String.format("%s", outFormat.format(d)));
        } catch (Exception e) {
        }

        // The module's keys 100 and 101 supply the raw times. They must be stored before
        // refreshOnNowState on the next line, which parses these fields.
        this.startTimeValue = app.getStringForModule(module, 100);
        this.endTimeValue = app.getStringForModule(module, 101);

        this.refreshOnNowState();
        String start = FormatUtils.formatTime(startTimeValue);
        String end = FormatUtils.formatTime(endTimeValue);
        this.startTimeView.setText(start);
        // An empty formatted end time hides the end view with GONE, so it takes no space rather
        // than showing blank.
        if(!TextUtils.isEmpty(end)){
            this.endTimeView.setText(end);
        } else {
            this.endTimeView.setVisibility(View.GONE);
        }

    }

    public AgendaItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Neutral look for every case that is not current: grey line, times and subtitle, and a plain
     * black title.
     */
    public void applyInactiveStyle(){
        int lightGrey = Color.parseColor("#EBEBEB");
        int greyText = Color.parseColor("#919AA3");

        this.onNowLine.setBackgroundColor(lightGrey);
        this.startTimeView.setTextColor(greyText);
        this.endTimeView.setTextColor(greyText);
        this.title.setTextColor(Color.BLACK);
        this.title.setTypeface(null, Typeface.NORMAL);
        this.subtitle.setTextColor(greyText);

    }

    /**
     * Takes one colour from AppConfig under key 11, passing the built-in hex value as the
     * alternative. That colour is applied to the line, both times, the bold title and the
     * subtitle, so the whole entry reads as one block.
     */
    public void applyActiveStyle(){
        AppConfig app = AppConfig.getInstance(this.getContext());
        int defaultColor = Color.parseColor("#9971E1");
        int color = app.getColorOr(11, defaultColor);

        this.onNowLine.setBackgroundColor(color);
        this.startTimeView.setTextColor(color);
        this.endTimeView.setTextColor(color);
        this.title.setTextColor(color);
        this.title.setTypeface(null, Typeface.BOLD);
        this.subtitle.setTextColor(color);

    }

}
