/*
 * Checks the app grid on the start screen using the local server, start() helper and text/next
 * helpers from HomeFragmentTest. The server instance is created here and its serve and stop
 * methods are called around each test. Two of the checks launch the app and tap grid cells. The
 * third launches it twice and counts requests to the grid endpoint.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.HomeFragmentTest.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import videoeditor.videopephoto.R;

@RunWith(RobolectricTestRunner.class)
public class AppListFragmentTest {
    /**
     * The serve method also clears the shared AppData lists, so each test begins with a fresh grid
     * fetch.
     */
    final HomeFragmentTest server = new HomeFragmentTest();

    @Before
    public void serve() throws Exception {
        server.serve();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void gridShowsAppsInOrderAndTapOpensLink() throws Exception {
        Activity a = start();
        GridView grid = a.findViewById(R.id.gvAppAdList);
        assertEquals(2, grid.getChildCount());
        assertEquals("G H", text(grid.getChildAt(0)) + " " + text(grid.getChildAt(1)));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Intent.ACTION_VIEW + " market://H", next(a));
    }

    @Test
    public void tapWithoutHandlerToasts() throws Exception {
        Activity a = start();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, which exercises the toast path.
        shadowOf(a.getApplication()).checkActivities(true);
        ((GridView) a.findViewById(R.id.gvAppAdList)).performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondViewReusesListsWithoutFetching() throws Exception {
        start();
        Activity again = start();
        // Only one grid request is expected after two launches, because the second launch shows
        // the grid lists the first launch already filled.
        assertEquals(1, server.gridHits.get());
        assertEquals("G", text(((GridView) again.findViewById(R.id.gvAppAdList)).getChildAt(0)));
    }
}
