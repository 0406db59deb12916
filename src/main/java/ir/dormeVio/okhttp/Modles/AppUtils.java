/*
 * Holds the server's endpoints as static strings, plus helpers for network state, package info,
 * version comparison and input checks. The endpoints are built once when the class loads: siteUrl
 * first, then baseUrl from it, then each endpoint from baseUrl. The helpers keep no state and take
 * a Context only where they need a system service.
 */
package ir.dormeVio.okhttp.Modles;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Patterns;

/**
 * The server's addresses and small device helpers. Every address starts with siteUrl, which the
 * setting "appserver.url" (a system property) points at; it defaults to this machine. A list
 * address takes the app id next (url + appVersionCode), an update address also the time of the
 * last update (url + appVersionCode + "/" + updatedAt).
 */
public class AppUtils {

    /**
     * Read once at class load. Assigning siteUrl later changes neither baseUrl nor the endpoints,
     * which already hold the old prefix.
     */
    public static String siteUrl = System.getProperty("appserver.url", "http://localhost:18080/");
    public static String baseUrl = siteUrl + "api/";
    public static String appVersionCode = "174";

    public static String changesUrl = baseUrl + "changes/";
    public static String menuUrl = baseUrl + "menus/";
    public static String updateMenuUrl = baseUrl + "updateMenus/";
    public static String newsCategoriesUrl = baseUrl + "newsCategories/";
    public static String updateNewsCategoriesUrl = baseUrl + "updateNewsCategories/";
    public static String newsRssUrl = baseUrl + "newsRss/";
    public static String updateNewsRssUrl = baseUrl + "updateNewsRss/";
    public static String contentUrl = baseUrl + "contents/";
    public static String updateContentUrl = baseUrl + "updateContents/";
    public static String galleryUrl = baseUrl + "galleries/";
    public static String updateGalleryUrl = baseUrl + "updateGalleries/";
    public static String agencyUrl = baseUrl + "agencies/";
    public static String updateAgencyUrl = baseUrl + "updateAgencies/";
    public static String contactUsUrl = baseUrl + "contactUs/";
    public static String updateContactUsUrl = baseUrl + "updateContactUs/";
    public static String competitionUrl = baseUrl + "competitions/";
    public static String updateCompetitionUrl = baseUrl + "updateCompetitions/";
    public static String submitAnswerCompetitionUrl = baseUrl + "competitionAnswers/";
    public static String needfulUrl = baseUrl + "needfuls/";
    public static String updateNeedfulUrl = baseUrl + "updateNeedfuls/";
    /**
     * A bare path with no baseUrl, so its user supplies the prefix.
     */
    public static String commentEndpoint = "comments";
    public static String submitCommentRankUrl = baseUrl + "commentRanks/";
    public static String rankUrl = baseUrl + "frameRanks/";
    public static String notificationUrl = baseUrl + "notifications/";
    public static String updateNotificationUrl = baseUrl + "updateNotifications/";
    public static String eventsUrl = baseUrl + "events/";
    public static String updateEventsUrl = baseUrl + "updateEvents/";
    public static String productionUrl = baseUrl + "eventsProductive/";
    public static String updateProductionUrl = baseUrl + "updateEventsProductive/";
    public static String calendarsUrl = baseUrl + "calendars/";
    public static String updateCalendarsUrl = baseUrl + "updateCalendars/";
    public static String slogansUrl = baseUrl + "slogans/";
    public static String updateSloganUrl = baseUrl + "updateSlogans/";
    public static String seasonsUrl = baseUrl + "defaultImages/";
    public static String updateDefaultImageUrl = baseUrl + "updateDefaultImages/";
    public static String splashUrl = baseUrl + "splashes/";
    public static String updateSplashUrl = baseUrl + "updateSplashes/";
    public static String bannersUrl = baseUrl + "banners/";
    public static String bannersUpdateUrl = baseUrl + "updateBanners/";
    public static String servicesUrl = baseUrl + "services/";
    public static String updateServicesUrl = baseUrl + "updateServices/";
    public static String aboutUsUrl = baseUrl + "aboutUs/";
    public static String aboutUsUpdateUrl = baseUrl + "updateAboutUs/";
    public static String versionUrl = baseUrl + "version/";
    public static String deviceUrl = baseUrl + "devices/";
    /**
     * The account endpoints have no trailing slash, unlike the list endpoints, which take an id
     * after them.
     */
    public static String loginUrl = baseUrl + "login";
    public static String registerUrl = baseUrl + "register";
    public static String logoutUrl = baseUrl + "logout";
    public static String existsUrl = baseUrl + "exists";
    public static String passwordUrl = baseUrl + "password";

    public static boolean isNetworkConnected(Context context) {
        // A null manager or no active network both count as not connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown version comes back as an empty name; in compareVersions, "" against "1.0"
            // falls back to text order and is smaller.
            return "";
        }
    }

    /** Compares two version names part by part as numbers, so "1.10" is newer than "1.9". */
    public static int compareVersions(String a, String b) {
        // Splits on literal dots; the side with fewer parts is padded with "0", so "1.2" and
        // "1.2.0" compare equal.
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
            } catch (NumberFormatException e) {
                // A part that is not a number on either side falls back to text order, e.g. "2"
                // against "2b" is smaller.
                c = x.compareTo(y);
            }
            // The first differing part decides, e.g. "1.10" against "1.9" stops at 10 > 9 and
            // returns a positive number.
            if (c != 0) return c;
        }
        return 0;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The address of the app's package, without its ".apk" ending. */
    public static String getDownloadUrl(Context context) {
        return siteUrl + "apk/" + context.getPackageName();
    }

    /** Side padding for the HTML of a content page, in CSS pixels. */
    public static String getDisplayScale() {
        // 8 density-independent pixels in the system display's physical pixels, e.g. density 2.0
        // gives "16px".
        return Math.round(8 * Resources.getSystem().getDisplayMetrics().density) + "px";
    }

    public static boolean isValidEmail(String email) {
        // Null counts as invalid rather than throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A mobile number: 9 and nine more digits, with or without the leading 0. */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole string: "09123456789" and "9123456789" pass, while
        // "+989123456789" and numbers with spaces fail.
        return phone != null && phone.matches("0?9\\d{9}");
    }
}
