/*
 * Implements the Parcelable.Creator contract for standard help-screen bundles: createFromParcel
 * hands the Parcel to the bundle's Parcel-reading constructor, and newArray only allocates an
 * empty typed array of the given size.
 */
package au.com.welvavan.evie.SharedUI.HelpScreens;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpscreen.HelpScreenFragment;

public class StandardHelpScreenBundleCreator implements Parcelable.Creator<HelpScreenFragment.StandardHelpScreenFragmentBundle> {
    @Override
    public HelpScreenFragment.StandardHelpScreenFragmentBundle createFromParcel( Parcel source ) {
        return new HelpScreenFragment.StandardHelpScreenFragmentBundle( source );
    }
    
    @Override
    public HelpScreenFragment.StandardHelpScreenFragmentBundle[] newArray( int size ) {
        return new HelpScreenFragment.StandardHelpScreenFragmentBundle[size];
    }
}
