/*
 * Runs a web sign-in in a WebView dialog and stores the profile that the page reports. The
 * constructor starts from a clean session, with cookies, cache and history cleared, then builds
 * the login URL with the app's query string and loads it. Page messages arrive as JSON through
 * handleCallback; a loggedIn message saves the profile through saveProfile and sets succeeded.
 * However the dialog closes, its dismiss listener reports succeeded to the subclass through
 * onResult.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import au.com.welvavan.stmary.R;

import app.bundle.BundleService;
import profile.ProfileStore;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.LinkOpener;
import app.util.ProjectStore;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebLoginPopup {

    private Dialog dialog;
    private Context context;
    private WebView webView;
    /**
     * Read only when the dialog is dismissed. Once set it stays true, so a later cancel still
     * reports success.
     */
    boolean succeeded = false;
    /**
     * Empty hook that subclasses may override.
     */
    protected void onStateChanged(boolean visible){}

    @SuppressLint("SetJavaScriptEnabled")
    public WebLoginPopup(Context context){


        this.context = context;

        this.dialog = new Dialog(this.context, R.style.WebviewDialog);

        this.dialog.setContentView(R.layout.webview_popup);

        this.dialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.AccountAnimation;

        Window window = this.dialog.getWindow();
        // This flag is needed for setStatusBarColor on the next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(AppConfig.getInstance(context).getColor(8));

        if(AppUtils.hasStatusBar())
        {
            WebView.setWebContentsDebuggingEnabled(true);

        }

        // When the context is not an Activity, or the Activity is finishing, the dialog is not
        // shown, but the rest of the setup still runs.
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            //show dialog
            this.dialog.show();
        }

        // Every dismissal, whether cancel, success or back, leads to a single onResult call with
        // the flag's value at that moment.
        this.dialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onResult(succeeded);
            }
        });

        this.webView = (WebView)this.dialog.findViewById(R.id.webview_popup_webview);

        ProgressBar progress = (ProgressBar) this.dialog.findViewById(R.id.web_view_progress);
        progress.setVisibility(View.VISIBLE);
        progress.setProgress(0);

        webView.setWebChromeClient(new DialogProgressClient(this, progress));

        //clear cookies
        try
        {
            // Cookies from an earlier session are removed; any failure here is ignored.
            AppUtils.clearCookies(context);
        }
        catch(Exception e)
        {
        }

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);

        this.webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(this.webView).replace("Version/4.0","Gone"));

        // Cache and history are dropped as well, so no earlier page state is reused.
        this.webView.clearCache(true);
        this.webView.clearHistory();

        this.webView.setWebViewClient(new PopupWebViewClient(this));

        String loginUrl = AppConfig.getInstance(context).getString(2,1,4027);
        // A configured URL is used only if it starts with "https". An empty one, or any other
        // scheme, falls back to the built-in login endpoint.
        if(TextUtils.isEmpty(loginUrl) || !loginUrl.startsWith("https"))
        {
            loginUrl = ApiConfig.getProfileLoginQueryUrl() + AppConfig.buildQueryString(context);
        }
        else
        {
            // The query string is joined with the right separator. It is appended directly after a
            // trailing "?" or "&", after "&" when a query already exists, and after "?" otherwise;
            // a path ending in "/login?a=1" gains "&" plus the query.
            if(loginUrl.endsWith("?") || loginUrl.endsWith("&"))
            {
                loginUrl = loginUrl + AppConfig.buildQueryString(context);
            }
            else if(loginUrl.contains("?"))
            {
                loginUrl = loginUrl + "&"+AppConfig.buildQueryString(context);
            }
            else
            {
                loginUrl = loginUrl + "?"+AppConfig.buildQueryString(context);
            }

        }

        AppLogger.logMessage(loginUrl);

        // A placeholder page is loaded first, so the view shows the please-wait text until the
        // real page replaces it.
        this.webView.loadData(context.getString(R.string.please_wait), "text/html", null);
        this.webView.loadUrl(loginUrl);

    }

    /**
     * save carries the succeeded flag as it stands when the dialog is dismissed.
     */
    protected abstract void onResult(boolean save);

    public void handleLoginResult(JSONObject result){

       // succeeded is set only after saveProfile returns. A missing required key throws
       // JSONException, which is logged and leaves the flag false.
       try{
           saveProfile(result);
           succeeded = true;
       }
       catch(JSONException jex)
       {
           AppLogger.logMessage(jex.getMessage());
       }
    }

    public void saveProfile(JSONObject moduleJson) throws JSONException {

        AppConfig config = AppConfig.getInstance(this.context);

        ProjectStore project = new ProjectStore();
        project.load(this.context, config.projectId);
        // All four basic fields are required. getString throws if any of them is missing, and then
        // nothing is saved.
        project.delegateId = moduleJson.getString("profileId");
        project.firstName = moduleJson.getString("firstName");
        project.lastName = moduleJson.getString("lastName");
        project.email = moduleJson.getString("email");

        project.save(context);

        if(moduleJson.has("firstTime"))
        {
            boolean firstTime = moduleJson.getBoolean("firstTime");
        }

        // The in-memory config is updated only after the project has been saved.
        config.profileKey = project.delegateId;
        config.loaded = true;

        try
        {
            // Both parts are optional. profileObject is cached under the profile id and set as the
            // live profile JSON; profilePoints is cached and passed to setSelectedId. Failures in
            // either are caught, so they never undo the saved basics.
            if(moduleJson.has("profileObject") && !moduleJson.isNull("profileObject"))
            {
                try{
                    JSONObject profileObject = moduleJson.getJSONObject("profileObject");
                    String result = profileObject.toString();
                    if(!TextUtils.isEmpty(result))
                    {
                        ProfileStore.putCachedProfile(this.context,project.delegateId,result);
                    }
                    AppConfig.getInstance(this.context).setProfileJson(profileObject);

                }
                catch(Exception ex){}
            }
                if(moduleJson.has("profilePoints") && !moduleJson.isNull("profilePoints"))
                {
                    try{
                        String profilePoints = moduleJson.getString("profilePoints");
                        ProfileStore.putCachedProfilePoints(this.context,project.delegateId,profilePoints);
                        AppConfig.getInstance(this.context).setSelectedId(profilePoints);
                    }
                    catch(JSONException ex)
                    {
                        AppLogger.logMessage(ex.getMessage());
                    }
                    catch(NumberFormatException ex)
                    {
                        AppLogger.logMessage(ex.getMessage());
                    }


                }
        }
        catch(Exception ex){}

        // Runs after every save of the basics, whether or not the optional parts worked.
        final BundleService service = new BundleService(this.context);
        service.generateConstantsDependency();
    }



    protected void handleCallback(String data)
    {
        try
        {
            JSONObject result = null;

            try{
                // The payload may arrive with or without the 9-character "callback:" prefix, so
                // the prefix is stripped here as well.
                if(data.startsWith("callback:"))
                {
                    data = data.substring(9);
                }

                result = new JSONObject(data);
            }
            catch(Exception ex)
            {
                // If the raw text is not valid JSON, it is URL-decoded once and parsed again; a
                // percent-encoded payload takes this path. A second failure is caught by the outer
                // handler, and the message is dropped.
                String tempData = Uri.decode(data);
                if(tempData.startsWith("callback:"))
                {
                    tempData = tempData.substring(9);
                }

                result = new JSONObject(tempData);

            }

                String type = result.getString("type");
                // loggedIn saves without closing the dialog. success sets the flag and closes it,
                // cancel closes it leaving the flag as it is, and unknown types are ignored.
                if(type.equals("loggedIn"))
                {
                    this.handleLoginResult(result);
                }
                else if(type.equals("cancel"))
                {
                    this.dialog.dismiss();
                }
                else if(type.equals("success"))
                {
                    succeeded = true;
                    this.dialog.dismiss();
                }
                else if(type.equals("externalweb")|| type.equals("externalWeb"))
                {
                    // The link opens outside the WebView only when a non-empty "url" is given.
                    // Both spellings of the type are accepted.
                    String url = "";

                    if(result.has("url"))
                    {
                        url = result.getString("url");
                    }

                    if(!TextUtils.isEmpty(url))
                    {
                        LinkOpener.openUrl(context,url);
                    }

                }

        }
        catch(Exception ex)
        {

        }

    }


}
