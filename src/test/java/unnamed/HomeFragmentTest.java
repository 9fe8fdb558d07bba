/*
 * Runs the app under Robolectric against an HTTP server on a free loopback port. The server
 * answers /grid with two grid apps and any other path with the home JSON: links, ad ids, an ads
 * flag taken from the ads field, and two apps. serve points two system properties at the server,
 * then clears the static AppData lists and ad ids, which otherwise persist between tests. start
 * launches StartActivity, pumps the main looper until both lists have adapters, and lays the views
 * out so their cells exist. The tests cover the parsed data, cell taps, ad-banner visibility,
 * storage-permission flows and the rate button. AppListFragmentTest reuses this server, its
 * helpers and the grid counter.
 */
package unnamed;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import videoeditor.videopephoto.R;
import videoeditor.videopephoto.activitiy.*;
import videoeditor.videopephoto.minepicker.activity.PickMineActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    static final String[] PERM = {READ_EXTERNAL_STORAGE};
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    HttpServer server;
    /**
     * This is inserted into the JSON unquoted, so it must stay a literal true or false.
     */
    String ads = "true";
    /**
     * The counter is atomic because the server's handler runs on its own thread while the test
     * reads the count.
     */
    final AtomicInteger gridHits = new AtomicInteger();

    static String app(String name) {
        // The JSON is written with single quotes, and the handler swaps them for double quotes
        // before sending. The icon URL points at port 1 on loopback, not at this server.
        return "{'application_name':'" + name + "','application_link':'market://" + name
                + "','icon_link':'http://127.0.0.1:1/i.png','banner':'b'}";
    }

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port. Its number is read back from getAddress
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean grid = ex.getRequestURI().getPath().equals("/grid");
            if (grid) gridHits.incrementAndGet();
            byte[] b = (grid ? "{'data':[" + app("G") + "," + app("H") + "]}"
                    : "{'ac_link':'market://dev','privacy_link':'http://p/','adsstatus':" + ads + ",'gnative':'n',"
                    + "'gbanner':'b','ginterstitial1':'i1','ginterstitial2':'i2','data':[" + app("A") + "," + app("B") + "]}")
                    .replace('\'', '"').getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // These properties carry the two fetch URLs: /apps for the home data and /grid for the
        // grid. Any path other than /grid gets the home response.
        System.setProperty("securekeys.client-secret", url + "/apps");
        System.setProperty("securekeys.api_main_x", url + "/grid");
        // The static lists and ad ids outlive a single test. Clearing them makes each test fetch
        // again and start with no ad ids.
        for (List<String> l : Arrays.asList(AppData.appNames, AppData.appLinks, AppData.thumbnailLinks,
                AppData.gridNames, AppData.gridLinks, AppData.gridIconLinks, AppData.gridBanners)) l.clear();
        StorageUtils.nativeAdId = StorageUtils.bannerAdId = StorageUtils.interstitialAdId = StorageUtils.interstitialAdId2 = "";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Starts the app and waits until both fetches have reached their views. */
    static Activity start() throws InterruptedException {
        Activity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        BooleanSupplier done = () -> ((RecyclerView) a.findViewById(R.id.hvApplist)).getAdapter() != null
                && ((GridView) a.findViewById(R.id.gvAppAdList)).getAdapter() != null;
        // The loop waits up to 500 rounds of 20 ms, about 10 seconds. Idling the main looper
        // delivers results the background fetches have posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
        View root = a.findViewById(android.R.id.content);
        // A measure and layout pass at 1080 by 4000 px makes the RecyclerView and GridView create
        // child cells, so getChildAt returns views.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return a;
    }

    static HomeFragment home(Activity a) {
        return (HomeFragment) a.getFragmentManager().findFragmentById(R.id.homeContainer);
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
    }

    static String text(View cell) {
        return ((TextView) cell.findViewById(R.id.txtAppName)).getText().toString();
    }

    @Test
    public void fetchFillsDataAndListAndCellOpensLink() throws Exception {
        Activity a = start();
        // These values come from the /apps response: both apps share the same icon URL, and the
        // four ad ids are n, b, i1 and i2.
        assertEquals("[A, B] [market://A, market://B] [http://127.0.0.1:1/i.png, http://127.0.0.1:1/i.png] "
                + "market://dev http://p/ n b i1 i2", String.join(" ", AppData.appNames.toString(),
                AppData.appLinks.toString(), AppData.thumbnailLinks.toString(), AppData.developerUrl, AppData.privacyUrl,
                StorageUtils.nativeAdId, StorageUtils.bannerAdId, StorageUtils.interstitialAdId, StorageUtils.interstitialAdId2));
        RecyclerView list = a.findViewById(R.id.hvApplist);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("B", text(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://B", next(a));
    }

    @Test
    public void adsOffEmptiesAdIds() throws Exception {
        ads = "false";
        // Presetting two ids to "old" checks that ads being off clears ids, rather than only
        // leaving them unset.
        StorageUtils.bannerAdId = StorageUtils.interstitialAdId = "old";
        start();
        assertEquals("", StorageUtils.nativeAdId + StorageUtils.bannerAdId + StorageUtils.interstitialAdId
                + StorageUtils.interstitialAdId2);
    }

    @Test
    public void fetchedAdIdsShowBannerOnNextView() throws Exception {
        // The first launch has no ad ids because serve cleared them, so the banner container stays
        // hidden. The second launch uses the ids the first fetch stored.
        assertEquals(View.GONE, start().findViewById(R.id.loutadMobView).getVisibility());
        ViewGroup ad = start().findViewById(R.id.loutadMobView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void startAsksPermissionThenPicksThenShares() throws Exception {
        Activity a = start();
        // Without the storage permission, the tap shows up as a started-for-result with request
        // code 100, which is how the permission request appears here.
        a.findViewById(R.id.startLayout).performClick();
        assertEquals(100, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // Granting code 100 should start PickMineActivity for result with code 25, and RESULT_OK
        // for 25 should then open ShareActivity.
        home(a).onRequestPermissionsResult(100, PERM, GRANTED);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PickMineActivity.class.getName() + " 25", pick.intent.getComponent().getClassName() + " " + pick.requestCode);
        shadowOf(a).clearNextStartedActivities();
        home(a).onActivityResult(25, Activity.RESULT_OK, null);
        assertEquals(ShareActivity.class.getName(), next(a));
        // With the permission already held, the same tap goes straight to the picker without a
        // request.
        shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.startLayout).performClick();
        assertEquals(PickMineActivity.class.getName(), next(a));
    }

    @Test
    public void myCreationAsksPermissionThenOpens() throws Exception {
        Activity a = start();
        // This flow uses request code 99 and opens MyCreationVideoActivity with a plain start, not
        // for a result.
        a.findViewById(R.id.shareLayout).performClick();
        assertEquals(99, shadowOf(a).getNextStartedActivityForResult().requestCode);
        shadowOf(a).clearNextStartedActivities();
        home(a).onRequestPermissionsResult(99, PERM, GRANTED);
        assertEquals(MyCreationVideoActivity.class.getName(), next(a));
        shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.shareLayout).performClick();
        assertEquals(MyCreationVideoActivity.class.getName(), next(a));
    }

    @Test
    public void cancelledOrDeniedRequestAsksAgainOnlyWhileTheSystemWouldShowIt() throws Exception {
        Activity a = start();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        for (int code : new int[]{100, 99}) {
            // Empty arrays stand for a cancelled dialog. Neither that nor a denial without a
            // rationale should start a new request.
            home(a).onRequestPermissionsResult(code, new String[0], new int[0]);
            home(a).onRequestPermissionsResult(code, PERM, denied);
            assertNull(shadowOf(a).getNextStartedActivityForResult());
        }
        // Once the system would show a rationale, a denial for code 99 asks again.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        home(a).onRequestPermissionsResult(99, PERM, denied);
        assertEquals(99, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void rateOpensMarketOrToasts() throws Exception {
        Activity a = start();
        // With activity checking on, nothing handles the market link at first, so the tap toasts.
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.rateLayout).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = store.activityInfo.name = "store";
        // Registering an activity for this exact market intent lets the second tap start it.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(market, store);
        a.findViewById(R.id.rateLayout).performClick();
        assertEquals(market.getAction() + " " + market.getData(), next(a));
    }
}
