/*
 * Supplies the holder activity's fragment: a new ScheduleFragment2 given the page template loaded
 * under id 230 and page number 0, with a fresh instance built on each call.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import androidx.fragment.app.Fragment;

import app.menu2.FragmentHolderActivity;
import app.ui2.ScheduleFragment2;
import app.template.PageTemplate;
import app.template.TemplateLoader;
import app.ui.BaseModuleFragment;

public class InteractiveSessionStandaloneActivity extends FragmentHolderActivity {

	@Override 
	public Fragment createFragment() {
		PageTemplate aaqView = TemplateLoader.loadTemplate( this, 230 );
        BaseModuleFragment fragment = new ScheduleFragment2();
        fragment.setPageTemplate( aaqView, 1, null );
        fragment.setPageNumber( 0 );
        return fragment;
	}

}
