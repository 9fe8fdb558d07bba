/*
 * Holds app-wide shared state: two sets of parallel lists that the list fragments fill from a
 * fetched app list and read back, two links that a fetch may replace, and a connectivity check.
 * Index i in each list of a set describes the same app.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class AppData {

    public static ArrayList<String> thumbnailLinks = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();

    public static ArrayList<String> gridIconLinks = new ArrayList<>();
    public static ArrayList<String> gridNames = new ArrayList<>();
    public static ArrayList<String> gridLinks = new ArrayList<>();
    public static ArrayList<String> gridBanners = new ArrayList<>();

    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String privacyUrl = "https://help.sample-studio.example/";

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network getActiveNetworkInfo gives null and the result is false.
     */
    public static Boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}
