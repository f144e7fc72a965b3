/*
 * Popup tab that lists the modules of one category as tappable rows under a body text, and submits
 * the tapped module's id as a selection. setupViews builds all content through an
 * ArticleContentBuilder, which is reset before anything is added and flushed afterwards. The tab
 * reports its category id as its module id, so module-keyed strings resolve against that category.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import profile.ModuleLoader;
import app.model.Identifiable;
import app.model.Module;
import app.schedule.ScheduleViewFactory;
import app.template.ArticleContentBuilder;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.ContentHost;

public class ItemListTab extends GenericPopupDialog implements Identifiable, View.OnClickListener {
	
	private int categoryId;
	
	public ItemListTab(Context context, ContentHost account, int categoryId) {
		super(context, account);
		this.categoryId = categoryId;
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		ArrayList<Module> items = ModuleLoader.loadModules(getContext(), this.categoryId);

		LinearLayout scrollHolder = getScrollHolder();
		ArticleContentBuilder builder = new ArticleContentBuilder(this.account.getContext(), scrollHolder);

		AppConfig config = AppConfig.getInstance(this.account.getContext());

		builder.reset();
		builder.addBodyText(config.getStringForModule(this, 1), true, true);

		if(items.size() == 0){
			builder.addCenteredText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.NO_ITEMS_LABEL), true);
		}else{
			builder.addBodyText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.ITEMS_HEADER_LABEL), false, true);
		}

		for(Module module : items){
			View moduleView = ScheduleViewFactory.getListItemView(getContext(), module, 300, (byte)8, false, false, null, scrollHolder);
			// The tag carries the module id, which onClick casts back to Integer and submits.
			moduleView.setTag(Integer.valueOf(module.getModuleId()));
			moduleView.setOnClickListener(this);
			builder.addContentView(moduleView);
		}

		builder.flush();

		this.loadHeader(null);
	}

	@Override
	public void onClick(View view) {
		try{
			// Any failure while submitting is swallowed, so a tap that cannot be handled does
			// nothing.
			this.submitSelection(22, (Integer)view.getTag());
		}catch(Exception e){

		}
	}

	@Override
	public int getTemplateId() {
		return 97;
	}

	@Override
	public int getModuleId() {
		return this.categoryId;
	}

}
