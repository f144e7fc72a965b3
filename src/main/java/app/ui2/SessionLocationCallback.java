/*
 * Handles the room row of a session detail screen. onItemClick tints the row's location icon with
 * the owner's accent colour, and onClick opens the room as template 97 using the owner's
 * roomModuleId.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;
import app.template.FloorplanArguments;
import app.template.ModuleLocation;
import app.template.PageHeader;
import app.util.AppConfig;
import app.util.ImageLoader;
import app.util.ItemClickListener;

class SessionLocationCallback implements ItemClickListener {
	final SessionDetailFragment owner;
	SessionLocationCallback(SessionDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(View v) {
		ImageView icon = (ImageView)v.findViewById(R.id.session_item_icon);
		icon.setImageBitmap(ImageLoader.tintResource(owner.getContext(), R.drawable.icon_location, owner.accentColor));
	}
	
	@Override
	public void onClick(View v) {
		
		AppConfig strings = AppConfig.getInstance(owner.getContext());
		// When project element 8192 is present, the room opens with a header whose floorplan
		// destination is that same room. Otherwise it opens with no header.
		if(strings.hasProjectElement(8192)) {
			PageHeader header = new PageHeader();
	  		FloorplanArguments fpArgs = new FloorplanArguments();
	  		
	  		fpArgs.destination = new ModuleLocation(97, owner.roomModuleId);
	  		header.floorplanArguments = fpArgs;
	  		owner.openAction(97, owner.roomModuleId, header);
		} else {
			owner.openAction(97, owner.roomModuleId, null);
		}
	}
}
