/*
 * Builds a titleless alert dialog from a fixed layout, tinting the header and both buttons with
 * configured color 11 and giving the buttons default labels from menu strings 34 and 40. Callers
 * fill it through setTitle, setMessage and the two button setters. A button given a null listener
 * gets a listener that dismisses the dialog or otherwise closes it.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;

public class AppAlertDialog extends Dialog {

    private TextView headerView;
    private TextView messageView;
    private TextView okButton;
    private TextView cancelButton;

    public AppAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welvavan_alert_material);
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.popup_background));

        // Color 11 is read once and reused for the header text and both button texts.
        int alertColor = AppConfig.getInstance(getContext()).getColor(11);

        AppConfig config = AppConfig.getInstance(context);
        headerView = (TextView)findViewById(R.id.alert_header);
        headerView.setTextColor(alertColor);

        messageView = (TextView)findViewById(R.id.alert_message);

        okButton = (TextView)findViewById(R.id.alert_ok);
        okButton.setTextColor(alertColor);
        okButton.setText(AppConfig.getInstance(getContext()).getMenuString(34));

        cancelButton = (TextView)findViewById(R.id.alert_cancel);
        cancelButton.setTextColor(alertColor);
        cancelButton.setText(AppConfig.getInstance(getContext()).getMenuString(40));

    }

    /**
     * Replaces the cancel label and click handler, then shows the button, so this also undoes an
     * earlier hideCancelButton call; a null listener means a tap only dismisses the dialog.
     */
    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        if(listener == null) {
            cancelButton.setOnClickListener(new DialogDismissClickListener(this));
        }
        else {
            cancelButton.setOnClickListener(listener);
        }
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as setCancelButton, but a null listener installs OkDismissClickListener rather
     * than DialogDismissClickListener.
     */
    public void setOkButton(String text, final View.OnClickListener listener) {
        okButton.setText(text);
        if(listener == null) {
            okButton.setOnClickListener(new OkDismissClickListener(this));
        }
        else {
            okButton.setOnClickListener(listener);
        }
        okButton.setVisibility(View.VISIBLE);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Overridden so the title goes into the layout's own header view, because the window's title
     * bar was removed in the constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        headerView.setText(title);
    }
}
