/*
 * Menu-item handler for a session detail fragment. onItemClick tints the row's icon from the
 * owner's comment count. onClick opens a new web page fragment built from a loaded template, one
 * page deeper than the owner, through the host activity used as a ContentHost.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;
import app.template.TemplateLoader;
import app.ui.BaseModuleFragment;
import app.util.ContentHost;
import app.util.ImageLoader;
import app.util.ItemClickListener;

/**
 * simple comments menu handler
 */
class CommentMenuItem implements ItemClickListener {

    /**
     * owning fragment
     */
    final SessionDetailFragment owner;

    /**
     * constructor
     *
     * @param sessionDetailFragment owning fragment
     */
    CommentMenuItem(SessionDetailFragment sessionDetailFragment) {
        this.owner = sessionDetailFragment;
    }

    @Override
    public void onItemClick(View item) {
        // obtain image view
        ImageView iconView = (ImageView) item.findViewById(R.id.session_item_icon);
        // Uses the accent colour when the owner has at least one comment, and grey when the count
        // is zero or negative.
        Bitmap iconImage = ImageLoader.tintResource(owner.getContext(), R.drawable.icon_comment, owner.commentCount > 0 ? owner.accentColor : owner.greyColor);
        iconView.setImageBitmap(iconImage);
    }

    @Override
    public void onClick(View view) {
        // create new web page with comment content
        BaseModuleFragment contentFragment = new WebPageFragment();
        // Loads template 220 and passes the owner along. The host activity must implement
        // ContentHost, or the later cast throws ClassCastException.
        contentFragment.setPageTemplate(TemplateLoader.loadTemplate(
                owner.getContext(), 220), 1,
                owner);
        // store page
        contentFragment.setPageNumber(owner.pageNumber + 1);
        // call back to ContentHost
        ((ContentHost) owner.getActivity()).showFragment(contentFragment,
                owner.pageNumber, true);
    }
}
