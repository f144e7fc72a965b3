/*
 * Builds a badge screen from configuration: a header with a page name, four styled text lines and
 * an image loaded from the cache directory. onCreateView has a BaseActivity show a progress bar
 * over the inflated view, then reads a text, color and size for each line from module keys offset
 * by 10, 20 and 30 and applies them through sizeFromIndex and applyTextStyle. If the image file
 * exists and forceReload is false, Picasso loads it and the progress bar is removed; otherwise a
 * BadgeQrLayoutListener is attached to the view's global layout. The module id is the theme passed
 * to setTheme, so that call must come before the view is created.
 */
package app.ui3;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.io.File;

import app.model.Identifiable;
import app.model.Module;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.ui.BaseActivity;
import au.com.welvavan.stmary.R;

public class BadgeFragment extends Fragment
        implements Identifiable
{
    int theme;
    private int level;
    Module badge;
    View badgeView;
    /**
     * When true, the cached file is ignored and the layout listener path is taken even if the file
     * exists.
     */
    boolean forceReload = false;

    /**
     * Maps a parsed size index to a ScreenSize by enum position, and any index at or past the
     * number of constants falls back to SMALL; a size string that fails to parse is stored as 0
     * and so takes the first constant.
     */
    private ScreenSize sizeFromIndex(int index)
    {
        ScreenSize size;
        if (index < ScreenSize.values().length)
        {
            size = ScreenSize.values()[index];
        }
        else
        {
            size = ScreenSize.SMALL;
        }

        return size;
    }

    /**
     * SMALL, MEDIUM and LARGE index AppLogger.LEVEL_SIZES by their getValue(), and any other
     * constant uses entry 0. Sizes are in scaled pixels, so they follow the user's font scale.
     */
    private void applyTextStyle(TextView textView, String text, ScreenSize size, int color)
    {
        textView.setText(text);
        textView.setTextColor(color);
        switch (size)
        {
            case SMALL:
            case MEDIUM:
            case LARGE:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppLogger.LEVEL_SIZES[size.getValue()]);
                break;
            default:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppLogger.LEVEL_SIZES[0]);
                break;
        }
    }

    /**
     * Removes the progress bar from badgeView, and does nothing when the fragment is detached or
     * its activity is not a BaseActivity; notifyLayout is the matching call that adds it.
     */
    public void notifyReady()
    {
        if (getActivity() == null) return;

        if (getActivity() instanceof BaseActivity)
        {
            ((BaseActivity) getActivity()).removeProgressBar((ViewGroup) badgeView);
        }
    }

    public void notifyLayout()
    {
        if (getActivity() == null) return;

        if (getActivity() instanceof BaseActivity)
        {
            ((BaseActivity) getActivity()).showProgressBar((ViewGroup) badgeView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view must exist before notifyLayout, which attaches the progress bar to it.
        badgeView = inflater.inflate(R.layout.badge_fragment, null, false);
        notifyLayout();
        badge = new Module(getModuleId(), getTemplateId());

        AppConfig appConfig = AppConfig.getInstance(getContext());

        String pageName = appConfig.getStringForModule(badge, 1);
        int pageNameColor = appConfig.getColor(9);
        TextView pageNameTextView = (TextView) badgeView.findViewById(R.id.badge_page_name);
        pageNameTextView.setText(pageName);
        pageNameTextView.setTextColor(pageNameColor);
        View details = badgeView.findViewById(R.id.badge_page_details);
        details.setBackgroundColor(appConfig.getColor(8));

        if (AppUtils.hasStatusBar())
        {
            int padding = AppUtils.dpToPx(10,  getActivity());
            details.setPadding(padding, AppUtils.getStatusBarHeight(getActivity()) + padding, padding, padding);
        }

        String[] values = new String[4];
        int[] sizes = new int[4];
        String[] colors = new String[4];

        for (int i=0;i<4;i++)
        {
            values[i] = appConfig.getStringForModule(badge, 10 + i);
            colors[i] = appConfig.getStringForModule(badge, 20 + i);
            // Only colors missing a leading # are prefixed and test-parsed: "ff0000" becomes
            // "#ff0000", while "red" becomes "#red", fails to parse and is replaced by black.
            // Values that already start with # are kept as given.
            if (!colors[i].startsWith("#"))
            {
                colors[i] = "#" + colors[i];
                try
                {
                    Color.parseColor(colors[i]);
                }
                catch (IllegalArgumentException iae)
                {
                    colors[i] = "#000000";
                }
            }
            try
            {
                // A size that is not an integer becomes 0 rather than ending the loop.
                sizes[i] = Integer.parseInt(appConfig.getStringForModule(badge, 30 + i)) ;
            }
            catch (NumberFormatException nfe)
            {
                sizes[i] = 0;
            }
        }

        TextView textView1 = (TextView) badgeView.findViewById(R.id.badge_text_view_1);
        TextView textView2 = (TextView) badgeView.findViewById(R.id.badge_text_view_2);
        TextView textView3 = (TextView) badgeView.findViewById(R.id.badge_text_view_3);
        TextView textView4 = (TextView) badgeView.findViewById(R.id.badge_text_view_4);

        View badgeRl = badgeView.findViewById(R.id.badge_relative_layout);
        badgeRl.setBackgroundColor(appConfig.getColor(30));
        textView1.setBackgroundColor(appConfig.getColor(8));

        // Color.parseColor throws IllegalArgumentException, which this handler catches.
        try
        {
            // All four calls share one handler, so an exception from one leaves that line and the
            // later ones unstyled.
            applyTextStyle(textView1, appConfig.getProfileJsonOrDefault(values[0]), sizeFromIndex(sizes[0]), Color.parseColor(colors[0]));
            applyTextStyle(textView2, appConfig.getProfileJsonOrDefault(values[1]), sizeFromIndex(sizes[1]), Color.parseColor(colors[1]));
            applyTextStyle(textView3, appConfig.getProfileJsonOrDefault(values[2]), sizeFromIndex(sizes[2]), Color.parseColor(colors[2]));
            applyTextStyle(textView4, appConfig.getProfileJsonOrDefault(values[3]), sizeFromIndex(sizes[3]), Color.parseColor(colors[3]));
        }
        catch (IllegalArgumentException nfe)
        {
            nfe.printStackTrace();
        }

        String hashCodeInput;
        // A non-empty badgeReference names the cache entry; otherwise the internal reference is
        // used with an "sb~" prefix, so the two kinds of key cannot collide as strings.
        if (!TextUtils.isEmpty(appConfig.getProfileJsonOrDefault("badgeReference")))
        {
            hashCodeInput = appConfig.getProfileJsonOrDefault("badgeReference");
        }
        else
        {
            hashCodeInput = "sb~" + appConfig.getProfileJsonOrDefault("internalReference");
        }

        // The file name is the key's String.hashCode() appended directly to the cache directory
        // path, so the same key always maps to the same file.
        File file = new File(AppUtils.getCacheDirectory(getContext()).getPath()
                + hashCodeInput.hashCode());
        AppLogger.logMessage(AppUtils.getCacheDirectory(getContext()).getPath()
                + hashCodeInput.hashCode());

        if (file.exists() && !forceReload)
        {
            ImageView imageView = (ImageView) badgeView.findViewById(R.id.badge_qr_code);
            Picasso.get().load(file).into(imageView);
            notifyReady();
        }
        else
        {
            badgeView.getViewTreeObserver().addOnGlobalLayoutListener(new BadgeQrLayoutListener(this));
        }

        return badgeView;
    }

    public void setTheme(int theme)
    {
        this.theme = theme;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    /**
     * Fixed template id that is passed together with the module id when the Module is built.
     */
    @Override
    public int getTemplateId()
    {
        return 261;
    }

    @Override
    public int getModuleId()
    {
        return theme;
    }
}
