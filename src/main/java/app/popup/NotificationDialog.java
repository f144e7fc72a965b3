/*
 * Shows a push notification or a module-based notice as a popup with a title, a text body or an
 * image, a cancel button and, when there is a target template, an OK button. Both constructors
 * record that the notice was seen, then buildLayout picks the image layout for type 2 and the
 * standard layout for any other type. The standard OK button calls sendAction, which opens the
 * target page in the host through TemplateLoader and closes the dialog. The image layout's OK
 * button uses ForwardClickListener instead.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.directive.FeatureGate;
import app.model.BoothRepository;
import app.model.Module;
import app.model.ModuleStatus;
import app.template.PageHeader;
import app.template.TemplateLoader;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ContentHost;
import app.util.PushNotification;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

public class NotificationDialog extends Dialog {

    private PushNotification notification;
    /**
     * Passed to TemplateLoader by sendAction. It stays null unless setResponseListener ran before
     * the click.
     */
    private PageHeader responseListener = null;
    private ContentHost host;

    public NotificationDialog(Context context, ContentHost host, PushNotification notification) {
        super(context);
        this.notification = notification;
        // Saves the send time and a per-notification read flag before any UI is built.
        notification.saveLatestSendTime(context);
        AppUtils.putPrefBoolean(context, "KEY_READ_NOTIFICATION_" + notification.notificationId, true);
        this.host = host;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.popup_background));
        buildLayout();
    }

    private void buildImageLayout() {
        AppConfig.getInstance(getContext());
        // In image notifications, data holds the image location. Values not starting with http are
        // treated as relative to imagesUrl, and placeholders are expanded after that.
        String imageUrl = notification.data;
        if (!imageUrl.startsWith("http")) {
            imageUrl = ApiConfig.imagesUrl + imageUrl;
        }
        imageUrl = FeatureGate.expandPlaceholders(getContext(), imageUrl);
        setContentView(R.layout.notification_v2_image_popup_material);
        int textColor = AppConfig.getInstance(getContext()).getColor(11);
        TextView notificationTitle = (TextView) findViewById(R.id.notification_title);
        notificationTitle.setText(notification.title);
        notificationTitle.setTextColor(textColor);
        ImageView notificationImage = (ImageView) findViewById(R.id.notification_image);
        com.squareup.picasso.Picasso.get().load(imageUrl).into(notificationImage);
        // A target template id of 0 means there is nothing to open, so the OK button is hidden.
        if (notification.targetTemplateId == 0) {
            findViewById(R.id.notification_ok).setVisibility(View.GONE);
        } else {
            Button okButton = (Button) findViewById(R.id.notification_ok);
            okButton.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_315));
            okButton.setTextColor(textColor);
            okButton.setBackgroundResource(R.drawable.list_selector);
            // This layout's OK button goes through ForwardClickListener rather than
            // ActionClickListener.
            okButton.setOnClickListener(new ForwardClickListener(this));
        }

        Button cancelButton = (Button) findViewById(R.id.notification_cancel);
        cancelButton.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_330));
        cancelButton.setBackgroundResource(R.drawable.list_selector);
        cancelButton.setTextColor(textColor);
        cancelButton.setOnClickListener(new ImageCancelListener(this));
    }

    private void buildStandardLayout() {
        setContentView(R.layout.notification_v2_popup_material);
        int textColor = AppConfig.getInstance(getContext()).getColor(11);
        AppConfig config = AppConfig.getInstance(getContext());
        TextView notificationTitle = (TextView) findViewById(R.id.notification_title);
        notificationTitle.setText(notification.title);
        notificationTitle.setTextColor(textColor);
        TextView notificationBody = (TextView) findViewById(R.id.notification_body);
        // In this layout, data is the body text rather than an image path.
        notificationBody.setText(notification.data);

        if (notification.targetTemplateId == 0) {
            findViewById(R.id.notification_ok).setVisibility(View.GONE);
            // With no target, both the OK button and the header image are hidden.
            findViewById(R.id.notification_header).setVisibility(View.GONE);
        } else {
            // The header image is the target's icon. An empty name hides the header; otherwise the
            // icon loads with a generic placeholder at the app's aspect ratio.
            String iconFile = config.getImage(notification.targetTemplateId, notification.targetModuleId, 1);
            if (TextUtils.isEmpty(iconFile)) {
                findViewById(R.id.notification_header).setVisibility(View.GONE);
            } else {
                ScalableImageView header = (ScalableImageView) findViewById(R.id.notification_header);
                header.aspectRatio = AppConfig.getInstance(getContext()).getAspectRatio();
                com.squareup.picasso.Picasso.get().load(ApiConfig.imagesUrl + iconFile).placeholder(R.drawable.header_generic).into(header);
            }
            Button okButton = (Button) findViewById(R.id.notification_ok);
            okButton.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_315));
            okButton.setBackgroundResource(R.drawable.list_selector);
            okButton.setTextColor(textColor);
            okButton.setOnClickListener(new ActionClickListener(this));
        }

        Button cancelButton = (Button) findViewById(R.id.notification_cancel);
        cancelButton.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_330));
        cancelButton.setBackgroundResource(R.drawable.list_selector);
        cancelButton.setTextColor(textColor);
        cancelButton.setOnClickListener(new NotificationCancelClickListener(this));
    }

    private void buildLayout() {
        // Every type other than 2 uses the standard text layout.
        if (notification.notificationType != 2) {
            buildStandardLayout();
        } else {
            buildImageLayout();
        }
    }


    final void sendAction() {
        Context context = host.getContext();
        // Opens the target template and module in the host's context with the stored response
        // listener, then dismisses the dialog.
        TemplateLoader.loadAndShow(context, host, notification.targetTemplateId,
                notification.targetModuleId, responseListener, new Module(1, 46), 1000, 0);
        dismiss();
    }


    // Builds the notification from a module record; the layout is only built if the record applies.
    public NotificationDialog(Context context, ContentHost holder, Module record) {
        super(context);
        this.host = holder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.popup_background));
        notification = new PushNotification();
        // This early return also skips marking the module status as viewed.
        if(!notification.applyTemplate(context, record, 100)) return;
        ModuleStatus status = BoothRepository.getStatus(context, record);
        // The status is saved only on the first view, so later dialogs for the same record do not
        // rewrite it.
        if(!status.viewed) {
            status.viewed = true;
            status.save(context);
        }
        buildLayout();
    }

    public void setResponseListener(PageHeader responseListener) {
        this.responseListener = responseListener;
    }

}
