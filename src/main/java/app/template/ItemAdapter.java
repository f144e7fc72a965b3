package app.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.Module;
import app.model.ModuleStatus;
import app.schedule.ScheduleViewFactory;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;

/**
 * List adapter for modules; a row is shown as visited only when a status map has been supplied and
 * has an entry for that module.
 */
public class ItemAdapter extends BaseAdapter {
	
	ArrayList<Module> items;
	HashMap<Integer, ModuleStatus> statusMap;
	
	private int horizontalPadding, verticalPadding;
	
	private boolean hasStatus = false;
	
	Context context;
	AppConfig settings;
	PageTemplate callback;
	private String baseUrl;
	
	public ItemAdapter(Context context, PageTemplate callback, ArrayList<Module> items) {
		this.items = items;
		this.callback = callback;
		this.context = context;
		settings = AppConfig.getInstance(context);
		// preload the padding dimensions
		horizontalPadding = AppUtils.dpToPx(16, context);
		verticalPadding = AppUtils.dpToPx(16, context);
		baseUrl = ApiConfig.imagesUrl;
	}
	
	public void setItems(ArrayList<Module> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * Once any map has been set, hasStatus stays true even if null is passed later; getView checks
	 * statusMap for null again because of this.
	 */
	public void setStatusMap(HashMap<Integer, ModuleStatus> map) {
		
		if (map != null) {
			hasStatus = true;
		}
		statusMap = map;
		
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Module item = items.get(position);
		ModuleStatus selected = null;
		boolean itemVisited = false;
		
		if (hasStatus) // a status map has been supplied
		{
			if (statusMap != null && statusMap.containsKey(item.getModuleId())) {
				
				selected = statusMap.get(item.getModuleId());
				
				if (selected.visited) {
					itemVisited = true;
				}
			}
		}
		return ScheduleViewFactory.getListItemView(context, item, callback.pageStyle, horizontalPadding, hasStatus, itemVisited, convertView, parent);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
}
