/*
 * Builds and fills the Android views for generic list rows, schedule session cells and the empty
 * state. getListItemView picks a layout by template id, inflates it only when no view is passed
 * in, and fills text and images from AppConfig string, image and link fields. getSessionView
 * inflates or reuses a session cell, matched by its layout-id tag, and hands it to
 * bindSessionCell. bindSessionCell runs a fixed sequence of helper binders driven by the flags,
 * colours and dataSource on ScheduleFragment. Tinted icon bitmaps are shared across all calls
 * through a static cache keyed by name, and remote images load asynchronously through Picasso from
 * ApiConfig.imagesUrl.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.ui2.FeedKind;
import app.ui2.ScheduleFragment;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.BookmarkListener;
import app.util.CircleImageTransform;
import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.MonthDate;

import app.model.BoothRepository;
import app.model.Module;
import app.model.ModuleQueries;
import app.model.ModuleStatus;

import profile.BookmarkStore;

/**
 * Creates and binds the generic list rows, the schedule session cells and the
 * empty state view. The fragment state it needs (tint colour, include flags,
 * {@link AppConfig}) is read from the public fields of {@link ScheduleFragment}.
 */
public class ScheduleViewFactory {

    // cache of tinted icon bitmaps by key
    private static HashMap<String,Bitmap> iconCache = new HashMap<>();

    /**
     * Returns the bitmap cached under iconId, or tints resourceId with color through
     * ImageLoader.tintResource and stores the result under iconId. The key alone decides a hit:
     * once a key exists, colour and resource are ignored. A later call with key "bookmarkIconTint"
     * and a different searchButtonColor therefore still gets the bitmap tinted with the first
     * colour. Callers that need distinct tints must use distinct keys, as the placeholder code
     * does with its "_white" and "_tint" suffixes. The cache is static, is shared by every caller
     * and has no eviction.
     */
    private static Bitmap loadIcon(Context context, String iconId, int color, int resourceId) {
        Bitmap iconBitmap;
        if (iconCache.containsKey(iconId))
            iconBitmap = iconCache.get(iconId);
        else {
            iconBitmap =  ImageLoader.tintResource(context, resourceId, color);
            iconCache.put(iconId, iconBitmap);
        }
        return iconBitmap;
    }

    /**
     * Fills one generic list row for item and returns it. templateId selects the layout and which
     * AppConfig fields feed it. A non-null targetView is reused as is, without checking which
     * layout it came from, so the caller must pass only views built earlier for a template that
     * maps to the same layout. usesTracking picks the tracking layout variant for templates
     * 100-104, 300 and 310, and hasTracking then chooses the on or off tracking icon.
     */
    public static View getListItemView(Context context, app.model.Module item, int templateId, int basePadding, boolean usesTracking, boolean hasTracking, View targetView, ViewGroup parent){
        View v = targetView;
        // Every lookup below is keyed by the item's own template id and module id plus a field
        // number, except where a linked module is read by its own template and id.
        AppConfig appConfig = AppConfig.getInstance(context);

        // The default label sits in the middle of the switch, but Java matches every listed case
        // first. 250, 251, 205 and the other labels below it are still reached; default only
        // handles ids with no case label.
        switch ( templateId ) {
            case 100:   //thumbnail rows with title and subtitle
            case 102:
            case 103:
            case 104:
                // Inflation happens only for a new row. A reused row keeps whichever tracking or
                // non-tracking layout it was first built with, even if usesTracking differs on
                // this call.
                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if ( usesTracking )
                        v = vi.inflate(R.layout.list_t2l_tracking, parent, false);
                    else
                        v = vi.inflate(R.layout.list_t2l, parent, false);
                }

                TextView l1 = (TextView) v.findViewById(R.id.list_title);
                // Field 1 feeds the main title line in every branch that shows a title.
                l1.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));

                TextView subtitle = (TextView) v.findViewById(R.id.list_subtitle);
                // Visibility is reset to VISIBLE first because a reused row may have been hidden
                // on an earlier bind; the check below hides it again when needed.
                subtitle.setVisibility( View.VISIBLE );
                // Template 103 shows field 3 as the subtitle; 100, 102 and 104 show field 2.
                if ( templateId == 103 )
                    subtitle.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 3));
                else
                    subtitle.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 2));

                // Template 104 always hides the subtitle, even though its text was set above. For
                // the others, TextUtils.isEmpty decides. For example, template 102 with an empty
                // field 2 ends GONE, and template 104 with a non-empty field 2 also ends GONE.
                if ( TextUtils.isEmpty(subtitle.getText()) || templateId == 104 )
                    subtitle.setVisibility( View.GONE );


                String imageName = appConfig.getImage(item.getTemplateId(), item.getModuleId(), 1);
                ImageView imageView = (ImageView) v.findViewById(R.id.list_image);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                // The blank thumbnail is set before any load, so a reused row never shows the
                // previous item's image while the new one downloads or when this item has none.
                imageView.setImageResource(R.drawable.blank_thumbnail);


                if ( imageName != null && imageName.length() > 0 ) {

                        // Thumbnails use a "t_" prefix on the stored image name, so name "abc.jpg"
                        // loads imagesUrl + "t_abc.jpg". The large-image branches below load the
                        // name without the prefix.
                        Picasso.get().load(ApiConfig.imagesUrl +  "t_" + imageName).placeholder(R.drawable.blank_thumbnail).into(imageView);
                }

                // The tracking icon is looked up only when usesTracking is set, matching the
                // tracking layout chosen at inflation.
                if ( usesTracking ) {
                    if ( hasTracking )
                        ((ImageView) v.findViewById(R.id.list_tracking)).setImageResource(R.drawable.icon_tracking);
                    else
                        ((ImageView) v.findViewById(R.id.list_tracking)).setImageResource(R.drawable.icon_tracking_off);

                }

                break;

            default:

                // Any template id without its own case lands here and uses the plain two-line text
                // layout.
                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.list_2l, parent, false);
                }
                TextView titleTitle2 = (TextView) v.findViewById(R.id.list_title);
                titleTitle2.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));


                TextView titleSubtitle2;

                // Template 203 shows field 3 as the subtitle; every other id reaching the default
                // shows field 2.
                switch ( templateId ) {

                    case 203:
                        titleSubtitle2 = (TextView) v.findViewById(R.id.list_subtitle);
                        titleSubtitle2.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 3));
                        break;
                    default:
                        titleSubtitle2 = (TextView) v.findViewById(R.id.list_subtitle);
                        titleSubtitle2.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 2));
                        break;
                }

                // Both branches apply the same padding on all four sides. Only subtitle visibility
                // differs, and setting VISIBLE explicitly undoes a GONE left on a reused row.
                if ( titleSubtitle2.getText().length() == 0 ) {
                    v.setPadding( basePadding, basePadding, basePadding, basePadding );
                    titleSubtitle2.setVisibility(View.GONE);
                }
                else {
                    v.setPadding( basePadding, basePadding, basePadding, basePadding );
                    titleSubtitle2.setVisibility(View.VISIBLE);
                }
                break;
            case 250:
            case 251:
                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.list_large_image, parent, false);
                }

                TextView l2 = (TextView) v.findViewById(R.id.list_title);
                l2.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));

                TextView subtitle2 = (TextView) v.findViewById(R.id.list_subtitle);
                subtitle2.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 2));

                // With no subtitle, the title is pinned to the parent bottom; otherwise it sits
                // directly above the subtitle. Each branch also clears the other branch's rule,
                // because a reused row keeps the rules from its last bind and addRule(verb, 0)
                // removes that rule. Without the clearing, a title could carry both ABOVE and
                // ALIGN_PARENT_BOTTOM at once.
                if ( subtitle2.getText().length() == 0 ) {
                    subtitle2.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) l2.getLayoutParams();

                    params2.addRule(RelativeLayout.ABOVE, 0);
                    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


                    l2.setLayoutParams(params2);
                } else {
                    subtitle2.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) l2.getLayoutParams();

                    params2.addRule(RelativeLayout.ABOVE, subtitle2.getId() );
                    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);


                    l2.setLayoutParams(params2);

                }

                String imageName2 = appConfig.getImage(item.getTemplateId(), item.getModuleId(), 1);
                ScalableImageView imageView2 = (ScalableImageView) v.findViewById(R.id.list_image);
                // header_generic shows while loading and stays in place when the item has no image
                // name.
                imageView2.setImageResource(R.drawable.header_generic);

                // Template 251 writes aspectRatio 0.55 and template 250 writes 0.35 on the
                // ScalableImageView; 206 below also uses 0.55. The value is written on every bind,
                // so a reused view moving between 250 and 251 picks up the ratio for its current
                // template.
                if ( templateId == 251 ) {
                    imageView2.aspectRatio = 0.55F;
                }
                else {
                    imageView2.aspectRatio = 0.35F;
                }
                if ( imageName2 != null && imageName2.length() > 0 ) {
                    // Large images load by the plain image name, with no "t_" prefix.
                    Picasso.get().load(ApiConfig.imagesUrl + imageName2).placeholder(R.drawable.header_generic).into(imageView2);
                }
                break;
            case 205:
                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.list_3lr, parent, false);
                }
                TextView title1 = (TextView) v.findViewById(R.id.list_title);
                title1.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));


                TextView subtitle3 = (TextView) v.findViewById(R.id.list_subtitle);
                subtitle3.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 2));

                TextView titleRight = (TextView) v.findViewById(R.id.list_right);
                // Field 115 goes through FormatUtils.formatDate with true. When that yields empty
                // text, the right-hand label is hidden; otherwise it is shown again, undoing a
                // GONE from a reused row.
                titleRight.setText(FormatUtils.formatDate( appConfig.getString(item.getTemplateId(), item.getModuleId(), 115 ), true));

                if ( titleRight.getText().length() == 0 ) {
                    v.setPadding( basePadding, basePadding, basePadding, basePadding );
                    titleRight.setVisibility( View.GONE );
                }
                else {
                    v.setPadding( basePadding, basePadding, basePadding, basePadding );
                    titleRight.setVisibility( View.VISIBLE );
                }
                break;
            case 206:
                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.list_large_image, parent, false);
                }
                TextView l3 = (TextView) v.findViewById(R.id.list_title);
                l3.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));

                TextView subtitle3Date = (TextView) v.findViewById(R.id.list_subtitle);
                // Template 206 reuses the large-image layout but puts the formatted field 115 date
                // in the subtitle slot. Unlike 250 and 251, it neither toggles the title's layout
                // rules nor hides an empty subtitle.
                subtitle3Date.setText(FormatUtils.formatDate( appConfig.getString(item.getTemplateId(), item.getModuleId(), 115), true));

                String imageName3 = appConfig.getImage(item.getTemplateId(), item.getModuleId(), 1);

                ScalableImageView imageView3 = (ScalableImageView) v.findViewById(R.id.list_image);
                imageView3.setImageResource(R.drawable.header_generic);

                imageView3.aspectRatio = 0.55F;

                if ( imageName3 != null && imageName3.length() > 0 ) {
                    Picasso.get().load(ApiConfig.imagesUrl + imageName3).placeholder(R.drawable.header_generic).into(imageView3);
                }

                break;
            case 207:
                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.list_2lr, parent, false);
                }
                TextView l4 = (TextView) v.findViewById(R.id.list_title);
                l4.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));

                TextView subtitle4 = (TextView) v.findViewById(R.id.list_subtitle);
                // Template 207 formats field 114 with formatDate(..., false), a different field
                // and flag than templates 205 and 206.
                subtitle4.setText( FormatUtils.formatDate(appConfig.getString(item.getTemplateId(), item.getModuleId(), 114), false));

                if ( subtitle4.getText().length() == 0 ) {
                    v.setPadding( basePadding, basePadding, basePadding, basePadding );
                    subtitle4.setVisibility( View.GONE );
                }
                else {
                    v.setPadding( basePadding, basePadding, basePadding, basePadding );
                    subtitle4.setVisibility( View.VISIBLE );
                }
                break;
            case 300:

                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if ( usesTracking )
                        v = vi.inflate(R.layout.list_t2l_tracking, parent, false);
                    else
                        v = vi.inflate(R.layout.list_t2l, parent, false);
                }
                ImageView speakerImageView = (ImageView) v.findViewById(R.id.list_image);
                // Reset to blank_schedule so a reused row shows a blank image whenever the link is
                // absent or the linked module has no image.
                speakerImageView.setImageResource(R.drawable.blank_schedule);

                // A positive link id from field 26 selects a module of template 26 whose title and
                // image are shown; zero or a negative id skips both.
                int speakerModuleId = appConfig.getLink(item.getTemplateId(), item.getModuleId(), 26);

                TextView speakerTitle = (TextView) v.findViewById(R.id.list_title);
                speakerTitle.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));

                TextView speakerSubtitle = (TextView) v.findViewById(R.id.list_subtitle);
                String speakerText = "";

                if ( speakerModuleId > 0 ) {
                    // speakerText builds up line by line: the linked title, then field 2, then the
                    // hours range. Example: title "A", field 2 "R" and a range text "9:00 - 10:00"
                    // give "A\nR\n9:00 - 10:00". With no link and an empty field 2, only the range
                    // remains.
                    speakerText = appConfig.getString(26, speakerModuleId, 1) + "\n";

                    String speakerImageFinger = appConfig.getImage(26, speakerModuleId, 1);
                    speakerImageFinger = "t_" + speakerImageFinger;

                    // Because "t_" is prepended before this check, a length above 2 means the
                    // stored image name itself had at least one character.
                    if (speakerImageFinger.length() > 2) {
                        Picasso.get().load(ApiConfig.imagesUrl + speakerImageFinger).placeholder(R.drawable.blank_schedule).into(speakerImageView);
                    }

                }

                String speakerRoom = appConfig.getString(item.getTemplateId(), item.getModuleId(), 2);

                if (speakerRoom != null && speakerRoom.length() > 0)
                    speakerText = speakerText + speakerRoom + "\n";

                // The content description is the same text with every hyphen replaced by "Until",
                // so "9:00 - 10:00" becomes "9:00 Until 10:00". The replace also hits any hyphen
                // inside the title or field 2 text.
                speakerSubtitle.setContentDescription( speakerText + FormatUtils.formatHoursRange(item.getTemplateId(), item.getModuleId(), appConfig).replace("-", "Until"));
                speakerSubtitle.setText(speakerText + FormatUtils.formatHoursRange(item.getTemplateId(), item.getModuleId(), appConfig));

                if ( usesTracking ) {
                    if ( hasTracking )
                        ((ImageView) v.findViewById(R.id.list_tracking)).setImageResource(R.drawable.icon_tracking);
                    else
                        ((ImageView) v.findViewById(R.id.list_tracking)).setImageResource(R.drawable.icon_tracking_off);
                }
                break;
            case 302:
            case 303:
                // Templates 302 and 303 bind nothing and return targetView unchanged, which is
                // null when no view was passed in.
                break;
            case 199:
                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.list_1l, parent, false);
                }
                // The list_1l layout is cast directly to TextView, so that layout's root view must
                // be a TextView.
                TextView topText = (TextView) v;
                topText.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));
                break;
            case 400:

                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.generic_bulletpoint, parent, false);
                }
                TextView bpointRight = (TextView) v.findViewById(R.id.generic_bulletpoint_right);
                bpointRight.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));

                TextView bpointLeft = (TextView) v.findViewById(R.id.generic_bulletpoint_left);
                // The left bullet is a fixed "Q" coloured with AppConfig colour 11, and the item's
                // field 1 text goes on the right.
                bpointLeft.setText("Q");
                bpointLeft.setTextColor( appConfig.getColor(11) );
                break;
            case 310:
                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if ( usesTracking )
                        v = vi.inflate(R.layout.list_t2l_tracking, parent, false);
                    else
                        v = vi.inflate(R.layout.list_t2l, parent, false);
                }
                ImageView locationImageView = (ImageView) v.findViewById(R.id.list_image);
                locationImageView.setImageResource(R.drawable.blank_schedule);

                TextView locationTitle = (TextView) v.findViewById(R.id.list_title);
                locationTitle.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));

                TextView locationSubtitle = (TextView) v.findViewById(R.id.list_subtitle);
                // The subtitle's first line is field 1 of the module that ModuleQueries.getParent
                // returns for this item; the second line is the item's own hours range.
                String referenceTitleText = appConfig.getStringForModule(app.model.ModuleQueries.getParent(context, item), 1);

                referenceTitleText = referenceTitleText + "\n" + FormatUtils.formatHoursRange(item.getTemplateId(), item.getModuleId(), appConfig);

                locationSubtitle.setText(referenceTitleText);

                if ( usesTracking ) {
                    if ( hasTracking )
                        ((ImageView) v.findViewById(R.id.list_tracking)).setImageResource(R.drawable.icon_tracking);
                    else
                        ((ImageView) v.findViewById(R.id.list_tracking)).setImageResource(R.drawable.icon_tracking_off);

                }
                break;

            case 301:
                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Template 301 always inflates the non-tracking layout and never
                            // touches a tracking icon, whatever usesTracking says.
                            v = vi.inflate(R.layout.list_t2l, parent, false);
                }
                TextView expoTitle = (TextView) v.findViewById(R.id.list_title);
                expoTitle.setText( appConfig.getString(item.getTemplateId(), item.getModuleId(), 1));

                TextView expoSubtitle = (TextView) v.findViewById(R.id.list_subtitle);
                String referenceSubtitleText = "";
                String referenceLine2 = appConfig.getString(item.getTemplateId(), item.getModuleId(), 2);

                // The subtitle is field 2, then a newline only if field 2 was non-empty, then the
                // date range built from fields 102 and 103. Example: field 2 "Hall" gives "Hall\n"
                // followed by the range, while an empty field 2 gives the range alone with no
                // leading blank line.
                referenceSubtitleText = referenceSubtitleText + referenceLine2;

                if ( referenceSubtitleText.length() > 0 )
                    referenceSubtitleText = referenceSubtitleText +"\n";

                String referenceDateText = MonthDate.formatDateRange( appConfig.getString(item.getTemplateId(), item.getModuleId(), 102 ),
                                                             appConfig.getString(item.getTemplateId(), item.getModuleId(), 103 ));

                referenceSubtitleText = referenceSubtitleText + referenceDateText;

                expoSubtitle.setText(referenceSubtitleText);

                String expoImageName = appConfig.getImage(item.getTemplateId(), item.getModuleId(), 1);
                ImageView expoImageView = (ImageView) v.findViewById(R.id.list_image);
                expoImageView.setImageResource(R.drawable.blank_schedule);


                if ( expoImageName != null && expoImageName.length() > 0 ) {
                    // Uses the same "t_" thumbnail prefix as templates 100-104, but with
                    // blank_schedule as the placeholder.
                    Picasso.get().load(ApiConfig.imagesUrl + "t_" + expoImageName).placeholder(R.drawable.blank_schedule).into(expoImageView);
                }

                break;

            case 110: //YouTube video rows

                if (targetView == null) {
                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.list_t2l_youtube, parent, false);
                }

                TextView youtubeTitle = (TextView) v.findViewById(R.id.list_title);
                TextView youtubeSubtitle = (TextView) v.findViewById(R.id.list_details);
                ImageView youtubeImage = (ImageView) v.findViewById(R.id.list_image);
                youtubeSubtitle.setVisibility(View.VISIBLE);


                String youtubeTitleText = appConfig.getStringForModule(item, 1);
                String youtubeDetails = appConfig.getStringForModule(item, 2);
                String youtubeVideoId = appConfig.getStringForModule(item, 110);
                // The field 110 value is substituted as the video id into a fixed thumbnail URL
                // pattern; Picasso shows blank_thumbnail until that image arrives.
                String youtubeImageUrl = String.format(Locale.ENGLISH, "https://img.youtube.com/vi/%s/2.jpg",youtubeVideoId);

                Picasso.get()
                        .load(youtubeImageUrl)
                        .placeholder(R.drawable.blank_thumbnail)
                        .into(youtubeImage);


                youtubeTitle.setText( youtubeTitleText );
                // With details present, the title aligns to the top and the details get a 16 dp
                // bottom margin. Without them, the details view is hidden, the title is centred
                // vertically and the image gets the 16 dp bottom margin instead.
                if (youtubeDetails.length() > 0 ){

                    RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)youtubeTitle.getLayoutParams();
                    rParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    youtubeTitle.setLayoutParams(rParams);

                    youtubeSubtitle.setText(youtubeDetails );
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)youtubeSubtitle.getLayoutParams();
                    rlp.setMargins(rlp.leftMargin, rlp.topMargin, rlp.rightMargin, AppUtils.dpToPx(16, context));
                    youtubeSubtitle.setLayoutParams(rlp);

                } else {
                    youtubeSubtitle.setVisibility( View.GONE );

                    RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)youtubeTitle.getLayoutParams();
                    rParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    youtubeTitle.setLayoutParams(rParams);

                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)youtubeImage.getLayoutParams();
                    rlp.setMargins(rlp.leftMargin, rlp.topMargin, rlp.rightMargin, AppUtils.dpToPx(16, context));
                    youtubeImage.setLayoutParams(rlp);
                }

                break;
        }
        // For every template with its own binding branch, v is the inflated or reused row; only
        // 302 and 303 return without binding.
        return v;
    }

    /**
     * Builds the cell for one schedule session row. The layout depends on the cell
     * type, and the given view is reused when its layout matches.
     */
    public static View getSessionView(final Context context, LayoutInflater inflater, final ScheduleFragment fragment, Module module,
                                      HashMap<Integer, ModuleStatus> moduleStatusMap, ViewGroup parent, View convertView,
                                      int cellType, boolean singleStream, boolean showExpandIcon, final BookmarkListener bookmarkListener) {
        //create the cell having the layout id as tag value
        int layoutId = R.layout.schedule_session_default;
        // cellType 2, 3 and 4 map to the key-time, break and group layouts. Every other value,
        // including 0 and 1, keeps the default session layout.
        if (cellType == 2)
            layoutId = R.layout.schedule_session_key_time;
        else if (cellType == 3)
            layoutId = R.layout.schedule_cell_break;
        else if (cellType == 4)
            layoutId = R.layout.schedule_session_group;

        //recycle a view if types match
        try
        {
            // The cell's tag holds the layout id set at inflation, so a view is reused only when
            // it was built from the layout this cellType needs. A null tag fails unboxing and a
            // non-Integer tag fails the cast; both throw inside the try and are swallowed, which
            // falls through to a fresh inflate.
            if (convertView != null && ((Integer) convertView.getTag()) == layoutId)
                return bindSessionCell(context, convertView, module, moduleStatusMap, fragment, bookmarkListener, cellType, singleStream, showExpandIcon);
        }
        catch (Exception ignore) {}

        //bind data
        View v = inflater.inflate(layoutId, parent, false);
        // Tagging with the layout id lets the recycle check above match this view on a later call.
        v.setTag(layoutId);
        return bindSessionCell(context, v, module, moduleStatusMap, fragment, bookmarkListener, cellType, singleStream, showExpandIcon);
    }

    /**
     * Builds the "no data" / "unable to load" empty state view.
     */
    public static View createEmptyView(Context context, int width, int height, boolean loadSuccessful)
    {
        // Builds the empty state in code: a white vertical LinearLayout of the given height, with
        // a centred image over one line of text. loadSuccessful true means the load worked but had
        // nothing to show, and selects the no-data drawable and menu string 133. False selects the
        // unable-to-load drawable and menu string 6. width is used only in the size pair passed to
        // ImageLoader.applyOnPreDraw.
        AppConfig appConfig = AppConfig.getInstance(context);


        LinearLayout emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams emptyLayoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        emptyLayout.setLayoutParams(emptyLayoutParams);
        emptyLayout.setBackgroundColor(Color.WHITE);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.setClickable(false);

        ImageView emptyImage = new ImageView(context);
        emptyImage.setImageResource(!loadSuccessful
                ? R.drawable.welvavan_unable_to_load_schedule
                : R.drawable.welvavan_no_data_schedule);

        LinearLayout.LayoutParams imageLayoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = Gravity.CENTER;

        emptyImage.setLayoutParams(imageLayoutParams);
        // The image is handed to ImageLoader.applyOnPreDraw together with the factor 0.65 and the
        // width and height passed in.
        ImageLoader.applyOnPreDraw(emptyImage, 0.65f, new int[]{width, height});

        TextView emptyText = new TextView(context);
        LinearLayout.LayoutParams textLayoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textLayoutParams.bottomMargin = AppUtils.dpToPx(16, context);

        emptyText.setLayoutParams(textLayoutParams);
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX;
        // treating it as sp would scale it a second time.
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimension(R.dimen.bodyTextTitle));

        emptyText.setText(appConfig.getMenuString(loadSuccessful ? 133 : 6));


        emptyLayout.addView(emptyImage);
        emptyLayout.addView(emptyText);
        return emptyLayout;
    }

    /**
     * Sets the bookmark icon of a session cell and its click handler. Nothing happens when either
     * view is missing. When fragment.showBookmarks is off, both views are hidden and no click
     * listener is set. A flagged module gets the tinted icon. Otherwise its visible child modules
     * decide: the first flagged child gives the tinted icon at alpha 128, and with none flagged
     * the grey icon shows at full alpha.
     */
    private static void bindBookmark(final Context context, final ScheduleFragment fragment, ImageView bookmarkIcon,
                                     View bookmarkParent, final Module module, final BookmarkListener bookmarkListener) {

        if (bookmarkIcon == null || bookmarkParent == null)
            return;

        //hide the bookmark when bookmarks are disabled
        if (!fragment.showBookmarks) {
            bookmarkIcon.setVisibility(View.GONE);
            bookmarkParent.setVisibility(View.GONE);
            return;
        }

        if (BookmarkStore.isFlagged(context, module))
            bookmarkIcon.setImageBitmap(loadIcon(context, "bookmarkIconTint", fragment.searchButtonColor, R.drawable.icon_bookmark));
        else {
            bookmarkIcon.setImageBitmap(loadIcon(context, "bookmarkIcon", context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_bookmark));

            // Child modules are queried through ModuleQueries with 24 on every bind of an
            // unflagged module, so the work grows with the number of children.
            ArrayList<Module> sessions = ModuleQueries.loadVisibleChildModules(context, module.getTemplateId(), module.getModuleId(), 24);
            if (sessions.size() > 0) {
                // Trace with children A (unflagged) then B (flagged): A sets grey at 255, then B
                // replaces it with the tint at 128 and stops the loop. With A and B both
                // unflagged, the last pass leaves grey at 255.
                for (Module session : sessions) {
                    //a bookmarked child shows a half transparent tinted icon
                    if (BookmarkStore.isFlagged(context, session)) {
                        bookmarkIcon.setImageBitmap(loadIcon(context, "bookmarkIconTint", fragment.searchButtonColor, R.drawable.icon_bookmark));
                        bookmarkIcon.setImageAlpha(128);
                        // Leaving the loop here keeps the tinted icon, and the click listener is
                        // still set at the end.
                        break;
                    }
                    bookmarkIcon.setImageBitmap(loadIcon(context, "bookmarkIcon",
                            context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_bookmark));
                    bookmarkIcon.setImageAlpha(255);
                }
            } else {
                bookmarkIcon.setImageBitmap(loadIcon(context, "bookmarkIcon", context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_bookmark));
                bookmarkIcon.setImageAlpha(255);
            }
        }

        // setOnClickListener replaces whatever listener a reused cell carried, so the click always
        // goes to this call's bookmarkListener and icon.
        bookmarkParent.setOnClickListener(new ImageClickListener(bookmarkListener, bookmarkIcon));
    }

    /**
     * Colours the session background and the icon background from the modules linked through 506
     * and 505. Only template 22 reads colours, from field 2 of each linked module with a hash
     * prefix added; a parse failure is logged and leaves that colour white. For cellType 2 and 3,
     * the session background takes the 506 colour and the icon background stays white. For other
     * cell types, the icon background takes the 505 colour.
     */
    private static void applyStripColor(ScheduleFragment fragment, View sessionParent, ImageView iconBackground, Module conference, int cellType) {
        int sessionLinkId = fragment.dataSource.getLinkForModule(conference, 506);
        int streamLinkId = fragment.dataSource.getLinkForModule(conference, 505);

        int typeCol = Color.WHITE;
        int streamCol = Color.WHITE;
        int col = Color.WHITE;

        try {
            if (conference.getTemplateId() == 22) {
                if (sessionLinkId != 0) {
                    String typeXtra = fragment.dataSource.getString(506, sessionLinkId, 2);
                    typeCol = Color.parseColor(FormatUtils.addHashPrefix(typeXtra));
                }

                if (streamLinkId != 0) {
                    String streamXtra = fragment.dataSource.getString(505, streamLinkId, 2);
                    streamCol = Color.parseColor(FormatUtils.addHashPrefix(streamXtra));
                }
            }
        } catch (Exception exception) {
            AppLogger.logMessage(exception.getMessage());
        }

        // Template 23 first gets headerColor. For cellType 2 or 3, the next step overwrites it
        // with typeCol, which is still white because only template 22 parses colours.
        if (conference.getTemplateId() == 23)
            sessionParent.setBackgroundColor(fragment.headerColor);

        //set strip color
        if (cellType == 2 || cellType == 3)
            sessionParent.setBackgroundColor(typeCol);
        else
            col = streamCol;

        try {
            // mutate() gives this cell its own drawable state, so recolouring one cell does not
            // change other views built from the same background resource. A background that is
            // null or not a GradientDrawable throws here and is ignored, leaving it unchanged.
            GradientDrawable drawable = (GradientDrawable) iconBackground.getBackground().mutate();
            drawable.setColor(col);

            //square corners unless round session images are used
            if (!fragment.showLocation)
                drawable.setCornerRadius(0);

            drawable.invalidateSelf();
        } catch (Exception ignore) {}
    }

    /**
     * Loads the session image into the cell icon. Returns true when no image name
     * was found and only the placeholder is shown.
     */
    private static boolean loadSessionImage(final Context context, final ScheduleFragment fragment,
                                            ImageView sessionIcon, Module module)
    {
        boolean noImage = false;
        if (sessionIcon != null)
        {
            // The image name comes from pickSessionImageUrl, with the fragment's sortType as the
            // content type and its left and right header images as fallbacks.
            String imageFinger = pickSessionImageUrl(module, fragment.dataSource, fragment.sortType, fragment.headerLeft, fragment.headerRight);

            // With showLocation on, images are circle-transformed, fitted and centre-cropped to
            // the view; otherwise they load as is. Both paths show blank_schedule while loading.
            if (fragment.showLocation) {
                Picasso.get()
                        .load(ApiConfig.imagesUrl + imageFinger)
                        .transform(new CircleImageTransform()).placeholder(R.drawable.blank_schedule).fit().centerCrop().into(sessionIcon);
            } else {
                Picasso.get()
                        .load(ApiConfig.imagesUrl + imageFinger)
                        .placeholder(R.drawable.blank_schedule).into(sessionIcon);
            }

            // The empty check runs after the load request is issued; when it is true,
            // bindSessionCell then replaces the icon with a tinted placeholder bitmap. A missing
            // sessionIcon always yields false, which keeps that later code from touching a null
            // view.
            noImage = imageFinger == null || imageFinger.length() == 0;
        }
        return noImage;
    }

    /**
     * Only resolves and returns the room link through field 97; the text itself is set in
     * bindSessionCell. Returns 0 when the room view is absent or showRooms is off, which makes the
     * caller hide the room text and icon.
     */
    private static int bindRoomText(ScheduleFragment fragment, TextView roomText, Module conference) {
        if (roomText == null || !fragment.showRooms)
            return 0;

        int roomLinkId = fragment.dataSource.getLinkForModule(conference, 97);
        if (roomLinkId != 0)
            return roomLinkId;
        return 0;
    }

    /**
     * The attended icon shows only when showAttended is on and dataSource has a profile key.
     * moduleStatus.visited then picks the tinted icon, otherwise grey. In every other case the
     * icon is hidden, and moduleStatus is not read.
     */
    private static void bindScanIcon(Context context, ScheduleFragment fragment, ImageView icon, ModuleStatus moduleStatus) {
        if ((icon != null)) {
            if (fragment.showAttended && fragment.dataSource.hasProfileKey()) {
                if (moduleStatus.visited)
                    icon.setImageBitmap(loadIcon(context, "scanIconTint", fragment.searchButtonColor, R.drawable.icon_attended));
                else
                    icon.setImageBitmap(loadIcon(context, "scanIcon", context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_attended));
            }
            else
                icon.setVisibility(View.GONE);
        }
    }

    /**
     * When the view exists and showNotes is on, writes field 1 of the module linked through field
     * 26 and returns the link id. That id may be 0, in which case the text is left untouched.
     * Returns 0 in every other case; the caller hides the speaker text and icon whenever it gets
     * 0.
     */
    private static int bindSpeakerText(ScheduleFragment fragment, TextView speakerText, Module conference) {
        if (speakerText != null && fragment.showNotes) {
            int speakerLinkId = fragment.dataSource.getLinkForModule(conference, 26);
            if (speakerLinkId != 0) {
                String speakerTitle = fragment.dataSource.getString(26, speakerLinkId, 1);
                speakerText.setText(speakerTitle);
            }
            return speakerLinkId;
        }
        return 0;
    }

    /**
     * Shows the stream label, coloured from field 2 of the module linked through 505 and titled
     * with its field 1. The colour falls back to black when parsing fails. The label is hidden
     * when there is no link or showTeachers is off. The link id is returned even then, because
     * bindSessionCell uses it to choose the white placeholder icon.
     */
    private static int bindStreamBackground(ScheduleFragment fragment, AppConfig appConfig, Module conference, RelativeLayout streamParent, TextView streamText) {
        //session stream background
        int streamLinkId = appConfig.getLinkForModule(conference, 505);
        if (streamLinkId != 0 && streamParent != null && streamText != null && fragment.showTeachers) {
            int streamCol = Color.BLACK;

            try {
                String streamXtra = appConfig.getString(505, streamLinkId, 2);
                streamCol = Color.parseColor(FormatUtils.addHashPrefix(streamXtra));
            } catch (Exception ignore) { }

            streamParent.setVisibility(View.VISIBLE);

               try {
                   // Mutating keeps this label's colour from spreading to other views that share
                   // the background resource; a non-gradient background is logged and left as is.
                   GradientDrawable streamDrawable = (GradientDrawable) streamParent.getBackground().mutate();
                   streamDrawable.setColor(streamCol);
                   streamDrawable.invalidateSelf();

               }catch (Exception ex){
                   AppLogger.logMessage(ex.getMessage());
               }

                streamText.setText(appConfig.getString(505, streamLinkId, 1));
            } else {
            if (streamParent != null)
                streamParent.setVisibility(View.GONE);
        }
        return streamLinkId;
    }

    /**
     * Title is field 1. The subtitle is field 7 and is hidden when empty or when showHeader is
     * off. Hiding it gives the title an 8 dp bottom margin, and showing it sets the margin back to
     * 0, which also resets a reused cell. The title's layout params must be RelativeLayout params.
     */
    private static void bindTitleSubtitle(Context context, ScheduleFragment fragment, Module conference,
                                          TextView titleText, TextView subtitleText) {
        //session title and subtitle
        titleText.setText(fragment.dataSource.getStringForModule(conference, 1));


        if (subtitleText != null) {
            String subtitle = fragment.dataSource.getStringForModule(conference, 7);


            boolean isEmpty = TextUtils.isEmpty(subtitle) || !fragment.showHeader;
            if (isEmpty) {
                subtitleText.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams)titleText.getLayoutParams()).bottomMargin = AppUtils.dpToPx(8, context);
            } else {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(subtitle);
                ((RelativeLayout.LayoutParams)titleText.getLayoutParams()).bottomMargin = 0;
            }
        }
    }

    /**
     * Chooses a session image name in a fixed order. Template 23 always gets headerRightImage.
     * Next, when module flag 6 is set, comes the non-empty image of the module linked through
     * field 26, then the session's own image from field 2. For FeedKind TYPE, STREAM or
     * FEATURESPEAKER, it then tries the image of the module linked through 506, 505 or 26, falling
     * back to headerLeftImage. Finally, template 22 gets headerLeftImage and every other template
     * headerRightImage.
     */
    public static String pickSessionImageUrl(Module conference, AppConfig appConfig, app.ui2.FeedKind contentType,
                                             String headerLeftImage, String headerRightImage) {
        String sessionImage = appConfig.getImageForModule(conference, 2);
        if(conference.getTemplateId() == 23)
            return headerRightImage;

        //pick up the linked speaker image when the module flag is set
        if (appConfig.isModuleFlagSet(conference, 6)){
            int speakerId = appConfig.getLinkForModule(conference, 26);
            String speakerImage = appConfig.getImage(26, speakerId, 1);
            if (!TextUtils.isEmpty(speakerImage))
                return speakerImage;
        }

        //no session image
        if ((sessionImage == null || sessionImage.length() == 0) || TextUtils.isEmpty(sessionImage)) {
            // Example: template 22, flag 6 off, empty session image, contentType STREAM and no
            // stream link. streamImage becomes headerLeftImage and is returned if non-empty; if it
            // is also empty, the last step returns headerLeftImage anyway for template 22.
            if (contentType == app.ui2.FeedKind.TYPE) {
                int typeLinkId = appConfig.getLinkForModule(conference, 506);
                String typeImage;
                if (typeLinkId == 0 || (typeImage = appConfig.getImage(506, typeLinkId, 1)) == null || typeImage.length() == 0)
                    typeImage = headerLeftImage;

                if (!TextUtils.isEmpty(typeImage))
                    return typeImage;
            }

            if (contentType == app.ui2.FeedKind.STREAM) {
                int streamLinkId = appConfig.getLinkForModule(conference, 505);
                String streamImage;
                if (streamLinkId == 0 || (streamImage = appConfig.getImage(505, streamLinkId, 1)) == null || streamImage.length() == 0)
                    streamImage = headerLeftImage;

                if (!TextUtils.isEmpty(streamImage))
                    return streamImage;

            }

            if (contentType == app.ui2.FeedKind.FEATURESPEAKER) {
                int speakerId = appConfig.getLinkForModule(conference, 26);
                String speakerImage;
                if (speakerId == 0 || (speakerImage = appConfig.getImage(26, speakerId, 1)) == null || speakerImage.length() == 0)
                    speakerImage = headerLeftImage;

                if (!TextUtils.isEmpty(speakerImage))
                    return speakerImage;
            }
        }
        else if (!TextUtils.isEmpty(sessionImage))
            return sessionImage;

        //no images available
        if (conference.getTemplateId() == 22)
            return headerLeftImage;

        return headerRightImage;
    }

    /**
     * Looks up every sub-view by id; depending on the layout, any of them may be absent, and most
     * helpers skip a null view. The binding order matters. The image is loaded before the
     * placeholder check, the stream link from bindStreamBackground decides the placeholder tint,
     * and the room and speaker link ids returned earlier decide visibility at the end.
     */
    private static View bindSessionCell(Context context, View view, Module module, HashMap<Integer,
            ModuleStatus> moduleStatusMap, final ScheduleFragment parentFragment, BookmarkListener bookmarkListener,
                                        int cellType, boolean singleStream, boolean showExpandIcon)
    {
        //session basic
        TextView titleText = (TextView) view.findViewById(R.id.session_cell_title);
        TextView subtitleText = (TextView) view.findViewById(R.id.session_cell_subtitle);
        RelativeLayout sessionParent = (RelativeLayout) view.findViewById(R.id.session_parent);

        //room, speaker and time
        TextView roomText = (TextView) view.findViewById(R.id.session_cell_room);
        TextView speakerText = (TextView) view.findViewById(R.id.session_cell_speaker);
        TextView timeText = (TextView) view.findViewById(R.id.session_cell_time);

        //session images
        ImageView sessionIcon = (ImageView) view.findViewById(R.id.session_cell_icon);
        ImageView sessionIconBackground = (ImageView) view.findViewById(R.id.session_cell_icon_background);
        ImageView roomIcon = (ImageView) view.findViewById(R.id.session_cell_room_image);
        ImageView timeIcon = (ImageView) view.findViewById(R.id.session_cell_time_image);
        ImageView speakerIcon = (ImageView) view.findViewById(R.id.session_cell_speaker_image);

        //bookmark
        ImageView bookmarkImage = (ImageView) view.findViewById(R.id.session_cell_bookmark);
        View bookmarkParent = (View) view.findViewById(R.id.session_cell_bookmark_view);

        //attended feature
        ImageView scannedImage = (ImageView) view.findViewById(R.id.session_cell_scanned);

        //expand arrow
        ImageView expandIcon = (ImageView)view.findViewById(R.id.session_cell_expand);

        //stream label
        RelativeLayout streamParent = (RelativeLayout) view.findViewById(R.id.session_cell_stream_background);
        TextView streamText = (TextView) view.findViewById(R.id.session_cell_stream);

        ModuleStatus moduleStatus;

        // moduleStatusMap is owned by the caller and filled lazily, so BoothRepository.getStatus
        // runs at most once per module id for a given map.
        if (moduleStatusMap.containsKey(module.getModuleId()))
            moduleStatus = moduleStatusMap.get(module.getModuleId());
        else {
            moduleStatus = BoothRepository.getStatus(context, module);
            moduleStatusMap.put(module.getModuleId(), moduleStatus);
        }

        bindTitleSubtitle(context, parentFragment, module, titleText, subtitleText);
        boolean isImageEmpty =  loadSessionImage(context, parentFragment, sessionIcon, module);

        setTimeText(parentFragment.dataSource, timeText, module);

        bindBookmark(context, parentFragment, bookmarkImage, bookmarkParent, module, bookmarkListener);

        bindScanIcon(context, parentFragment, scannedImage, moduleStatus);

        int streamLinkId = bindStreamBackground(parentFragment, parentFragment.dataSource, module, streamParent, streamText);

        int roomLinkId = bindRoomText(parentFragment, roomText, module);
        int speakerLinkId = bindSpeakerText(parentFragment, speakerText, module);

        //row icons
        if (timeIcon != null)
        {
            // Template 22 rows get a dark grey time icon and all others a white one, each under
            // its own cache key because the key alone selects the bitmap.
            if (module.getTemplateId() == 22)
                timeIcon.setImageBitmap(loadIcon(context, "timeIconTint", context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_time));
            else
                timeIcon.setImageBitmap(loadIcon(context, "timeIcon", Color.WHITE, R.drawable.icon_time));
        }

        if (roomIcon != null)
            roomIcon.setImageBitmap(loadIcon(context, "roomIconTint",
                    context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_location));

        if (speakerIcon != null)
            speakerIcon.setImageBitmap(loadIcon(context, "speakerIconTint",
                    context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_speaker));

        if (expandIcon != null)
            expandIcon.setImageBitmap(loadIcon(context, "expandIconTint", Color.WHITE, R.drawable.icon_expand));

        // Template 22 in a multi-stream view uses blank_schedule as placeholder; everything else
        // uses icon_concurrent. The placeholder is white when the cell has a stream link and is
        // not cellType 2 or 3, and tinted grey otherwise. The cache key joins the resource id with
        // "_white" or "_tint", so the two tints never share an entry.
        if (isImageEmpty) {
            //show a placeholder icon when no image is available
            int placeholderId = (module.getTemplateId() == 22 && !singleStream) ? R.drawable.blank_schedule : R.drawable.icon_concurrent;

            if (streamLinkId != 0 && cellType != 2 && cellType != 3)
                sessionIcon.setImageBitmap(loadIcon(context, placeholderId + "_white", Color.WHITE, placeholderId));
            else
                sessionIcon.setImageBitmap(loadIcon(context, placeholderId + "_tint",
                        context.getResources().getColor(R.color.schedule_unselected_icon), placeholderId));
        }

        if (sessionParent != null) {
            //smaller icon and a colour strip for a single stream
            if (singleStream) {
                // Single stream: the content is inset 8 dp from the left, and the icon shrinks to
                // 36 dp with no left margin. Fresh parent params are built on each bind, so a
                // reused cell does not keep the other mode's margins.
                RelativeLayout.LayoutParams paramsSessionParent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsSessionParent.setMargins(AppUtils.dpToPx(8, context), 0, 0, 0);
                sessionParent.setLayoutParams(paramsSessionParent);

                if (sessionIcon != null) {
                    RelativeLayout.LayoutParams paramsIcon = (RelativeLayout.LayoutParams) sessionIcon.getLayoutParams();
                    paramsIcon.width = AppUtils.dpToPx(36, context);
                    paramsIcon.height = AppUtils.dpToPx(36, context);
                    paramsIcon.setMargins(0, paramsIcon.topMargin, paramsIcon.rightMargin, paramsIcon.bottomMargin);
                    sessionIcon.setLayoutParams(paramsIcon);
                    // Icon and background receive the same LayoutParams object, so they keep
                    // identical size and margins.
                    sessionIconBackground.setLayoutParams(paramsIcon);
                }

                // The cell background becomes a layered drawable whose session_cell_strip layer is
                // recoloured with headerColor, after mutate so the colour stays on this cell. A
                // failed cast or a missing layer is logged, and the strip keeps its resource
                // colour.
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.session_cell_background));

                try {
                    LayerDrawable drawable = (LayerDrawable) view.getBackground();
                    drawable.mutate();
                    Drawable drawable2 = drawable.findDrawableByLayerId(R.id.session_cell_strip);

                    GradientDrawable gradientDrawable = (GradientDrawable) drawable2;
                    gradientDrawable.setColor(parentFragment.headerColor);
                    gradientDrawable.invalidateSelf();

                    drawable2.invalidateSelf();

                }catch (Exception ex) {
                    AppLogger.logMessage(ex.getMessage());
                }
            } else {
                // Multi-stream: no inset, with a 48 dp icon and a 16 dp left margin.
                RelativeLayout.LayoutParams paramsSessionParent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsSessionParent.setMargins(0, 0, 0, 0);
                sessionParent.setLayoutParams(paramsSessionParent);

                if (sessionIcon != null) {
                    RelativeLayout.LayoutParams paramsIcon = (RelativeLayout.LayoutParams) sessionIcon.getLayoutParams();
                    paramsIcon.width = AppUtils.dpToPx(48, context);
                    paramsIcon.height = AppUtils.dpToPx(48, context);
                    paramsIcon.setMargins(AppUtils.dpToPx(16, context), paramsIcon.topMargin, paramsIcon.rightMargin, paramsIcon.bottomMargin);
                    sessionIcon.setLayoutParams(paramsIcon);
                    sessionIconBackground.setLayoutParams(paramsIcon);
                }

                //remove concurrent strip if it exists
                View concurrentStrip = (View) view.findViewById(R.id.concurrent_session_strip);
                if (concurrentStrip != null) {
                    ((ViewGroup) view).removeView(concurrentStrip);
                }
            }

            // Runs in both stream modes. It colours sessionParent and the icon background,
            // separately from the whole-cell background set above for a single stream.
            applyStripColor(parentFragment, sessionParent, sessionIconBackground, module, cellType);
        }

        //room
        if (roomIcon != null && roomText != null) {
            // Room text is field 1 of the module linked through 97; with no link, or with rooms
            // turned off, both room views are hidden.
            if (roomLinkId != 0) {
                roomIcon.setVisibility(View.VISIBLE);
                roomText.setVisibility(View.VISIBLE);
                roomText.setText(parentFragment.dataSource.getString(97, roomLinkId, 1));

            } else {
                roomText.setVisibility(View.GONE);
                roomIcon.setVisibility(View.GONE);
            }
        }

        //speaker
        if (speakerIcon != null && speakerText != null) {
            // Visibility follows the id returned by bindSpeakerText, so an off showNotes flag or a
            // missing link hides both speaker views.
            if (speakerLinkId != 0) {
                speakerIcon.setVisibility(View.VISIBLE);
                speakerText.setVisibility(View.VISIBLE);
            } else {
                speakerText.setVisibility(View.GONE);
                speakerIcon.setVisibility(View.GONE);
            }
        }

        // Single-stream cells register an AlphaFadeOnPreDraw listener on the view tree on each
        // bind.
        if (singleStream)
            view.getViewTreeObserver().addOnPreDrawListener(new AlphaFadeOnPreDraw(view, parentFragment));

        //rotate the expand arrow on template 23 rows
        if (module.getTemplateId() == 23 && expandIcon != null) {
            // Template 23 rows animate the expand arrow over 300 ms to 180 degrees about the x
            // axis when showExpandIcon is set, and back to 0 otherwise; animating to the current
            // angle leaves the arrow unchanged.
            if (showExpandIcon)
                expandIcon.animate().rotationX(180).setDuration(300).start();
            else
                expandIcon.animate().rotationX(0).setDuration(300).start();
       }

        return view;
    }

    /**
     * Writes FormatUtils.formatItemHours for the module; layouts without a time view are skipped.
     */
    private static void setTimeText(AppConfig appConfig, TextView timeText, Module module){
        if (timeText != null) {
            timeText.setText(FormatUtils.formatItemHours(module, appConfig));
        }
    }
}
