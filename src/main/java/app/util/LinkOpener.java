/*
 * Turns links, file names, social handles, addresses and coordinates into Android intents and
 * starts them on the given context. Most entry points normalize the input and then end in openUrl,
 * playVideo, a PdfDownloadTask, or a BeaconMapFragment shown through the ContentHost. openLinkedIn
 * may instead hand off to a LinkedInLookupTask. Several paths first pass the text through
 * AppConfig.readResourceText and add an http prefix when it is missing. A failure to start an
 * intent is caught only in openLinkedIn and openTwitter.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.ui3.BeaconMapFragment;
import au.com.welvavan.evie.SharedUI.VideoPlayerActivity;
import au.com.welvavan.stmary.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LinkOpener
{
    /**
     * The positive button hands the activity and number to DialClickListener; the negative one
     * just closes the dialog.
     */
    public static void showConfirmDialog(Activity activity, final String phoneNumber)
    {
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(AppConfig.getInstance(activity).getMenuString(AppLogger.CODE_579))
                .setMessage(AppConfig.getInstance(activity).getMenuString(AppLogger.CODE_580))
                .setPositiveButton(AppConfig.getInstance(activity).getMenuString(AppLogger.CODE_308), new DialClickListener(activity, phoneNumber))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    static void openLinkedInProfile(Context context, boolean linkedInInstalled, int memberId)
    {
        // The caller decides whether the native app is present. The member id goes into the app's
        // deep-link scheme, or into the web profile page otherwise.
        if (linkedInInstalled)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://profile/" + memberId)));
        }
        else
        {
            //fallback to web browser
            LinkOpener.openUrl(context, "http://www.linkedin.com/profile/view?id=" + memberId);
        }
    }


    public static void openByType(ContentHost host, int pageIndex, int linkType, String address, String caption)
    {
        String resourceAddress = AppUtils.ensureHttpPrefix(address);

        // The address is prefixed before dispatch. Link types other than 1, 2, 5, 6 and 7 are
        // silently ignored, and type 7 behaves exactly like type 2.
        switch (linkType)
        {
            case 5: // PDF
                new PdfDownloadTask(host.getContext()).execute(resourceAddress);
                break;

            case 6: // video
                playVideo(host.getContext(), resourceAddress);
                break;

            case 1: // embed
                openMedia(host, caption, resourceAddress, pageIndex);
                break;

            case 2: // web link
                openUrl(host.getContext(), resourceAddress);
                break;

            case 7:
                openUrl(host.getContext(), resourceAddress);
                break;
        }
    }

    public static void openFacebook(Context context, String pageUrl)
    {
        // The whole address is lowercased first, so a mixed-case page path is matched and opened
        // in lower case.
        pageUrl = pageUrl.toLowerCase();
        // Checked in order: full URLs pass through, bare site hosts get https, a leading slash is
        // joined to the site root, and anything else is treated as a page name, e.g. "myPage"
        // becomes the site root plus "/mypage".
        if (pageUrl.startsWith("http"))
        {
            // looks like a valid url already
            openUrl(context, pageUrl);
        }
        else if (pageUrl.startsWith("facebook.com") || pageUrl.startsWith("www.facebook") || pageUrl.startsWith("m.facebook"))
        {
            openUrl(context, "https://" + pageUrl);
        }
        else if (pageUrl.startsWith("/"))
        {
            openUrl(context, "https://www.facebook.com" + pageUrl);
        }
        else
        {
            openUrl(context, "https://www.facebook.com/" + pageUrl);
        }
    }

    public static void openInstagram(Context context, String pageUrl)
    {
        // Unlike openFacebook this keeps the original case; the branches mirror it, with an extra
        // case for a handle starting with '@'.
        if (pageUrl.startsWith("http"))
        {
            // looks like a valid url already
            openUrl(context, pageUrl);
        }
        else if (pageUrl.startsWith("instagram.com") || pageUrl.startsWith("www.instagram"))
        {
            openUrl(context, "https://" + pageUrl);
        }
        else if (pageUrl.startsWith("/"))
        {
            openUrl(context, "https://www.instagram.com" + pageUrl);
        }
        else if (pageUrl.startsWith("@"))
        {
            // replace removes every '@', not only the leading one, so "@a@b" becomes "ab".
            openUrl(context, "https://www.instagram.com/" + pageUrl.replace("@", ""));
        }
        else
        {
            openUrl(context, "https://www.instagram.com/" + pageUrl);
        }
    }

    public static void openMedia(ContentHost host, String title, String address, int pageIndex)
    {
        if (address == null || address.length() == 0)
        {
            return;
        }

        // Computed from the raw address before readResourceText, so the pdf and video checks see
        // the original text rather than the resolved one.
        String lowerAddress = address.toLowerCase();

        address = AppConfig.readResourceText(host.getContext(), address);

        if (lowerAddress.endsWith("pdf"))
        {
            new PdfDownloadTask(host.getContext()).execute(address);
            return;
        }

        if (lowerAddress.endsWith("mp4") || lowerAddress.endsWith("m4v"))
        {
            playVideo(host.getContext(), address);
            return;
        }

        // assume anything else is a web url
        String url = AppUtils.ensureHttpPrefix(address);
        BeaconMapFragment childFragment = new BeaconMapFragment();
        childFragment.setContent(title, url);
        // The fragment kind is the page index plus one, e.g. page 0 gives kind 1; the same
        // pageIndex is also passed to showFragment.
        childFragment.setKind(pageIndex + 1);
        host.showFragment(childFragment, pageIndex, true);
    }

    public static void openLinkedIn(Context context, String link)
    {
        if (TextUtils.isEmpty(link))
            return;

        try
        {
            boolean linkedInInstalled = AppUtils.isPackageInstalled(context, "com.linkedin.android");

            // An all-digit link is used as a member id; a value beyond int range makes parseInt
            // throw and ends in the catch toast.
            if (link.matches("\\d+"))
            {
                // if the link is just a number then we can skip straight to the profile view
                openLinkedInProfile(context, linkedInInstalled, Integer.parseInt(link));
                return;
            }

            link = link.toLowerCase();

            // When the app is installed, http links skip this branch and go on to the id= parsing
            // below, so they can open natively.
            if (linkedInInstalled == false && link.startsWith("http"))
            {
                // if there is no native linkedin app available just use the url as is
                openUrl(context, link);
                return;
            }
            else if (link.startsWith("ln.") || link.startsWith("www.") || link.startsWith("au."))
            {
                // add http
                openUrl(context, "http://" + link);
                return;
            }
            else
            {
                // Example: "...view?id=123&trk=x" finds "id=" and takes the text between it and
                // the next '&', giving 123; without a '&' it takes the rest of the string.
                int idIndex = link.indexOf("id=");
                if (idIndex >= 0)
                {
                    int ampIndex = link.indexOf("&", idIndex);
                    if (ampIndex > 0)
                    {
                        // make sure to extend the id len by 3 (the length of "id=")
                        openLinkedInProfile(context, linkedInInstalled, Integer.parseInt(link.substring(idIndex + 3, ampIndex)));
                        return;
                    }
                    else
                    {
                        openLinkedInProfile(context, linkedInInstalled, Integer.parseInt(link.substring(idIndex + 3)));
                        return;
                    }

                }
                else
                {
                    // When no id is found the toast is shown, and control then falls through to
                    // the server lookup below.
                    Toast.makeText(context, AppConfig.getInstance(context).getMenuString(8), Toast.LENGTH_SHORT).show();
                }
            }

            // lookup url to get linked id
            JSONObject linkedInJson = AppConfig.buildDefaultJson(context);

            linkedInJson.put("supplied", link);

            // The lookup task receives the link under "supplied" in the default JSON, plus the
            // installed flag.
            new LinkedInLookupTask(ApiConfig.getLinkedInIdUrl(), linkedInInstalled, context)
                .execute(linkedInJson);
        }
        catch(Exception e)
        {
            // Catches any failure above, including parseInt on a non-numeric id and JSON errors,
            // and reports it with a toast.
            Toast.makeText(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_578), Toast.LENGTH_SHORT).show();
        }
    }

    public static void openFileWithType(Context context, String fileName, String type)
    {
        if (fileName == null || fileName.length() == 0)
        {
            return;
        }

        String url = FormatUtils.ensureHttp(AppConfig.readResourceText(context, fileName));
        String lowerUrl = url.toLowerCase();

        String lowerType = "";
        if (type != null)
        {
            // Normalizes the type so ".PDF" and "pdf" both match; a null type stays empty, and
            // then only the URL suffix decides.
            lowerType = type.toLowerCase().replace(".", "");
        }

        if (lowerUrl.endsWith("pdf") || lowerType.equals("pdf"))
        {
            new PdfDownloadTask(context).execute(url);
            return;
        }

        if (lowerUrl.endsWith("mp4") || lowerUrl.endsWith("m4v") || lowerType.equals("mp4") || lowerType.equals("m4v"))
        {
            playVideo(context, url);
            return;
        }


        // assume anything else is a web url
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(i);
    }

    public static void openFile(Context context, String fileName)
    {
        openFileWithType(context, fileName, null);
    }

    public static void openUrl(Context context, String url)
    {
        // Null or empty URLs are ignored; otherwise the text is resolved, prefixed and opened in
        // an external viewer.
        if (url != null && url.length() != 0)
        {
            url = AppConfig.readResourceText(context, url);
            url = AppUtils.ensureHttpPrefix(url);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        }
    }

    public static void sendEmail(Context context, String email)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        // The chooser lets the user pick a mail app; Uri.fromParts encodes the address into a
        // mailto URI.
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    public static void openDirections(Context context, String fromLatitude, String fromLongitude, String toLatitude, String toLongitude)
    {
        // Coordinates are inserted as given with no validation, so the strings should already be
        // numeric.
        String googleMapsUrl = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", fromLatitude, fromLongitude, toLatitude, toLongitude);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(googleMapsUrl));
        context.startActivity(intent);
    }

    public static void openMapsAt(Context context, String latitude, String longitude)
    {
        String url = "http://maps.google.com/maps?daddr="+latitude+","+longitude;
        Log.i("EVENTAPP", url);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    public static void openMapsApp(Context context, String latitude, String longitude)
    {
        context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps")));
    }

    public static void openMapsAddress(Context context, String address)
    {
        try
        {

            // URLEncoder turns spaces into '+' and escapes other reserved characters; the
            // exception arises only if the charset is unavailable.
            String url = "http://maps.google.com/maps?daddr="+ URLEncoder.encode(address, "ISO-8859-1");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
        catch (UnsupportedEncodingException e)
        {
            Toast.makeText(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_581), Toast.LENGTH_LONG).show();
        }
    }

    public static void openGeoLocation(Context context, String latitude, String longitude, String title)
    {
        // Builds a geo URI with a labelled query. A title of "Main Hall (A)" becomes
        // "Main+Hall+A", giving geo:lat,lng?q=lat,lng(Main+Hall+A); a null title throws.
        String geoString = "geo:"+latitude+","+longitude+"?q="+latitude+","+longitude+"("+title.replace(" ", "+").replace("(", "").replace(")", "")+")";
        Log.i("GEO", geoString);
        Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoString));
        context.startActivity(geoIntent);
    }

    public static void playVideo(Context context, String videoAddress)
    {
        Intent videoPlayer = new Intent(context, VideoPlayerActivity.class);
        videoPlayer.putExtra("videoAddress", videoAddress);

        context.startActivity(videoPlayer);
    }

    public static void openTwitter(Context context, String screenName)
    {
        try
        {
            // Names shorter than three characters are ignored, and one leading '@' is stripped
            // before the app deep link is built.
            if (screenName != null && screenName.length() >= 3)
            {
                if (screenName.substring(0, 1).equals("@"))
                {
                    screenName = screenName.substring(1);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + screenName));
                context.startActivity(intent);
            }
        }
        catch (Exception e)
        {
            // If starting the app intent fails, for example because no app handles the scheme, the
            // web profile is opened instead, using the name with any '@' already stripped.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + screenName));
            context.startActivity(i);
        }

    }
}
