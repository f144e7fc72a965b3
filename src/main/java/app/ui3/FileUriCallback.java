/*
 * Dialog callback that, once a name is confirmed, adds an ImageLogEntry built from the chosen
 * file's path and that name to the host fragment, with loading shown during the add.
 */
package app.ui3;

import android.content.Context;
import android.net.Uri;

import app.util.InputDialogBuilder;

class FileUriCallback extends InputDialogBuilder {

   final ImageLogFragment fileChooserHost;
   final Uri fileUri;

   @Override
   public boolean onInputConfirmed(String name)
   {
      fileChooserHost.setLoading(true);
      // Only the path part of the Uri is kept, so the scheme and authority are dropped.
      fileChooserHost.addEntry(new ImageLogEntry(fileChooserHost, fileUri.getPath(), name));
      fileChooserHost.setLoading(false);
      return true;
   }

   FileUriCallback(ImageLogFragment chooser, Context context, int titleString, int inputHintString, Uri file) {
      super(context, titleString, inputHintString);
      fileChooserHost = chooser;
      fileUri = file;
   }
}
