/*
 * Base popup with a header image, a scroll area, a cancel button and an optional OK button. show()
 * calls setupViews first, so the layout exists before the window appears. loadHeader,
 * setupOkButton and getScrollHolder need that content view, so they belong after it. OK leads to
 * submitSelection, which opens a template for the chosen id and group through the held ContentHost
 * and then closes the popup.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.model.Module;
import app.template.TemplateLoader;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.ContentHost;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

public class GenericPopupDialog extends Dialog {

    protected ContentHost account;

    public GenericPopupDialog(Context context, ContentHost account) {
        super(context);
        this.account = account;
        // Android requires window features to be requested before content is added, so the title
        // is removed here, ahead of setupViews.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.popup_background));
    }

    protected void setupViews() {
        // This runs on every show(), so each showing inflates the layout again and rebinds the
        // cancel button.
        setContentView(R.layout.generic_popup_material);

        int accentColor = AppConfig.getInstance(getContext()).getColor(11);

        Button cancelButton = (Button) findViewById(R.id.popup_cancel);
        cancelButton.setBackgroundResource(R.drawable.list_selector);
        cancelButton.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_330));
        cancelButton.setTextColor(accentColor);
        cancelButton.setOnClickListener(new PopupCancelClickListener(this));
    }


    protected void submitSelection(int choiceId, int choiceGroup) {
        // The template is opened with the host's context and an empty Module(0, 0), and the popup
        // is dismissed right after.
        TemplateLoader.loadAndShow(account.getContext(), this.account, choiceId, choiceGroup, null, new Module(0, 0), 1000, 0);
        dismiss();
    }

    protected void loadHeader(String imageUrl) {
        // A null or empty URL hides the header. Otherwise the aspect ratio is set before Picasso
        // loads, and the placeholder shows while the image arrives from the ApiConfig images base
        // plus the given path.
        if (TextUtils.isEmpty(imageUrl)) {
            findViewById(R.id.popup_header).setVisibility(View.GONE);
        } else {
            ScalableImageView scalableImageView = (ScalableImageView)findViewById(R.id.popup_header);
            scalableImageView.aspectRatio = AppConfig.getInstance(getContext()).getAspectRatio();
            Picasso.get().load(ApiConfig.imagesUrl + imageUrl).placeholder(R.drawable.header_generic).into(scalableImageView);
        }
    }


    protected void setupOkButton(int choiceId, int choiceGroup) {
        int accentColor = AppConfig.getInstance(getContext()).getColor(11);

        Button okButton = (Button) findViewById(R.id.popup_ok);
        okButton.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_315));
        // The OK button is made visible only here. Its click carries both ids through
        // OkClickListener back to submitSelection.
        okButton.setVisibility(View.VISIBLE);
        okButton.setBackgroundResource(R.drawable.list_selector);
        okButton.setTextColor(accentColor);
        okButton.setOnClickListener(new OkClickListener(this, choiceId, choiceGroup));
    }



    @Override
    public void show() {
        setupViews();
        super.show();
    }

    protected LinearLayout getScrollHolder() {
        return (LinearLayout) findViewById(R.id.popup_scroll_holder);
    }

}
