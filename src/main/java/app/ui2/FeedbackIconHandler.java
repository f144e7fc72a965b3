/*
 * Listener for the feedback row of a session detail screen. onItemClick tints the row's feedback
 * icon with the accent colour once the feedback under code 201 for this module has been answered,
 * and grey otherwise. onClick scrolls the web view to the embedded feedback container's parent
 * when one exists. When there is no container, it opens action 201 for the current module instead.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;

import app.model.Module;
import app.util.FeedbackStore;
import app.util.ImageLoader;
import app.util.ItemClickListener;

class FeedbackIconHandler implements ItemClickListener {

    final SessionDetailFragment owner;

    FeedbackIconHandler(SessionDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view) {

        ImageView imageView = (ImageView) view.findViewById(R.id.session_item_icon);
        Bitmap bitmap;
        boolean isAnswered = FeedbackStore.isAnswered(owner.getAppContext(), 201, owner.feedbackModuleId, owner.getTemplateId(), owner.getModuleId());
        if (isAnswered)
            bitmap = ImageLoader.tintResource(owner.getAppContext(), R.drawable.icon_feedback_v2, owner.accentColor);
        else
            bitmap = ImageLoader.tintResource(owner.getAppContext(), R.drawable.icon_feedback_v2, owner.greyColor);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        if (owner.feedbackContainer != null) {
            View container = (View) owner.feedbackContainer.getParent();
            owner.webView.smoothScrollTo(0, (int) container.getY());
        } else
            owner.openAction(201, owner.feedbackModuleId, new Module(owner.getModuleId(), owner.getTemplateId()));
    }
}
