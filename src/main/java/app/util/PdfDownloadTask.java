/*
 * Downloads a PDF from the URL given to execute and opens it in a viewer app. The constructor
 * decides once whether writing is allowed, and doInBackground then picks a path by API level.
 * Below 29 it writes a plain file in the public Downloads folder and returns a FileProvider URI;
 * from 29 on it writes a MediaStore Downloads entry and returns that entry's content URI. Both
 * paths reuse a file already stored under the same generated name. Otherwise they download into a
 * temp_ copy and publish it only when the byte count reaches the reported length. onPostExecute
 * shows an error dialog for a null result and otherwise starts an ACTION_VIEW intent.
 */
package app.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.RecoverableSecurityException;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.core.content.ContextCompat;
import app.popup.AppAlertDialog;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * PdfDownloadTask
 * AsyncTask to download a PDF from the api and store in download folder
 */
public class PdfDownloadTask extends AsyncTask<String, Integer, Uri> {

    private Context context;
    /**
     * Set once in the constructor and never updated, so a permission granted later only helps a
     * task created afterwards.
     */
    private boolean canWrite = false;

    /**
     * Filled from the response header in the legacy path only.
     */
    private String contentDisposition;

    public PdfDownloadTask(Context context) {
        this.context = context;

        // Dialogs and permission requests need an Activity. Otherwise a toast is shown and
        // canWrite stays false, so onPostExecute does nothing.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, AppConfig.getInstance(context).getMenuString(301), Toast.LENGTH_LONG).show();
            return;
        }

        // Below API 29, writing to public Downloads needs WRITE_EXTERNAL_STORAGE; from 29 on, the
        // MediaStore insert needs no such permission.
        if(Build.VERSION.SDK_INT < 29) {
            canWrite = checkStoragePermission((Activity) context);
        } else {
            canWrite=true;
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it returns false without
     * waiting for the user's answer. Before that it either shows a rationale dialog whose positive
     * button requests the permission, or requests it directly; both use request code 17.
     */
    public static boolean checkStoragePermission (Activity context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog alertDialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                alertDialog = builder.setTitle(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_353))
                        .setMessage(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_767))
                        .setPositiveButton(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_308), new PermissionRationaleListener(context))
                        .setNegativeButton(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_309), null)
                        .create();

                alertDialog.show();

            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        17);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * buildFileName
     * Takes a url and creates a file name from it.
     * The base name is kept, a 6 character md5 string is appended
     * and .pdf is used as extension. Without an extension a random name is used.
     * @param url -string full pdf url
     * @return string
     */
    private String buildFileName(String url) {
        // Takes everything after the last slash, query string included.
        String fileName = url.substring(url.lastIndexOf('/') + 1);

        String md5String = Md5Util.md5String(url);
        // A null or short hash leaves just the hyphen, so the name becomes base-.pdf.
        if (md5String == null || md5String.length() < 6) {
            md5String = "-";
        } else {
            md5String = "-" + md5String.substring(0, 6);
        }

        int idx = fileName.lastIndexOf(".");

        // With idx > 0, report.php becomes report- plus the first six hash characters plus .pdf. A
        // name with no dot, or whose only dot comes first like .pdf, gets a random 32-character
        // name instead. That name never matches an earlier download, so such URLs are fetched
        // every time.
        if (idx > 0) {
            fileName = String.format("%s%s%s", fileName.substring(0,idx), md5String, ".pdf");
        } else {
            fileName = UUID.randomUUID().toString().replace("-", "") +".pdf";
        }
        return fileName;
    }


    @Override
    protected Uri doInBackground(String... sUrl) {
        // Below API 29, direct file paths in shared storage still work; from 29 on, the MediaStore
        // route is used instead.
        if(Build.VERSION.SDK_INT >= 29) {
            return downloadScoped(sUrl);
        } else {
            return downloadLegacy(sUrl);
        }
    }

    protected Uri downloadLegacy(String... sUrl) {
        // Without permission nothing is downloaded, and onPostExecute ignores the null result
        // because it checks canWrite too.
        if (!canWrite) return null;

        try {
            File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            downloadFolder.mkdirs();
            // Only spaces are escaped; other characters are passed to URL as given.
            URL url = new URL(sUrl[0].replace(" ", "%20"));

            String fileName = buildFileName(sUrl[0].toString());
            AppLogger.logMessageIfNotEmpty(fileName);

            File outputFile = new File(downloadFolder, fileName);

            // Check if the file is already downloaded
            if (outputFile.exists()) {
                // A file with the generated name counts as already downloaded; no size or content
                // check is made.
                return FileProvider.getUriForFile(context, "au.com.welvavan.stmary", outputFile);
            }

            // Download into a temp file in external storage first
            String dest = android.os.Environment.getExternalStorageDirectory().toString();
            // The temp file sits in the external storage root, apart from Downloads, so a partial
            // file never appears under the final name.
            File pdfFile = new File(dest, "temp_" + fileName);

            if (pdfFile.exists()) {
                pdfFile.delete();
            }
            // Show Downloading message to user
            publishProgress(456789);

            FileOutputStream f = new FileOutputStream(pdfFile);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                pdfFile.delete();
                return null;
            } else {
                this.contentDisposition = connection.getHeaderField("Content-Disposition");
                // getContentLength returns -1 when the length is unknown, and then any byte count
                // passes the check below.
                int fileLength = connection.getContentLength();

                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[1024];
                long total = 0;
                int len1 = 0;
                while ((len1 = in.read(buffer)) > 0) {
                    total += len1;
                    f.write(buffer, 0, len1);
                }
                in.close();
                f.flush();
                f.close();

                // Example: a reported 5000 bytes with only 4000 read deletes the temp file and
                // returns null. Reading 5000 or more moves it to the final name.
                if (total >= fileLength) {
                    // If renameTo fails, null is returned and the temp file stays until the next
                    // attempt deletes it before downloading.
                    if (pdfFile.renameTo(outputFile)) {
                        return FileProvider.getUriForFile(context, "au.com.welvavan.stmary", outputFile);
                    }
                    return null;
                }

                pdfFile.delete();
                return null;
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL or an I/O error, is reported and ends in a
            // null result.
            AppLogger.reportException(e);
        }
        return null;
    }


    @TargetApi(Build.VERSION_CODES.Q)
    protected Uri downloadScoped(String... sUrl) {
        // Uses the same generated name as the legacy path, here as the MediaStore display name.
        String fileName = buildFileName(sUrl[0].toString());
        AppLogger.logMessageIfNotEmpty(fileName);

        ContentResolver resolver = context.getContentResolver();
        Uri collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        Uri contentUri = findExistingUri(resolver, collection, fileName);

        // Check if file has already been downloaded
        if(contentUri != null) {
            return contentUri;
        }

        // Cleanup temp dangling files
        Uri danglingFiles = findExistingUri(resolver, collection, "temp_" + fileName);
        // A temp_ entry left by an earlier attempt is removed first. A
        // RecoverableSecurityException, raised when the entry belongs to another app, is only
        // reported.
        if(danglingFiles != null) {
            try {
                resolver.delete(danglingFiles,null);
            } catch (RecoverableSecurityException rse) {
                AppLogger.reportException(rse);
            }
        }

        // Show Downloading message to user
        publishProgress(456789);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.DISPLAY_NAME, "temp_" + fileName);
        values.put(MediaStore.Downloads.MIME_TYPE, "application/pdf");
        // IS_PENDING 1 hides the entry from other apps while it is being written.
        values.put(MediaStore.Downloads.IS_PENDING, 1);

        Uri tempUri = resolver.insert(collection, values);
        // try-with-resources closes the descriptor on every exit, including the early returns.
        try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(tempUri, "w")) {
            FileOutputStream fileOutputStream = new FileOutputStream(descriptor.getFileDescriptor());
            URL url = new URL(sUrl[0].replace(" ", "%20"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fileOutputStream.flush();
                fileOutputStream.close();
                descriptor.close();
                try {
                    resolver.delete(tempUri,null);
                } catch (RecoverableSecurityException rse) {
                    AppLogger.reportException(rse);
                }

                return null;
            } else {
                int fileLength = connection.getContentLength();

                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int total = 0;
                int len1 = 0;
                while ((len1 = in.read(buffer)) > 0) {
                    total += len1;
                    fileOutputStream.write(buffer, 0, len1);
                }
                in.close();
                fileOutputStream.flush();
                fileOutputStream.close();

                // Renaming and clearing IS_PENDING in one update publishes the finished file under
                // its final name. A short read returns null without publishing the entry.
                if (total >= fileLength) {
                    values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Downloads.IS_PENDING, 0);
                    resolver.update(tempUri, values, null, null);
                } else {
                    return null;
                }
            }
        } catch (IOException e) {
            AppLogger.reportException(e);
            return null;
        }

        return tempUri;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    protected Uri findExistingUri(ContentResolver contentResolver, Uri navigateUri, String filename) {
        String [] column = {MediaStore.Downloads._ID,
                MediaStore.Downloads.DISPLAY_NAME,
                MediaStore.Downloads.DATE_MODIFIED};

        String queryStr = MediaStore.Downloads.DISPLAY_NAME + " == ?";

        // Sort matches by modification date, oldest first.
        String sortOrder = MediaStore.Downloads.DATE_MODIFIED + " ASC";

        // A null cursor means no match.
        try (Cursor cursor = contentResolver.query(navigateUri, column, queryStr, new String[] { filename }, sortOrder)){
            if (cursor == null) {
                return null;
            }
            int _id = cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID);

            if (cursor.getCount() > 0) {
                // With several matches, the ascending sort makes the oldest by modification date
                // win.
                cursor.moveToFirst();
                long id = cursor.getLong(_id);
                return ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Uri result) {
        // With no write access the task stays silent; the constructor has already shown a toast or
        // started the permission request.
        if (!canWrite) return;

        // The error dialog is skipped when the activity is finishing, since no window can be shown
        // for it then.
        if (result == null && !((Activity)context).isFinishing()) {
            try {
                AppAlertDialog alertDialog = new AppAlertDialog(context);
                alertDialog.hideCancelButton();
                alertDialog.setOkButton(AppConfig.getInstance(context).getMenuString(34), null);
                alertDialog.setTitle(AppConfig.getInstance(context).getMenuString(301));
                alertDialog.setMessage(AppConfig.getInstance(context).getMenuString(54));
                alertDialog.show();
                return;
            } catch (WindowManager.BadTokenException e) {
                AppLogger.logException(e);
            }
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The viewer gets temporary read and write access to the returned URI, and NEW_TASK starts
        // it in its own task.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setDataAndType(result, "application/pdf");
        } catch (Exception e) {
            AppLogger.reportException(e);
            return;
        }

        try {
            // ActivityNotFoundException means no installed app handles application/pdf.
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // No application specifically for opening PDF files
            AppAlertDialog alertDialog = new AppAlertDialog(context);
            alertDialog.setCancelButton(AppConfig.getInstance(context).getMenuString(40), null);
            alertDialog.setOkButton(AppConfig.getInstance(context).getMenuString(34),
                    new StoreClickListener(this, alertDialog));
            alertDialog.setTitle(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_575));
            alertDialog.setMessage(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_576));
            alertDialog.show();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Shows the downloading message to the user
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        try {
            // 456789 is the value both download paths publish just before the transfer starts; any
            // other value is ignored.
            if(progress[0] == 456789) {
                Toast.makeText(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_573), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
    }
}
