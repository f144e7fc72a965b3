/*
 * Supplies the help pager with one fragment per bundle in the activity's helpScreens list, read
 * afresh at each call, so the list must be set before the adapter is attached.
 */
package au.com.welvavan.evie.SharedUI.HelpScreens;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.helpscreen.HelpScreenFragment;

class HelpPagerAdapter extends FragmentStatePagerAdapter { 
    final HelpScreenActivity activity;
    
    public HelpPagerAdapter( HelpScreenActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.helpScreens.size();
    }

    @Override
    public Fragment getItem(int position) {
        return HelpScreenFragment.newInstance( activity.helpScreens.get(position) );
    }

}
