package app.ui.attrs;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.res.ColorStateListInflaterCompat;
import androidx.core.content.res.ComplexColorCompat;
import androidx.core.content.res.TypedArrayUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Helpers that read a typed attribute only when the tag itself sets it in the Android namespace,
 * and otherwise return the caller's default.
 */
public class AttributeReader {

    /**
     * Obtains a {@link TypedArray} of attributes from the given set. The
     * {@code theme} can be null.
     *
     * @param resources The resources to use when obtaining an array.
     * @param theme The theme to use when obtaining an array.
     * @param set The set to read attributes from.
     * @param attrs An array of attributes.
     * @return a typed array of attributes
     */
    public static TypedArray obtainAttributes(Resources resources,
                                               Resources.Theme theme, AttributeSet set, int[] attrs) {
        // Without a theme, theme attribute references in the set cannot be resolved, so the plain
        // resources lookup is used.
        if (theme == null) {
            return resources.obtainAttributes(set, attrs);
        } else {
            return theme.obtainStyledAttributes(set, attrs, 0, 0);
        }
    }

    /**
     * Checks if the inflated tag contains a specific attribute.
     *
     * @param parser provides access to inflated tag's attributes
     * @param attrKey the attribute key
     * @return {@code true} if the the {@code parser} contains the attribute
     */
    public static boolean hasAttribute(XmlPullParser parser, String attrKey) {
        // Look the attribute up in the Android namespace
        String attrStr = parser.getAttributeValue(
                "http://schemas.android.com/apk/res/android", attrKey);
        if (attrStr != null) {
            return true;
        }

        return false;
    }

    /**
     * The TypedArray default is passed through as well, so an attribute that is present but has no
     * value still yields defValue.
     */
    public static boolean getBooleanAttr(TypedArray a, XmlPullParser parser, String attr, int id, boolean defValue) {
        if (hasAttribute(parser, attr)) {
            defValue = a.getBoolean(id, defValue);
        }
        return defValue;
    }

    public static int getColorAttr(TypedArray a, XmlPullParser parser, String attr, int id, int defValue) {
        if (hasAttribute(parser, attr)) {
            defValue = a.getColor(id, defValue);
        }
        return defValue;
    }

    public static ColorStateList getColorStateListAttr(TypedArray a, XmlPullParser parser,
                                                       Resources.Theme t, String attr, int id) {
        if (hasAttribute(parser, attr)) {
            TypedValue value = new TypedValue();
            a.getValue(id, value);

            final int type = value.type;
            // An unresolved theme reference cannot be turned into a colour here, so it fails
            // loudly instead of returning a wrong value.
            if (type == TypedValue.TYPE_ATTRIBUTE) {
                throw new UnsupportedOperationException(
                        "Failed to resolve attribute at index " + id + ": " + value);
            }

            // A plain color value is wrapped directly, anything else is loaded as a resource
            if (type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return toColorStateList(value);
            } else {
                // A resource id of 0 is passed on when the value holds no resource.
                return ColorStateListInflaterCompat.inflate(a.getResources(), a.getResourceId(id, 0), t);
            }
        }
        return null;
    }

    /**
     * Never returns null: a missing attribute or a resource that fails to load falls back to
     * defValue as a colour.
     */
    public static ComplexColorCompat getColorOrResourceAttr(TypedArray a, XmlPullParser parser,
                                                           Resources.Theme t, String attr, int id, int defValue) {
        // ComplexColorCompat builds a plain colour only inside its own package, so the library's
        // reader of the same attribute, which does these same steps, makes the result.
        return TypedArrayUtils.getNamedComplexColor(a, parser, t, attr, id, defValue);
    }

    public static float getFloatAttr(TypedArray a, XmlPullParser parser, String attr, int id, float defValue) {
        if (hasAttribute(parser, attr)) {
            defValue = a.getFloat(id, defValue);
        }
        return defValue;
    }

    public static int getIntAttr(TypedArray a, XmlPullParser parser, String attr, int id, int defValue) {
        if (hasAttribute(parser, attr)) {
            defValue = a.getInt(id, defValue);
        }
        return defValue;
    }

    public static int getResourceIdAttr(TypedArray a, XmlPullParser parser, String attr, int id, int defValue) {
        if (hasAttribute(parser, attr)) {
            defValue = a.getResourceId(id, defValue);
        }
        return defValue;
    }

    public static String getStringAttr(TypedArray a, XmlPullParser parser, String attr, int id) {
        // Returns null when the tag does not set the attribute, and also when the array holds no
        // string for it.
        if (!hasAttribute(parser, attr)) return null;
        return a.getString(id);
    }

    /**
     * Peeks at a value for the specified {@code id}.
     *
     * @param id The zero-based index of the attribute to retrieve
     * @return the {@link TypedValue} for the specified {@code id} or
     *         {@code null} if the attribute is not set on the tag.
     */
    public static TypedValue peekValueAttr(TypedArray a, XmlPullParser parser, String attr, int id) {
        if (hasAttribute(parser, attr)) {
            return a.peekValue(id);
        }
        return null;
    }

    private static ColorStateList toColorStateList(TypedValue value) {
        return ColorStateList.valueOf(value.data);
    }
}
