/*
 * Abstract ViewPager adapter with one ListView per module in items, each topped by an empty spacer
 * header whose height follows the shared header height set through Navigable. Modules without
 * children show EmptyMessageAdapter on white. The others use an ItemAdapter given the current
 * pageTables map, and their clicks go to SecondaryItemClickListener. Scrolling is converted to the
 * spacer's offset and passed to onListScrolled with the page index kept in the list's tag.
 * setPageTables only replaces the field, so pages already built keep the map they were given.
 */
package app.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.popup.StackShadowDrawable;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.EmptyMessageAdapter;

import app.model.Module;
import app.model.ModuleStatus;

public abstract class TablePagerAdapter extends PagerAdapter implements AbsListView.OnScrollListener, Navigable {
	PageTemplate ownerCallbacks;
	ArrayList<Module> items;
	Context  context;
	protected HashMap<Integer, ModuleStatus> pageTables;
	/**
	 * 0 means the height is not known yet; lists built in that state are queued in listViews until
	 * setHeaderHeight arrives.
	 */
	private int headerHeight = 0;
	private ArrayList<ListView> listViews;
	/**
	 * Cleared after the first instantiated page, so only that list plays the table layout
	 * animation.
	 */
	boolean layoutAnimationPending = true;
	AppConfig settings;
    
	public TablePagerAdapter(Context _context, PageTemplate _ownerCallbacks, ArrayList<Module> _items) {
		items = _items;
		context = _context;
		ownerCallbacks = _ownerCallbacks;
		this.settings = AppConfig.getInstance(_context);
	}
    
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ListView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	public abstract void onRowSelected(int pageIndex, int rowIndex);
    
	@Override
	public void setHeaderHeight(int height) {
		// Lists created while the height was still 0 were queued in listViews. Their spacer, adapter
		// item 0, is resized here and the queue is dropped, so later lists take the height when they
		// are created.
		headerHeight = height;
        
		if (listViews != null) {
			for (ListView view : listViews) {
				// Once a header is added, the list's adapter wraps the real one, and position 0
				// returns the spacer view object itself, so changing its params resizes the actual
				// header.
				View headerView = view.getAdapter().getView(0, null, view);
				ViewGroup.LayoutParams params = headerView.getLayoutParams();
				params.height = height;
				headerView.setLayoutParams(params);
			}
            
			listViews.clear();
			listViews = null;
		}
	}

	public abstract void onListScrolled(int _value, int pos);
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// An empty list has no first child to measure.
		if (view.getChildCount() == 0) {
			return;
		}
        
		// After the spacer row has scrolled away, the offset is pinned at -headerHeight. Otherwise
		// the spacer's top is used, so a 200px header scrolled by 50 reports -50. The tag unboxes
		// to the page index set in instantiateItem.
		if (firstVisibleItem > 0) {
			onListScrolled(-headerHeight, (int) view.getTag());
		}
		else {
			onListScrolled(view.getChildAt(0).getTop(), (int) view.getTag());
		}
	}
    
	@Override
	public CharSequence getPageTitle(int position) {
		// Reads the title from AppConfig using the module's template id, its module id and string
		// key 1.
		return settings.getString(items.get(position).getTemplateId(), items.get(position).getModuleId(), 1);
	}
    
	@Override
	public int getCount() {
		return items.size();
	}
    
	@Override
	public Object instantiateItem(View container, int position) {
		ListView view = new ListView(context);
        
		view.setDrawSelectorOnTop(true);
		view.setOnScrollListener(this);
		// Read back in onScroll as the page index passed to onListScrolled.
		view.setTag(position);
		
		// spacer header sized to the current header height
		View dummyHeader = new View(context);
		dummyHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
		view.addHeaderView(dummyHeader);
        
		if (items.get(position).children.size() == 0) { // no rows
			view.setAdapter(new EmptyMessageAdapter());
			
			((ViewPager) container).addView(view, 0);
			
			view.setDivider(null);
			view.setBackgroundResource(0);
			view.setBackgroundColor(0xFFFFFFFF);
			
		}
		else {
			// Non-empty pages use a StackShadowDrawable built with 92dp as the divider, drawn 1dp
			// high.
			view.setDivider(new StackShadowDrawable(AppUtils.dpToPx(92, context)));
			view.setDividerHeight(AppUtils.dpToPx(1, context));
			
			ItemAdapter _sectionAdapter = new ItemAdapter(context, ownerCallbacks, items.get(position).children);
			_sectionAdapter.setStatusMap(pageTables);
			view.setAdapter(_sectionAdapter);
			view.setOnItemClickListener(new SecondaryItemClickListener(this, position));
			
			((ViewPager) container).addView(view, 0);	
		}

		// The spacer was created with height 0, so this list waits in the queue for
		// setHeaderHeight to resize it.
		if (headerHeight == 0) {
			if (listViews == null) {
				listViews = new ArrayList<ListView>();
			}
			listViews.add(view);
		}
        
		if (layoutAnimationPending) {
			view.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.table_layout));
			layoutAnimationPending = false;
		}
        
		return view;
	}
    
	/**
	 * Removes the ListView that instantiateItem returned as this page's key.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
    
	/**
	 * Only pages instantiated after this call receive the new map.
	 */
	public void setPageTables(HashMap<Integer, ModuleStatus> pageTables) {
		this.pageTables = pageTables;
	}
}
