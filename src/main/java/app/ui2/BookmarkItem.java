/*
 * One toggleable filter button for ScheduleFragment: an icon above a label. A tap sets or clears
 * this item's bit mask in the owner's shared filterMode and retints the icon between the owner's
 * grey and search-button colours. createView must run before select or deselect, because both
 * retint the ImageView that createView creates.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.stmary.R;
import app.util.AppUtils;
import app.util.ImageLoader;

class BookmarkItem {
    /**
     * Read by ItemToggleClickListener to decide whether a tap selects or deselects.
     */
    boolean selected;
    private String label;
    /**
     * The bits this item owns in ScheduleFragment.filterMode; other items share that field, so
     * only these bits are changed.
     */
    private int flagMask;
    private int iconId;
    private ImageView imageView;
    final ScheduleFragment owner;

    public BookmarkItem(ScheduleFragment owner, String text, int icon, int mask) {
        this.owner = owner;
        selected = false;
        label = text;
        this.iconId = icon;
        this.flagMask = mask;
    }

    public void deselect() {
        selected = false;
        int filterMode = this.owner.filterMode;
        // Clears only this item's bits when all of them are set; for example filterMode 0b0110
        // with mask 0b0010 becomes 0b0100.
        if ((filterMode & this.flagMask) == this.flagMask) {
            this.owner.filterMode = filterMode & (~this.flagMask);
        }
        this.imageView.setImageBitmap(ImageLoader.tintResource(owner.getContext(), this.iconId, this.owner.greyColor));
    }

    public View createView() {
        LinearLayout itemLayout = new LinearLayout(this.owner.getContext());
        // Zero width with weight 1 makes the items split the row equally; -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, -2);
        itemParams.weight = 1.0f;
        itemParams.topMargin = AppUtils.dpToPx(8, owner.getContext());
        itemParams.bottomMargin = AppUtils.dpToPx(8, owner.getContext());
        itemLayout.setLayoutParams(itemParams);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        this.imageView = new ImageView(this.owner.getContext());
        this.imageView.setBackgroundDrawable(this.owner.getResources().getDrawable(R.drawable.icon_bookmark));
        this.imageView.setImageBitmap(ImageLoader.tintResource(this.owner.getContext(), this.iconId, this.owner.greyColor));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(24, this.owner.getContext()), AppUtils.dpToPx(24, this.owner.getContext()));
        // Gravity 1 is CENTER_HORIZONTAL, which centres the icon in the vertical item layout.
        iconParams.gravity = 1;
        this.imageView.setLayoutParams(iconParams);
        TextView textView = new TextView(this.owner.getContext());
        textView.setText(label);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.gravity = 1;
        textView.setLayoutParams(labelParams);
        itemLayout.addView(this.imageView);
        itemLayout.addView(textView);
        itemLayout.setOnClickListener(new ItemToggleClickListener(this));
        return itemLayout;
    }

    public void select() {
        selected = true;
        int filterMode = this.owner.filterMode;
        // Adds this item's bits unless all of them are already set; for example 0b0100 with mask
        // 0b0010 becomes 0b0110.
        if ((filterMode & this.flagMask) != this.flagMask) {
            this.owner.filterMode = filterMode | this.flagMask;
        }
        this.imageView.setImageBitmap(ImageLoader.tintResource(this.owner.getContext(), this.iconId, this.owner.searchButtonColor));
    }
}
