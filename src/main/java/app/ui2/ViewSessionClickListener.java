/*
 * Opens an ImageFragment built from the default template as the next page. Its page number is one
 * past the profile's own, and the fragment is shown through the host activity's showFragment with
 * Boolean.TRUE.
 */
package app.ui2;

import android.view.View;
import android.view.View.OnClickListener;

import app.template.PageTemplate;
import app.template.TemplateLoader;
import app.ui.BaseActivity;
import app.ui.BaseModuleFragment;

class ViewSessionClickListener implements OnClickListener 
{
 final ProfileFragment	owner;

		ViewSessionClickListener(ProfileFragment	owner)
		{super();
		this.owner	=	owner;
		}

		@Override
		public void onClick(View v) {
			// Other host activities do nothing, because showFragment needs a BaseActivity host.
			if(owner.getActivity() instanceof BaseActivity) {
				PageTemplate template = TemplateLoader.createDefaultTemplate();
				BaseModuleFragment fragment = new ImageFragment();
				
				fragment.setPageTemplate(template, 0, null);
				// The same value, pageNumber + 1, is set on the fragment and passed to
				// showFragment, so the two stay in step.
				fragment.setPageNumber(owner.pageNumber + 1);
				
				owner.getHostActivity().showFragment(fragment, owner.pageNumber + 1, Boolean.TRUE);
			}
		}
}
