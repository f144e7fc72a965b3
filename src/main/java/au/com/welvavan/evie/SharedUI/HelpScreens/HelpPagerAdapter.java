package au.com.welvavan.evie.SharedUI.HelpScreens;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n0_2;

import help.StandardHelpScreenFragment;

/**
 * Builds a fragment per entry in the activity's helpScreens list; the page count always matches
 * that list's size.
 */
class HelpPagerAdapter extends n0_2 { 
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
        return StandardHelpScreenFragment.newInstance( activity.helpScreens.get(position) );
    }

}
