/*
 * An EditText that acts as a DataProvider answer: refresh clears it, isLoaded is true once any
 * character has been typed, whitespace included, and getData returns the text.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.util.DataProvider;

public class FeedbackEditText extends EditText implements DataProvider {

    public FeedbackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refresh() {
        setText("");
    }

    @Override
    public boolean isLoaded() {
        return getText().length() > 0;
    }

    @Override
    public String getData() {
        return getText().toString();
    }
}
