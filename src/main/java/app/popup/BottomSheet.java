/*
 * Builds a full-width dialog pinned to the bottom of the screen, whose content is a list of
 * buttons added one at a time. create() inflates the content and creates the dialog in one step.
 * addImageButton and addButton append rows and return the same instance, so calls can be chained
 * before show(). Each row's click goes through ButtonClickHandler, which runs the caller's
 * listener and then dismisses the dialog.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ApiConfig;

import au.com.welvavan.evie.Views.TableCells.ForegroundLinearLayout;
import au.com.welvavan.stmary.R;

public class BottomSheet {
    /**
     * Created in setup(), so it is set once the constructor returns. Each button's handler is
     * given it so the sheet can close after a click.
     */
    Dialog dialog;
    private Context context;
    private LinearLayout contentView;

    private BottomSheet(Context context) {
        this.context = context;
        setup();
    }

    private void setup() {
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bottom_sheet, null);
        dialog = new Dialog(context, R.style.MaterialDialogSheet);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        // Span the screen width, wrap the content height and sit on the bottom edge.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Touches on the sheet's content view go to DismissTouchListener, which is given this
        // sheet.
        DismissTouchListener touchListener = new DismissTouchListener(this);
        contentView.setOnTouchListener(touchListener);
    }

    /**
     * Returns this without adding a button when buttonText is null or empty; imageFile is not
     * used.
     */
    public BottomSheet addImageButton(String buttonText, String imageFile, String iconFile, View.OnClickListener listener) {
        if (buttonText == null || buttonText.length() == 0) {
            return this;
        }
        ForegroundLinearLayout layout = (ForegroundLinearLayout) LayoutInflater.from(context).inflate(R.layout.generic_button, null);
        layout.setForegroundSelector(context.getResources().getDrawable(R.drawable.list_selector));

        TextView textView = (TextView) layout.findViewById(R.id.generic_button_text);
        textView.setTextColor(context.getResources().getColor(R.color.textDefault));
        textView.setText(buttonText);
        textView.setTag(200);
        ImageView imageView = (ImageView) layout.findViewById(R.id.generic_button_image);
        // The icon URL is iconButtonUrl followed by iconFile. Picasso loads it into the row's
        // ImageView asynchronously.
        com.squareup.picasso.Picasso.get().load(ApiConfig.iconButtonUrl + iconFile).into(imageView);
        // The handler gets the dialog, so the sheet closes after the caller's listener runs. With
        // a null listener the sheet still closes.
        layout.setOnClickListener(new ButtonClickHandler(this, dialog, listener));
        contentView.addView(layout);
        return this;
    }

    public static BottomSheet create(Context context) {
        return new BottomSheet(context);
    }

    public BottomSheet addButton(String buttonText, String imageFile, View.OnClickListener listener) {
        // Passes an empty string as imageFile and forwards its own imageFile argument as iconFile,
        // so the icon URL is built from it.
        return addImageButton(buttonText, "", imageFile, listener);
    }

    public void show() {
        dialog.show();
    }

}
