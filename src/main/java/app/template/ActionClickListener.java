package app.template;

import android.view.View;
import android.widget.Toast;

import app.model.Module;
import app.ui.BaseModuleFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.LinkOpener;

/**
 * Performs the action encoded by an action number and comma-separated args.
 */
public class ActionClickListener implements View.OnClickListener {
	
	private int action;
	private String args;
	private BaseModuleFragment host;
	
	public ActionClickListener(BaseModuleFragment host, int action, String args) {
		
		this.host = host;
		this.action = action;
		this.args = args;
	}

	@Override
	public void onClick(View v) {
		
		// A bad action number, or args with too few comma-separated parts, lands in the catch and
		// shows a toast instead of crashing.
		try {
			
			switch(action) {
			
				case 1:
					 LinkOpener.openFile(host.getActivity(), args);
					 break;
				case 2:
					 LinkOpener.openMedia(host.getHostActivity(), "", args, host.pageNumber + 1);
					 break;
				case 3:
					 
					 String[] pageSplit = args.split(",");
					 
					 // Args are expected in the form "a,b", for example "12,3", and are parsed to
					 // two ints.
					 host.openAction(Integer.parseInt(pageSplit[0]), Integer.parseInt(pageSplit[1]),
					 new Module(host.moduleId, host.pageTemplate.templateId));
					 break;
				case 4:
					 
					 LinkOpener.showConfirmDialog(host.getActivity(), args);
					 break;
				case 5:
					 LinkOpener.sendEmail(host.getActivity(), args);
					 break;
				case 6:
					 String[] map = args.split(",");
					 LinkOpener.openGeoLocation(host.getActivity(), map[0], map[1], "");
					 break;
				case 7:
					 String[] mapCenter = args.split(",");
					 LinkOpener.openMapsAt(host.getActivity(), mapCenter[0], mapCenter[1]);				 
					 break;
				case 8:
					 String[] direction = args.split(",");
					 // Args must have four comma-separated parts.
					 LinkOpener.openDirections(host.getActivity(), direction[0], direction[1], direction[2], direction[3]);
					 break;
				case 9:
					 String[] link = args.split(",");
					 LinkOpener.openByType(host.getHostActivity(), host.pageNumber + 1, Integer.parseInt(link[0]), link[1], null);
					 break;
				case 11:
					 
					 String[] loc = args.split(",");
					 LinkOpener.openMapsApp(host.getActivity(), loc[0], loc[1]);
					 break;
				default:
					 throw new Exception();
			}
		}
		catch(Exception e) {
			Toast.makeText(host.getActivity(),
			AppConfig.getInstance(host.getContext()).getMenuString(AppLogger.CODE_679), 0).show();
		}
	}
}
