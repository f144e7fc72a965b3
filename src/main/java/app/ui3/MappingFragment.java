/*
 * Shows an image map in a WebView with markers placed on it, for the record set through
 * setLocation. onCreateView loads an inline HTML page that defines the setDot, addMarker and
 * addImage script functions. It then resolves imagePath from the record itself, its parent, or the
 * nearest ancestor linked to a type 96 record. If no image is found it shows a toast. Otherwise it
 * shows the cached copy after a 500 ms retry, copies a bundled asset, or downloads the file.
 * showMapContent injects the image and then the markers through evaluateJavascript.
 */
package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import au.com.welvavan.evie.Models.ANProgressLoadingView;
import au.com.welvavan.stmary.R;

import app.model.Module;
import app.model.ModuleQueries;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageLoader;

public class MappingFragment extends Fragment
{
   /**
    * Record id and type; both stay 0 unless setLocation runs before onCreateView, which reads
    * them.
    */
   private int subId = 0;
   private int mapType = 0;
   /**
    * Captured in onAttach and used by showMapContent to locate the cache directory.
    */
   private Context context;

   AppConfig appConfig;

   WebView mapView;
   ANProgressLoadingView loadingView;

   public MappingFragment() {}

   @Override public void onAttach(Context context) {
      super.onAttach(context);
      this.context = context;
   }

   /**
    * Image resolved in onCreateView and read later by fetchMapImage and showMapContent; null or
    * empty means no map is shown.
    */
   String imagePath = null;

   @Nullable @Override public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      appConfig = AppConfig.getInstance(getActivity());
      final View layout = inflater.inflate(R.layout.mapping, null, false);
      mapView     = (WebView) layout.findViewById(R.id.map_holder);
      loadingView = (ANProgressLoadingView) layout.findViewById(R.id.map_loading_view);

      try
      {
         mapView.setInitialScale(50);
         mapView.getSettings().setJavaScriptEnabled(true);
         mapView.getSettings().setSupportZoom(true);
         mapView.getSettings().setUseWideViewPort(true);
         mapView.getSettings().setAllowFileAccess(true);
         mapView.getSettings().setAllowContentAccess(true);
         mapView.getSettings().setUserAgentString(AppUtils.buildUserAgent(mapView));
         mapView.getSettings().setAllowFileAccessFromFileURLs(false);
         mapView.getSettings().setAllowUniversalAccessFromFileURLs(false);
         mapView.getSettings().setBuiltInZoomControls(true);
         // setDot takes two pipe-separated lists and pairs them by position, so "10|20" and
         // "30|40" add markers at (10,30) and (20,40); if either string is empty, nothing is
         // added. addMarker subtracts 25 and 100 so the bottom centre of the 50×100 marker lands
         // on the point: (200,300) gives left 175 and top 200.
         mapView.loadDataWithBaseURL("", "<html>" +
            "<head>" +
            "<title>Mapping</title>" +
            "<style>" +
            "body,html{margin:0px;}" +
            ".marker{width:50px;height:100px;position:absolute;background-image:url(data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAABkCAYAAADE6GNbAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyJpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMC1jMDYwIDYxLjEzNDc3NywgMjAxMC8wMi8xMi0xNzozMjowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNSBNYWNpbnRvc2giIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6M0YzNDhBRDE2NTg1MTFFMjk5ODNDMjJBQzVBMDNEMzEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6M0YzNDhBRDI2NTg1MTFFMjk5ODNDMjJBQzVBMDNEMzEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDozRjM0OEFDRjY1ODUxMUUyOTk4M0MyMkFDNUEwM0QzMSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDozRjM0OEFEMDY1ODUxMUUyOTk4M0MyMkFDNUEwM0QzMSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/Pqcb4MUAAApvSURBVHja7Ft7UFTnFT8s7PJaQARRhEIQxBA1xiZqiymxTZqmSW1MpxjbJJ1Mm0mddNJ2WtPpOJm2sUmbjslM2uQPk7BomE1hclOxu8sm3KWKi2/3HB/bKIO/xcK7B/AJVuYxFd5/vj3U3ssa2Ziq6uJ8G7ElpvpwQCsuC9l2CfDz/w3Ya+zTFqVDAV2mWPjEyIjXn0XJlqwPYNi2eF3MxTMfT8PjA7nYEVTwAbfBBuWTbtvK5Lrb2tGKWwSHz72A6f/9j7K7ykfVm67lmGRtHJDlbPPQHmpOybp8k+L5j4dpNXVG5D+n+Wmpd5j1R/WR95cVuOiVKGhOXRWT9sVJ7Bu2BGMqlLfzLf5ILpUrHPYh14pCdhvZ1+mhRe7jxbEhm5VWLCkUWlWOh67Z6Zs7bmklbCBMg0fjTaTzq5VKjNbQpjvUZm7SNmPmoEVmY3pR2/J4fyFbQE5KQ7k8ZaLudbL+09y+IB5Q7d4AbAjn8SMa3V3zL6m8WvO8U+V7Pz2BhvKqjUzfPPOcaeYlzBK1Lfuc3kWvEWGHfXzKKHvR3oLQFUB0tcbM0tJXs/Lcvs7bMFOxUnxbzlUP0ziedhLw4+Y1+k+SjQG0mVqw=);z-index:999;}" +
            "</style>" +
            "</head>" +
            "<body>" +
            "<script type=\"text/javascript\">" +
            "function setDot(leftPos,topPos){" +
                "if(leftPos.length > 0 && topPos.length > 0){" +
                    "var xArray=leftPos.split('|');var yArray=topPos.split('|');" +
                    "for(var i=0; i < xArray.length; i++){" +
                        "addMarker(xArray[i],yArray[i]);" +
                    "}" +
                "}" +
            "}" +
            "function addMarker(x,y){" +
                "var newX=x - 25;var newY=y - 100;" +
                "var body=document.getElementsByTagName('body') [0];" +
                "var newStyle=\"left:\" + newX + \"px; top:\" + newY + \"px;\"; " +
                "var newMarker=document.createElement('div');" +
                "newMarker.setAttribute('class','marker');" +
                "newMarker.setAttribute('style',newStyle);" +
                "body.appendChild(newMarker);" +
            "}" +
            "function addImage(imgFilename){" +
                "var body=document.getElementsByTagName('body') [0];" +
                "var newImg=document.createElement('img');" +
                "newImg.setAttribute('class','mapImage');" +
                "newImg.setAttribute('src',imgFilename);" +
                "body.appendChild(newImg);" +
            "}" +
            "function SetValues(){" +
                "var doc=document.documentElement, body=document.body;" +
                "var left=(doc && doc.scrollLeft || body && body.scrollLeft || 0);" +
                "var top=(doc && doc.scrollTop || body && body.scrollTop || 0);" +
                "left +=window.event.clientX;" +
                "top +=window.event.clientY;" +
                "var s=\"X=\" + left + \" Y=\" + top;" +
                "document.getElementById('divCoord').innerText=s;" +
            "}" +
            "</script></body></html>", "text/html", null,"");
      } catch(Exception e){
         // A setup failure is only logged; the rest of the view is still built and returned.
         Log.i("MAP", "Message: " + e.getMessage());
      }

      layout.findViewById(R.id.mapping_details).setBackgroundColor(appConfig.getColor(8));
      TextView nameView = (TextView) layout.findViewById(R.id.mapping_name);
      nameView.setText(appConfig.getString(mapType, subId, 1));
      nameView.setTextColor(appConfig.getColor(9));

      // A type 96 record uses its own image, and showMapContent adds no markers for it.
      if (mapType == 96) {
         imagePath = appConfig.getImage(mapType, subId, 1);
      }
      else if (mapType == 97) {
         // For type 97, the image comes from the parent only when the parent's template id is 96;
         // otherwise imagePath stays null and the toast below is shown.
         Module module = ModuleQueries.getParentModule(getContext(), mapType, subId);
         if (module.getTemplateId() == 96) {
            imagePath = appConfig.getImage(module.getTemplateId(), module.getModuleId(), 1);
         }
      } else {
         // Any other type first looks for a direct link to a type 96 record.
         int parentMapId = appConfig.getLink(mapType, subId, 96);
         if (parentMapId <= 0) {
            // Move up until we find a parent map
            Module module = new Module(subId, mapType);
            // Each pass moves one level up and checks that ancestor's link. The loop stops at
            // template id 0 or at a nonzero link. A negative link also ends it, and the check
            // below then leaves imagePath null.
            do {
               module = ModuleQueries.getParentModule(getActivity(), module.getTemplateId(), module.getModuleId());
               parentMapId = appConfig.getLink(module.getTemplateId(), module.getModuleId(), 96);
            } while (module.getTemplateId() != 0 && parentMapId == 0);
            if (parentMapId > 0) {
               imagePath = appConfig.getImage(96, parentMapId, 1);
            }
         } else {
            imagePath = appConfig.getImage(96, parentMapId, 1);
         }

      }

      // Returning here skips loading, so the loading view stays in place and no image or marker is
      // injected.
      if ((imagePath == null) || (imagePath.length() == 0)){
         Toast.makeText(getActivity(), appConfig.getMenuString(AppLogger.MAP_UNAVAILABLE_MESSAGE), Toast.LENGTH_SHORT).show();
         return layout;
      }

      // The cache is checked first so that an existing file is not fetched again. A cached image
      // is shown through the 500 ms retry. A bundled asset is copied by ToggleCallback. Anything
      // else is fetched by ProgressLoadingCallback.
      if (ImageLoader.existsInCacheDir(imagePath, getActivity())) {
         scheduleRetry();
      }
      else if (appConfig.hasAsset(imagePath)) {
         ToggleCallback downloadTask = new ToggleCallback(this, getActivity(), imagePath, null);
         downloadTask.execute();
      }
      else {
         fetchMapImage();
      }

      return layout;
   }

   /**
    * Hands the current imagePath to the loader task together with the loading view it can show
    * progress on.
    */
   final void fetchMapImage() {

      ProgressLoadingCallback loaderTask = new ProgressLoadingCallback(this, getActivity(), loadingView);
      loaderTask.execute(new String[]{imagePath});
   }

   /**
    * Removes the loading view, injects the cached image as a file URL, then places markers for
    * every type except 96.
    */
   final void showMapContent() {
      if (loadingView != null) {
         ViewGroup vg = (ViewGroup) loadingView.getParent();
         vg.removeView(loadingView);
      }

      AppLogger.logMessage("Adding Image: " + imagePath);
      String imgPathCache = "file://" + AppUtils.getCacheDirectory(context).toString() + "/" + imagePath;
      AppLogger.logMessage(imgPathCache);

      mapView.evaluateJavascript("addImage(" + jsString(imgPathCache) + ");", null);

      if(mapType != 96) {
         // The x and y coordinate lists are read from string indexes 150 and 151, or from 3 and 4
         // for type 97.
         int xInd = 150;
         int yInd = 151;
         if (mapType == 97) {
            xInd = 3;
            yInd = 4;
         }
         // Both lists are passed as quoted string literals so setDot can split them on '|'.
         String coords = jsString(appConfig.getString(mapType, subId, xInd)) + "," + jsString(appConfig.getString(mapType, subId, yInd));
         String loadCall = "setDot(" + coords + ");";
         mapView.evaluateJavascript(loadCall, null);
      }
   }

   /**
    * Builds a JavaScript string literal. JSONObject.quote adds the quotes and escapes quotes,
    * backslashes and control characters. U+2028 and U+2029 are valid inside JSON strings but end a
    * line in older JavaScript string literals, so they are escaped as well. A null value becomes
    * the text "null".
    */
   private static String jsString(String value) {
      String quoted = JSONObject.quote(String.valueOf(value));
      return quoted.replace(String.valueOf((char) 0x2028), "\\u2028")
                   .replace(String.valueOf((char) 0x2029), "\\u2029");
   }

   public void scheduleRetry() {
      // new Handler() binds to the calling thread's Looper, so the runnable runs on that thread
      // after 500 ms.
      Handler h = new Handler();
      Runnable r = new ProgressRunnable(this);
      h.postDelayed(r, 500);
   }

   /**
    * Must be called before the view is created; onCreateView and showMapContent both read these
    * values.
    */
   public void setLocation(int type, int location) {
      subId = location;
      mapType = type;
   }

   @Override public void onDestroy() {
      super.onDestroy();
      // Frees the WebView that onCreateView created.
      mapView.destroy();
   }
}
