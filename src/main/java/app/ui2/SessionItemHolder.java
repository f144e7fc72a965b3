/*
 * Builds and updates one action item on a session detail screen. The item has an icon, a label
 * below it and a hidden count badge, and shares a row equally with its sibling items. The item's
 * click listener handles taps and also restyles the icon through onItemClick, so buildView and
 * refreshIcon both hand tinting to it. updateBadge reacts only to its own category and shows the
 * badge with an animation.
 */
package app.ui2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Views.BadgeView;
import au.com.welvavan.stmary.R;

import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ItemClickListener;

import java.util.Locale;

class SessionItemHolder {

    /**
     * The session detail fragment that supplies the context, colours and padding for this item.
     */
    final SessionDetailFragment outer;
    private String title;
    private int iconRes;
    private ItemClickListener clickListener;
    /**
     * Compared in updateBadge so that each item takes only the counts meant for it.
     */
    SessionCategory category;
    /**
     * Set only by buildView. refreshIcon passes it to the listener.
     */
    View itemView;
    /**
     * Created in buildView, so buildView must run before updateBadge.
     */
    BadgeView badge;

    SessionItemHolder(SessionDetailFragment outer, String title, int iconRes, SessionCategory category, ItemClickListener clickListener) {
        this.outer = outer;
        this.title = title;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
        this.category = category;
    }

    public View buildView() {
        RelativeLayout itemLayout = new RelativeLayout(outer.getContext());
        // A width of 0 with weight 1 splits a horizontal row equally. For example, four items each
        // get a quarter of the width left after their 8dp side margins.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.weight = 1;
        itemLayoutParams.leftMargin = AppUtils.dpToPx(8, outer.getContext());
        itemLayoutParams.rightMargin = AppUtils.dpToPx(8, outer.getContext());
        itemLayoutParams.topMargin = outer.smallPadding;
        itemLayoutParams.bottomMargin = outer.smallPadding;
        itemLayout.setLayoutParams(itemLayoutParams);

        ImageView icon = new ImageView(outer.getContext());
        // The fixed id lets listeners find the icon with findViewById, as AttendedClickListener
        // does. It is also the anchor for the label's BELOW rule.
        icon.setId(R.id.session_item_icon);
        // Starts grey. onItemClick below may tint it again straight away.
        icon.setImageBitmap(ImageLoader.tintResource(outer.getContext(), iconRes, outer.greyColor));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(24, outer.getContext()), AppUtils.dpToPx(24, outer.getContext()));
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        icon.setLayoutParams(iconParams);

        TextView labelView = new TextView(outer.getContext());
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelParams.addRule(RelativeLayout.BELOW, icon.getId());
        labelView.setLayoutParams(labelParams);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(title);
        labelView.setTextSize(12f);

        RelativeLayout badgeContainer = new RelativeLayout(outer.getContext());
        // Clipping is turned off so the badge and its animation can draw outside the container's
        // bounds.
        badgeContainer.setClipChildren(false);
        badgeContainer.setClipToPadding(false);

        RelativeLayout.LayoutParams badgeContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(26, outer.getContext()));
        badgeContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        badgeContainer.setLayoutParams(badgeContainerParams);

        badge = new BadgeView(outer.getContext());
        badge.setText("0");
        badge.setColours(outer.greyColor, Color.WHITE);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        badge.setTypeface(null, Typeface.BOLD);
        badge.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(24, outer.getContext()), AppUtils.dpToPx(24, outer.getContext()));
        // The 36dp left margin places the 24dp badge to the right of the container's start.
        badgeParams.setMargins(AppUtils.dpToPx(36, outer.getContext()), 0, 0, 0);
        badge.setLayoutParams(badgeParams);
        // Hidden until updateBadge shows it with an animation.
        badge.setVisibility(View.GONE);

        badgeContainer.addView(badge);

        itemLayout.addView(icon);
        itemLayout.addView(labelView);
        itemLayout.addView(badgeContainer);

        // The same listener receives taps here and restyles the icon in the next step.
        itemLayout.setOnClickListener(clickListener);

        // Applies the listener's icon state at once, before the view is added anywhere.
        clickListener.onItemClick(itemLayout);

        itemView = itemLayout;

        return itemLayout;
    }

    public void refreshIcon() {
        // Skips when there is no listener or the fragment has no context, for example after it is
        // detached.
        if (clickListener != null && outer.getContext() != null) {
            clickListener.onItemClick(itemView);
        }
    }

    public void updateBadge(SessionCategory category, int count, boolean highlight) {
        // A count for another category is ignored, so one call can go to every holder.
        if (category != this.category) return;

        // Highlighted counts use a fixed ARGB colour, and others use the fragment's grey.
        badge.setColours(highlight ? 0xFFD34836 : outer.greyColor, Color.WHITE);
        // An English locale keeps the digits ASCII. For example, 12 shows as "12" whatever the
        // device locale.
        badge.setText(String.format(Locale.ENGLISH, "%d", count));

        // Shows the badge with an animation, since it starts as GONE.
        badge.animateIn();
    }
}
