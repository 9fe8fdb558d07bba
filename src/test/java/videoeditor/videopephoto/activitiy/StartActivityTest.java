/*
 * Checks how StartActivity reacts to connectivity. With a network it shows HomeFragment and
 * AppListFragment at once and registers no ConnectivityChangeReceiver. Without one it shows
 * neither fragment and keeps that receiver registered until a connectivity broadcast arrives while
 * connected. screensShown reads both containers from the FragmentManager, and listening reads the
 * receivers registered on the shadow Application.
 */
package videoeditor.videopephoto.activitiy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Looper;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;
import unnamed.*;
import videoeditor.videopephoto.R;
import videoeditor.videopephoto.global.ConnectivityChangeReceiver;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void noServer() {
        // Nothing listens on port 1: the fragments' fetches end in onError at once.
        System.setProperty("securekeys.client-secret", "http://127.0.0.1:1/apps");
        // Both keys must be set before the activity is built, since setup creates the fragments
        // that read them.
        System.setProperty("securekeys.api_main_x", "http://127.0.0.1:1/grid");
    }

    /**
     * The screens count as shown only when both containers hold their expected fragment.
     */
    static boolean screensShown(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.homeContainer) instanceof HomeFragment
                && a.getFragmentManager().findFragmentById(R.id.appListContainer) instanceof AppListFragment;
    }

    /**
     * Searches the receivers registered on the application for a ConnectivityChangeReceiver.
     */
    boolean listening() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof ConnectivityChangeReceiver);
    }

    @Test
    public void startShowsScreensAndPrivacyOpensWebActivity() {
        Activity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(screensShown(a));
        // Starting with a network registers no receiver.
        assertFalse(listening());
        a.findViewById(R.id.txtPrivacy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkWaitsForItToComeBack() {
        // A null active NetworkInfo is what makes the activity treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertFalse(screensShown(a));
        assertTrue(listening());
        // A broadcast while still offline changes nothing and leaves the receiver registered.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screensShown(a));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screensShown(a));
        // Once the screens are shown, the receiver is gone.
        assertFalse(listening());
    }
}
