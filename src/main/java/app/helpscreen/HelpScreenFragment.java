/*
 * Shows one help page, described by a Parcelable bundle that newInstance stores in the fragment's
 * arguments and getBundle reads back once and caches. onCreateView inflates the bundle's layout
 * and finds the title, body and image views. onActivityCreated then fills them, and it depends on
 * those view fields already being set. It loads the bundle, applies the text colour, and replaces
 * {{T-n}} tags in the title and body with AppConfig menu strings. It then sets the image and gives
 * the secondary colour to every view that carries the secondary-colour tag.
 */
package app.helpscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.welvavan.evie.SharedUI.HelpScreens.StandardHelpScreenBundleCreator;
import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppConfig;

public class HelpScreenFragment extends Fragment
{
	/**
	 * Filled on the first getBundle call and reused after that.
	 */
	private HelpScreenFragmentBundle bundle;
    private TextView titleView;
    private TextView bodyView;
    private ImageView imageView;
	/**
	 * Kept so onActivityCreated can search the whole inflated tree for tagged views; set in
	 * onCreateView and cleared in onDestroyView.
	 */
	private ViewGroup rootView; 
	

	/**
	 * The bundle goes into the fragment arguments under "bundle", the key getBundle reads, so a
	 * fragment the framework recreates from its arguments shows the same page.
	 */
	public static HelpScreenFragment newInstance(HelpScreenFragmentBundle _bundle)
	{
		HelpScreenFragment fragment = new HelpScreenFragment();
		
        Bundle args = new Bundle();
        args.putParcelable("bundle", _bundle);
        fragment.setArguments(args);
        
        return fragment;
	}
	
	/**
	 * Expects the fragment to have been made through newInstance, since the bundle comes only from
	 * the arguments set there.
	 */
	private HelpScreenFragmentBundle getBundle() {
        if (bundle == null) {
        	bundle = getArguments().getParcelable("bundle");
        }
        return bundle;
    }
	
	/**
	 * The pattern becomes \{\{([^\}\}]*)\}\}, and its class excludes only '}', so a tag ends at
	 * its first closing brace. For example, "Tap {{T-5}} now" captures "T-5", which
	 * resolveTagValue turns into menu string 5.
	 */
	private String expandTemplates(String _string) {
		String tagStart = "\\{\\{";
		String tagEnd = "\\}\\}";
		String tagRegEx = tagStart + "([^" + tagEnd + "]*)" + tagEnd;
		Pattern pattern = Pattern.compile(tagRegEx);
		
		Matcher matcher = pattern.matcher(_string);
		StringBuffer sb = new StringBuffer();
		
		// Each match copies the text before it plus the resolved value, and appendTail adds what
		// follows the last tag, so text without tags comes back unchanged.
		while (matcher.find()) {
			matcher.appendReplacement(sb, resolveTagValue(matcher.group(1)));
		}
		matcher.appendTail(sb);
		
		return sb.toString();
	}
	
	/**
	 * Only a tag that splits on '-' into exactly two parts with prefix T, in either case,
	 * resolves, and its number selects the AppConfig menu string. "X-3" or "T-1-2" become an empty
	 * string, which removes the tag. A non-numeric part such as "T-a" makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private String resolveTagValue(String _tag) {
		String regex = "-";
		String[] res = _tag.split(regex);
		
		if (res.length == 2) {
			String prefix = res[0];
			String tag = res[1];
			AppConfig config = AppConfig.getInstance(getContext());
			
			if (prefix.equalsIgnoreCase("T")) {
				return config.getMenuString(Integer.parseInt(tag));
			}
		}
		
		return "";
	}
	
	/**
	 * Searches depth first, adding a child group's matches before the child itself. A match needs
	 * the view's tag to equal _tag, so it must be an equal String. The result is empty when
	 * nothing matches.
	 */
	private static ArrayList<View> findViewsByTag(ViewGroup _layout, String _tag) {
		ArrayList<View> res = new ArrayList<View>();
		
		for(int index = 0, l = _layout.getChildCount(); index < l; index++) {
			View view = _layout.getChildAt(index);
			
			if (view instanceof ViewGroup) {
				res.addAll(findViewsByTag((ViewGroup)view, _tag));
			}
			
			Object tagObj = view.getTag();
			if ((tagObj != null) && tagObj.equals(_tag)) {
				res.add(view);
			}
		}
		
		return res;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// load must come before the getters because the standard bundle decodes its bitmap there,
		// and getImage returns null until then.
		getBundle().load(getContext());
		titleView.setTextColor(getBundle().getTextColor());
        titleView.setText(expandTemplates(getBundle().getTitle()));
        bodyView.setTextColor(getBundle().getTextColor());
        bodyView.setText(expandTemplates(getBundle().getBody()));
        imageView.setImageBitmap(getBundle().getImage());
        
        // Views marked with the secondary-colour tag string take the colour: SecondaryColorable
        // views apply it their own way, and all others get it as their background.
        ArrayList<View> secondaryColored = findViewsByTag(rootView, getResources().getString(R.string.help_screen_secondary_color_tag));
        
        for (View view : secondaryColored) {
        	if (view instanceof SecondaryColorable) {
        		((SecondaryColorable) view).setSecondaryColor(getBundle().getSecondaryColor());
        	}
        	else {
        		view.setBackgroundColor(getBundle().getSecondaryColor());
        	}
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false because the returned view is attached by the fragment
		// machinery. The layout must contain title_text, body_text and image_view, which
		// onActivityCreated uses.
		rootView = (ViewGroup) inflater.inflate(getBundle().getLayoutId(), container, false);
		
		titleView = (TextView) rootView.findViewById(R.id.title_text);
        bodyView = (TextView) rootView.findViewById(R.id.body_text);
		imageView = (ImageView) rootView.findViewById(R.id.image_view);
		
		return rootView;
	}
	
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Releases the inflated tree once the view is gone; onCreateView sets it again if the view
        // is rebuilt.
        rootView = null;
    }

	/**
	 * What one help page shows: its layout, the title and body (which may hold {{T-n}} tags), the
	 * text and secondary colours and an image. load is called before the getters.
	 */
	public static abstract class HelpScreenFragmentBundle implements Parcelable {

		public abstract void load(Context context);

		public abstract int getLayoutId();

		public abstract String getTitle();

		public abstract String getBody();

		public abstract int getTextColor();

		public abstract int getSecondaryColor();

		public abstract Bitmap getImage();
	}

	/**
	 * A help page whose image is a drawable resource (0 for none), passed to HelpScreenActivity in
	 * its intent.
	 */
	public static class StandardHelpScreenFragmentBundle extends HelpScreenFragmentBundle {

		/**
		 * Android looks up this public static CREATOR field by name when unparcelling the bundle.
		 */
		public static final Parcelable.Creator<StandardHelpScreenFragmentBundle> CREATOR = new StandardHelpScreenBundleCreator();

		private final int layoutId;
		private final String title;
		private final String body;
		private final int textColor;
		private final int secondaryColor;
		private final int imageResource;
		/**
		 * Not parcelled; only imageResource is written out, so after every unparcel the bitmap is
		 * null until load decodes it again.
		 */
		private Bitmap image;

		/**
		 * The read order must match writeToParcel exactly: layoutId, title, body, textColor,
		 * secondaryColor, imageResource. Changing one side alone would shift every later field.
		 */
		public StandardHelpScreenFragmentBundle(Parcel source) {
			layoutId = source.readInt();
			title = source.readString();
			body = source.readString();
			textColor = source.readInt();
			secondaryColor = source.readInt();
			imageResource = source.readInt();
		}

		@Override
		public void load(Context context) {
			// Decodes at most once per instance and skips the decode when the resource is 0,
			// leaving image null.
			if (image == null && imageResource != 0) {
				image = BitmapFactory.decodeResource(context.getResources(), imageResource);
			}
		}

		@Override
		public int getLayoutId() {
			return layoutId;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String getBody() {
			return body;
		}

		@Override
		public int getTextColor() {
			return textColor;
		}

		@Override
		public int getSecondaryColor() {
			return secondaryColor;
		}

		@Override
		public Bitmap getImage() {
			return image;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Uses the same order the Parcel constructor reads, and leaves the bitmap out.
			dest.writeInt(layoutId);
			dest.writeString(title);
			dest.writeString(body);
			dest.writeInt(textColor);
			dest.writeInt(secondaryColor);
			dest.writeInt(imageResource);
		}
	}
}
