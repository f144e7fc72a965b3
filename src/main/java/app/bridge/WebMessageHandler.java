/*
 * Turns JSON messages sent from web content into native actions, either by forwarding them to
 * BridgeCallbacks or by opening screens, dialogs, maps and links through the hosting BaseActivity.
 * Messages enter through handleCallbackUrl or postMessage, are posted to the main looper, and are
 * then dispatched on their "type" field. A message that fails to parse is URL-decoded and retried
 * once. The context, navigation depth, fragment and navigator given at construction are shared by
 * every message this instance handles.
 */
package app.bridge;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Identifiable;
import app.model.Module;
import app.popup.BottomSheet;
import app.popup.ItemListTab;
import app.popup.NotificationDialog;
import app.popup.StreamScheduleView;
import app.template.ModuleLocation;
import app.template.PageHeader;
import app.template.TemplateLoader;
import app.ui.BaseActivity;
import app.ui3.MessageFragment;
import app.ui3.MessagingFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.LinkOpener;
import app.util.PushNotification;

import com.google.gson.Gson;

public class WebMessageHandler {
    Context context;
    /**
     * Navigation depth given to the loaders and link openers: content, floorplan and embedded web
     * use it unchanged, while profiles and external links open at depth+1.
     */
    int depth;
    Fragment fragment;
    Identifiable navigator;
    BridgeCallbacks callbacks;
    public WebMessageHandler(Context ct, int depth , Fragment fragment, Identifiable navigator, BridgeCallbacks callbacks){
        this.context = ct;
        this.depth = depth;
        this.callbacks = callbacks;
        this.fragment = fragment;
        this.navigator = navigator;
    }
    /**
     * Dispatches on "type" in stages. Callback-only types return at once; a few types that need no
     * activity come next; screen-opening types and storage requests run only with a BaseActivity
     * context; the displaypopup check comes last. Any JSONException, including one from a missing
     * required field, ends in the retry path below.
     */
    private void handleMessage(String message, boolean allowRetry){
        try {
            JSONObject jmessage = new JSONObject(message);
            String messageType = jmessage.getString("type");
            if(messageType.equals("login")){
                this.callbacks.onLogin(jmessage);
                return;
            }else if(messageType.equals("refresh")){
                this.callbacks.refresh();
                return;
            }else if(messageType.equals("details")){
                this.callbacks.showDetails(jmessage);
                return;
            }else if(messageType.equals("upload")){
                this.callbacks.onUpload(jmessage);
                return;
            }else if(messageType.equals("loggedin") || messageType.equals("loggedIn")){
                this.callbacks.onLoggedIn(jmessage);
                return;
            }else if(messageType.equals("success")){
                this.callbacks.onSuccess();
                return;
            }else if(messageType.equals("cancelled") || messageType.equals("cancel")){
                this.callbacks.onCancelled();
                return;
            }else if(messageType.equals("showBanner")){
                this.callbacks.showBanner(jmessage);
                return;
            }else if(messageType.equals("showFilter")){ this.callbacks.showFilter(); return; }
            else if(messageType.equals("startBeaconTracking")){ this.callbacks.startBeaconTracking(); return;}
            else if(messageType.equals("stopBeaconTracking")){  this.callbacks.stopBeaconTracking(); return; }
            else if(messageType.equals("showScheduleView")){ this.callbacks.showBanner(jmessage); return; }
            else if(messageType.equals("floorChanged")){ this.callbacks.onFloorChanged(jmessage); return; }
            else if(messageType.equals("receiveSteps")) {this.callbacks.receiveSteps(jmessage); return;}
            else if (messageType.equals("initComplete")){this.callbacks.onInitComplete(); return;}
            else if (messageType.equals("closeBanners")){
                // closeBanners does not return, so the message goes on through every later check
                // and ends at showDisplayPopup.
                this.callbacks.closeBanners();
            }
            if (messageType.equals("blockProfile")){
                // Both profile actions read publicProfileId and callbackFunction and, like
                // closeBanners, continue to the later checks.
                this.callbacks.blockProfile(jmessage.getString("publicProfileId"), jmessage.getString("callbackFunction"));
            }
            if (messageType.equals("unblockProfile")){
                this.callbacks.unblockProfile(jmessage.getString("publicProfileId"), jmessage.getString("callbackFunction"));
            }
            // Every type below needs BaseActivity methods, so any other context gets only the
            // displaypopup check before returning.
            if(!(this.context instanceof BaseActivity)){
                this.showDisplayPopup(jmessage);
                return;
            }
            BaseActivity bupdaterActivity = (BaseActivity)this.context;
            String extra;
            if(messageType.equals("content")){
                // "arguments" is read as a JSON string, not an object, and Gson maps it to a
                // PageHeader; an empty or malformed string leaves exContent null.
                if(jmessage.has("arguments")){
                    extra = jmessage.getString("arguments");
                }else{
                    extra = "";
                }
                PageHeader exContent = null;
                try{
                    if(!TextUtils.isEmpty(extra)){
                        exContent = new Gson().fromJson(extra, PageHeader.class);
                    }
                }catch (Exception e){
                    exContent = null;
                }
                HashMap<String, Object> params = null;
                // When "parameters" is present it is passed instead of exContent; for example
                // {"parameters":{"a":1}} yields a map with a mapped to 1.0, because Gson reads
                // untyped numbers as Double.
                if(jmessage.has("parameters")){
                    params = new Gson().fromJson(jmessage.getJSONObject("parameters").toString(), HashMap.class);
                }
                HashMap<String, Object> options = new HashMap<>();
                if(jmessage.has("options")){
                    options = new Gson().fromJson(jmessage.getJSONObject("options").toString(), HashMap.class);
                }
                // Only a JSON boolean true in options.replace selects showWhenReady, which also
                // receives the fragment; a string "true" or any other value falls through to
                // loadAndShow.
                if(options.containsKey("replace") && options.get("replace").equals(true)){
                    TemplateLoader.showWhenReady(bupdaterActivity, bupdaterActivity, jmessage.getInt("templateId"), jmessage.getInt("moduleId"), params == null ? exContent : params, this.navigator, this.fragment, this.depth, 0);
                }else{
                    TemplateLoader.loadAndShow(bupdaterActivity, bupdaterActivity, jmessage.getInt("templateId"), jmessage.getInt("moduleId"), params == null ? exContent : params, this.navigator, this.depth, 0);
                }

            }
            else if(messageType.equals("floorplan")){
                // With project element 8192 the target ids become a ModuleLocation destination
                // inside a PageHeader with module 1; otherwise a Module built from the ids is
                // passed with module 0. Both use template 96.
                if(AppConfig.getInstance(context).hasProjectElement(8192)){
                    PageHeader floorContent = new PageHeader();
                    floorContent.floorplanArguments.destination = new ModuleLocation(jmessage.getInt("templateId"), jmessage.getInt("moduleId"));
                    TemplateLoader.loadAndShow(bupdaterActivity, bupdaterActivity, 96, 1, floorContent, this.navigator, this.depth, 0);
                }else{
                    TemplateLoader.loadAndShow(bupdaterActivity, bupdaterActivity, 96, 0, new Module(jmessage.getInt("moduleId"), jmessage.getInt("templateId")), this.navigator, this.depth, 0);
                }
            }
            else if(messageType.equals("embeddedweb") || messageType.equals("embeddedWeb")){
                // An absent title or url becomes an empty string instead of throwing.
                String ttl = jmessage.has("title") ? jmessage.getString("title") : "";
                String url = jmessage.has("url") ? jmessage.getString("url") : "";
                LinkOpener.openMedia(bupdaterActivity, ttl, url, this.depth);
            }
            else if(messageType.equals("profilegeneric")){
                String profileId = jmessage.has("profileId") ? jmessage.getString("profileId") : "";
                // Only the string "1" opens the native profile; an absent forceNative defaults to
                // "0".
                String forceNative = jmessage.has("forceNative") ? jmessage.getString("forceNative") : "0";
                boolean isNative = forceNative.equals("1");
                bupdaterActivity.openProfile(bupdaterActivity, profileId, this.depth+1, isNative);
            }else if(messageType.equals("externalweb") || messageType.equals("externalWeb")){
                String url = jmessage.has("url") ? jmessage.getString("url") : "";
                // contentType defaults to 2 when absent and is passed to LinkOpener along with the
                // url.
                int typeId = jmessage.has("contentType") ? jmessage.getInt("contentType") : 2;
                LinkOpener.openByType(bupdaterActivity, this.depth+1, typeId, url, "");
            }else if(messageType.equals("showmap")){
                String latitude = jmessage.has("latitude") ? jmessage.getString("latitude") : "";
                String longitude = jmessage.has("longitude") ? jmessage.getString("longitude") : "";
                LinkOpener.openGeoLocation(bupdaterActivity, latitude, longitude, "");
            }else if(messageType.equals("callnumber")){
                String phoneNumber = jmessage.has("phonenumber") ? jmessage.getString("phonenumber") : "";
                LinkOpener.showConfirmDialog(bupdaterActivity, phoneNumber);
            }else if(messageType.equals("email")){
                extra = jmessage.has("email") ? jmessage.getString("email") : "";
                LinkOpener.sendEmail(bupdaterActivity, extra);
            }
            else if(messageType.equals("messagethread")){
                String threadId;
                // Without publicprofileid the method returns at once, so the display popup check
                // never runs for this message.
                try{
                    threadId = jmessage.getString("publicprofileid");
                }catch(JSONException e){
                    return;
                }
                // Feature 4017 selects MessagingFragment with the id as conversation data;
                // otherwise MessageFragment gets the id as its current URL. Both are shown the
                // same way.
                if(AppConfig.getInstance(this.context).isFeatureEnabled(4017)){
                    MessagingFragment fragment = new MessagingFragment();
                    fragment.setConversationData(threadId);
                    bupdaterActivity.showFragment(fragment, 1001, true);
                }else{
                    MessageFragment fragment = new MessageFragment();
                    fragment.setCurrentUrl(threadId);
                    bupdaterActivity.showFragment(fragment, 1001, true);
                }
            }
            else if(messageType.equals("showdirections")){
                String latFrom = jmessage.has("fromlatitude") ? jmessage.getString("fromlatitude") : "";
                String lngFrom = jmessage.has("fromlongitude") ? jmessage.getString("fromlongitude") : "";
                String latTo = jmessage.has("tolatitude") ? jmessage.getString("tolatitude") : "";
                String lngTo = jmessage.has("tolongitude") ? jmessage.getString("tolongitude") : "";
                // The destination is shown alone only when both start values are empty; if just
                // one is empty, openDirections still runs and receives the empty value.
                if(TextUtils.isEmpty(latFrom) && TextUtils.isEmpty(lngFrom)){
                    LinkOpener.openMapsAt(bupdaterActivity, latTo, lngTo);
                }else{
                    LinkOpener.openDirections(bupdaterActivity, latFrom, lngFrom, latTo, lngTo);
                }
            }
            else if(messageType.equals("viewimage")){
                String url = jmessage.has("url") ? jmessage.getString("url") : "";
                bupdaterActivity.openFullImage(url);
            }
            else if(messageType.equals("nativepopup")){
                PushNotification pushNotification = new PushNotification();
                // fromJson reports whether the data made a usable notification; if not, handling
                // stops without a dialog. A missing "data" object throws and takes the retry path.
                if(pushNotification.fromJson(jmessage.getJSONObject("data"))){
                    PageHeader content = null;
                    if(jmessage.has("arguments")){
                        extra = jmessage.getString("arguments");
                    }else{
                        extra = "";
                    }
                    // A malformed arguments string is ignored, so content stays null and that is
                    // what setResponseListener receives.
                    try{
                        if(!TextUtils.isEmpty(extra)){
                            content = new Gson().fromJson(extra, PageHeader.class);
                        }
                    }catch (Exception e){ }

                    NotificationDialog nDialog = new NotificationDialog(bupdaterActivity, bupdaterActivity, pushNotification);
                    nDialog.setResponseListener(content);
                    nDialog.show();
                }else{
                    return;
                }
            }
            else if(messageType.equals("navigateback")){
                // Only toroot equal to the string "1" returns to the project root; otherwise the
                // stack is popped back to this handler's fragment.
                boolean backToHome = jmessage.has("toroot") && jmessage.getString("toroot").equals("1");
                if(backToHome){
                    bupdaterActivity.goToProject(AppConfig.getInstance(this.context).projectId);
                }else{
                    bupdaterActivity.popToFragment(fragment);
                }
            }else if(messageType.equals("bottomSheet")){
                this.showBottomSheet(jmessage);
            }
            else if (messageType.equals("exhibitorPopup")) {
                int id = jmessage.getInt("exhibitorId");
                new StreamScheduleView(bupdaterActivity, bupdaterActivity, id).show();
            }
            else if (messageType.equals("roomPopup")){
                int id = jmessage.getInt("roomId");
                new ItemListTab(bupdaterActivity, bupdaterActivity, id).show();
            }
            else if (messageType.equals("pluginNotes")){
                this.callbacks.openPluginNotes(jmessage.getString("notesKey"), jmessage.getString("title"));
            }
            else if (messageType.equals("profileNotes")){
                this.callbacks.openProfileNotes(jmessage.getString("publicId"), jmessage.getString("title"));
            }
            // These independent checks come after the activity chain, so pageNotes, the key and
            // storage requests and viewmodelquery act only with a BaseActivity context.
            if (messageType.equals("pageNotes")){
                this.callbacks.openPageNotes(jmessage.getString("storageKey"), jmessage.getInt("storageType"), jmessage.getString("pageTitle"));
            }
            if (messageType.equals("getKey")){
                this.callbacks.getKey(jmessage.getString("key"), jmessage.getString("callbackFunction"));
            }
            else if (messageType.equals("setKey")){
                this.callbacks.setKey(jmessage.getString("key"), jmessage.getString("value"));
            }
            if (messageType.equals("getProfileStorage")){
                this.callbacks.getProfileStorage(jmessage.getString("storageKey"), jmessage.getInt("storageType"), jmessage.getString("callbackFunction"));
            }
            else if (messageType.equals("setProfileStorage")){
                this.callbacks.setProfileStorage(jmessage.getString("storageKey"), jmessage.getInt("storageType"), jmessage.getString("value"));
            }
            if (messageType.equals("viewmodelquery")){
                this.callbacks.queryViewModel(jmessage.getString("query"), jmessage.getString("callbackFunction"));
            }
            // Reached by every type that did not return earlier; it acts only when the type is
            // displaypopup.
            this.showDisplayPopup(jmessage);
        }catch (JSONException e){
            // Only the first failure retries. The message is URL-decoded and posted again with
            // allowRetry false, so a message that still fails is dropped silently. For example
            // "%7B%22type%22%3A%22refresh%22%7D" fails to parse, decodes to {"type":"refresh"} and
            // then succeeds. A bad escape makes the decoder throw IllegalArgumentException, which
            // is swallowed.
            if(allowRetry) {
                try {
                    this.postMessage(URLDecoder.decode(message, "UTF-8"), false);
                }catch (UnsupportedEncodingException | IllegalArgumentException e2){}
            }
        }
    }

    /**
     * Relative urls are joined to ApiConfig.getBaseUrl() after one leading slash is removed, so
     * "/page/5" becomes the base plus "page/5"; anything starting with "http", https included, is
     * used unchanged. Any exception, such as a missing url, is swallowed.
     */
    public void showDisplayPopup(JSONObject messageJSON) {
        try{
            if(messageJSON.getString("type").equals("displaypopup")){
                String url = messageJSON.getString("url");
                if(!url.startsWith("http")){
                    if(url.startsWith("/")){
                        url = url.substring(1);
                    }
                    url = ApiConfig.getBaseUrl()+url;
                }
                new DisplayPopup(this, this.context, url, false);
            }
        }catch (Exception e){
            return;
        }
    }
    /**
     * Recognises links of the form callback:<payload>; substring(9) drops the nine-character
     * prefix, so callback:{"type":"refresh"} posts {"type":"refresh"} with one retry allowed.
     * Returns false for any other url, which is left unhandled here.
     */
    public boolean handleCallbackUrl(String url) {
        if(url.startsWith("callback:")) {
            this.postMessage(url.substring(9), true);
            return true;
        }
        return false;
    }

    /**
     * Each button needs callback, title and an integer icon that names its image, so icon 15 gives
     * "bi_15.png". All buttons share the message's reference. A missing field throws before show
     * is reached, so no partial sheet appears.
     */
    public void showBottomSheet(JSONObject jmessage) throws JSONException {
        BottomSheet bottomSheet = BottomSheet.create(this.context);
        String reference = jmessage.getString("reference");
        JSONArray buttonItems = jmessage.getJSONArray("buttons");
        for(int i = 0; i < buttonItems.length(); i++){
            JSONObject button = buttonItems.getJSONObject(i);
            String callback = button.getString("callback");
            bottomSheet.addButton(button.getString("title"), "bi_"+button.getInt("icon")+".png", new CallbackClickListener(this, callback, reference));
        }
        bottomSheet.show();
    }

    /**
     * Posting to the main looper means handleMessage always runs on the main thread, after the
     * current call returns, whichever thread calls this. A new Handler is created on every call.
     */
    public void postMessage(final String message, final boolean allowRetry) {
        Handler handler = new Handler(this.context.getMainLooper());
        final WebMessageHandler self = this;
        handler.post(() -> self.dispatchMessage(message, allowRetry));
    }

    private void dispatchMessage(String message, boolean allowRetry) {
        handleMessage(message, allowRetry);
    }
}
