/*
 * A rounded, tinted checkbox row for feedback forms that pairs a label with a key and reports its
 * state as a string. init inflates the layout into this LinearLayout, tints the checkbox drawable
 * and sets a rounded background, leaving the key null. Callers then set the key and text, and read
 * getKey and getValue when collecting answers.
 */
package app.popup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;
import app.util.AppUtils;

public class FeedbackCheckBoxView extends LinearLayout {
    private CheckBox checkBox;
    private TextView textView;
    private String key;

    public FeedbackCheckBoxView(Context context) {
        super(context);

        this.init();
    }

    private void init() {
        LinearLayout.inflate(getContext(), R.layout.core_feedback_checkbox, this);

        this.textView = (TextView) this.findViewById(R.id.text_view);
        this.checkBox = (CheckBox) this.findViewById(R.id.checkbox);

        // If the drawable or the colour lookup throws NullPointerException, the stack trace is
        // printed, the checkbox keeps its layout-default button, and init carries on.
        try {
            Drawable drawable = this.getResources().getDrawable(R.drawable.feedback_checkbox, null);
            drawable.setColorFilter(new PorterDuffColorFilter(AppConfig.getInstance(this.getContext()).getColor(11), PorterDuff.Mode.MULTIPLY));
            this.checkBox.setButtonDrawable(drawable);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        this.key = null;

        GradientDrawable drawable = new GradientDrawable();
        // Corners are rounded by 5dp on a background filled with a configured colour.
        drawable.setCornerRadius(AppUtils.dpToPx(5, this.getContext()));
        drawable.setColor(AppConfig.getInstance(this.getContext()).getColor(30));
        this.setBackground(drawable);
    }

    public void setChecked(boolean checked) {
        // Does nothing when the inflated layout had no checkbox.
        if (this.checkBox != null) {
            this.checkBox.setChecked(checked);
        }
    }

    public boolean isChecked() {
        // Returns false when the checkbox is missing, so getValue then yields "0".
        return this.checkBox != null && this.checkBox.isChecked();
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        // The state is serialised as "1" or "0" rather than as a boolean.
        return this.isChecked() ? "1" : "0";
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setText(String text) {
        this.textView.setText(text);
    }
}
