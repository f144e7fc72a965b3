package app.template;

import android.content.Context;

import app.model.Module;
import app.model.ModuleStatus;
import app.popup.LoginDialog;
import app.util.AppConfig;

import app.directive.FeatureGate;

/**
 * Routes a module's action by template id and reports the outcome to the callback as either a
 * result or a fallback.
 */
public class ActionHandler {
	
	Context context;
	private Module source;
	Module item;
	
	private boolean handled = false;
	
	ResultCallback listener;

	public ActionHandler(Context context, Module source, Module item, ResultCallback listener) {
		
		this.context = context;
		this.source = source;
		this.item = item;
		this.listener = listener;
	}
	
	/**
	 * A module already viewed goes straight to the fallback; otherwise the login dialog decides
	 * the outcome.
	 */
	protected void showDialog() {
		
		ModuleStatus guard = new ModuleStatus();
		guard.load(context, item);
		
		if(guard.viewed) {
			
			listener.onFallback();
		}
		else {
			
			// display login dialog
			LoginDialog dialog = new LoginDialog(context, 5, item);
			dialog.setListener(new DialogResultHandler(this, guard));
			
			dialog.show();
		}
	}
	
	/**
	 * Setting 2 decides which branch yields the result: a viewed target with the flag set, or an
	 * unviewed target with the flag clear. The other two combinations fall back.
	 */
	protected void evaluateState() {
		
		AppConfig config = AppConfig.getInstance(context);
		
		boolean isLoggedIn = config.isModuleFlagSet(item, 2);
		
		// the module whose status is checked is read from the item's settings
		int targetModuleId = config.getIntForModule(item, 133);
		int targetValue = config.getIntForModule(item, 134);
		
		ModuleStatus guard = new ModuleStatus();
		
		// A failed load counts as not viewed, so when the flag is clear it still produces a
		// result.
		if(guard.load(context, new Module(targetValue, targetModuleId)) && guard.viewed) {
			
			// the target module has already been viewed
			if(isLoggedIn) {
				int resultCode = config.getIntForModule(item, 131);
				int resultData = config.getIntForModule(item, 132);
				
				listener.onResult(resultCode, resultData);
			}
			else {
				
				listener.onFallback();
			}
		}
		else {
			
			// the target module has not been viewed
			if(isLoggedIn) {
				
				listener.onFallback();
			}
			else {
				int resultCode = config.getIntForModule(item, 131);
				int resultData = config.getIntForModule(item, 132);
				
				listener.onResult(resultCode, resultData);
			}
		}
	}
	
	protected void runAsyncCheck() {
	
		(new NetworkStateCallback(this, context, item)).execute();
	}
	
	/**
	 * An empty or missing link skips the gate and falls back at once.
	 */
	protected void openLink() {
		
		AppConfig appConfig = AppConfig.getInstance(context);
		String link = appConfig.getStringForModule(item, 220);
		
		if(link != null && !link.isEmpty()) {
			
			FeatureGate.processDirectives(context, link, new ForwardingCallback(this));
		}
		else {
			
			// fallback
			fallBack();
		}
	}
	
	/**
	 * Fallback is suppressed once after a handled result, and the flag is then cleared, so the
	 * next call reports normally.
	 */
	protected void fallBack() {
		
		if (!handled) {
			listener.onFallback();
		}
		handled = false;
	}
	
	/**
	 * Marks this round as handled, so the fallback that follows it is swallowed.
	 */
	protected void handleResult(int action, int argument) {
		
		handled = true;
		listener.onResult(action, argument);
	}

	public void dispatch() {
		
		// route by the item's template id
		switch (item.getTemplateId()) {
			
			case 950:
				 showDialog();
				 break;
			case 951:
				 evaluateState();
				 break;
			case 952:
				 runAsyncCheck();
				 break;
			case 953:
				 openLink();
				 break;
			default:
				 listener.onFallback();
				 break;
		}
	}
}
