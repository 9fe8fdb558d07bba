/*
 * Drives PickMineActivity over files created under the external storage directory. video() makes a
 * file of a chosen size whose modified time steps one minute per unit, and loaded() builds the
 * activity and waits until its scan has filled fileList. sortBy() clicks a sort control and waits
 * for the progress dialog to close. The checks compare fileList with the texts of the ListView
 * rows, so each one covers both the data and what is shown.
 */
package videoeditor.videopephoto.minepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import unnamed.FileInfo;
import unnamed.StorageUtils;
import videoeditor.videopephoto.R;
import videoeditor.videopephoto.my_activity.TrimmingActivity;

@RunWith(RobolectricTestRunner.class)
public class PickMineActivityTest {

    private File root;

    @Before
    public void setUp() {
        // storageRoot is static, so it is set here to the same directory the files are created in.
        StorageUtils.storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        root = new File(StorageUtils.storageRoot);
    }

    @Test
    public void listsMp4FilesFromNestedFoldersNewestFirst() throws Exception {
        video("old.mp4", 10, 1);
        video("Movies/2024/new.mp4", 10, 3);
        video("Movies/mid.mp4", 10, 2);
        // notes.txt and clip.mp4.part carry the newest times, yet neither ends in .mp4; together
        // with the empty folder they add nothing, which leaves three files.
        video("notes.txt", 10, 4);
        video("Movies/clip.mp4.part", 10, 5);
        new File(root, "Empty").mkdirs();

        PickMineActivity activity = loaded(3);

        // Newest first, by minute: 3, 2, 1, whatever folder each file sits in.
        assertEquals(Arrays.asList("new.mp4", "mid.mp4", "old.mp4"), names(activity.fileList));
        assertEquals(new File(root, "Movies/2024/new.mp4").getPath(), activity.fileList.get(0).getPath());
        assertEquals(names(activity.fileList), shown(activity));
    }

    @Test
    public void eachSortModeOrdersTheListAndTheListViewShowsIt() throws Exception {
        video("a.mp4", 200, 1);
        video("B.mp4", 100, 3);
        // more than Integer.MAX_VALUE bytes larger than the others: a subtracting comparator overflows
        video("c.mp4", 3_000_000_000L, 2);
        PickMineActivity activity = loaded(3);

        // Name order ignores case, giving a, B, c; a case-sensitive compare would put B first,
        // since uppercase letters sort before lowercase.
        sortBy(activity, R.id.sortName);
        assertEquals(Arrays.asList("a.mp4", "B.mp4", "c.mp4"), shown(activity));
        sortBy(activity, R.id.sortSize);
        // Largest first: 3000000000, then 200, then 100 bytes.
        assertEquals(Arrays.asList("c.mp4", "a.mp4", "B.mp4"), shown(activity));
        sortBy(activity, R.id.sortDate);
        // Newest first: B at minute 3, c at minute 2, a at minute 1.
        assertEquals(Arrays.asList("B.mp4", "c.mp4", "a.mp4"), shown(activity));
        assertEquals(names(activity.fileList), shown(activity));
    }

    @Test
    public void tapOpensTrimmingForResultAndOnlyItsOkFinishesThePicker() throws Exception {
        video("one.mp4", 10, 2);
        video("two.mp4", 10, 1);
        PickMineActivity activity = loaded(2);
        ListView list = activity.findViewById(R.id.lvVideoFiles);

        // Position 1 is two.mp4, the older of the two files, because the list is newest first.
        list.performItemClick(list.getChildAt(1), 1, 1);

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TrimmingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(new File(root, "two.mp4").getPath(), started.intent.getStringExtra("videoPath"));
        // A cancelled result leaves the picker open; only RESULT_OK finishes it, and it passes OK
        // back to its caller.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private void video(String path, long size, int minute) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // setLength sets the file size without writing any content, so a file of 3000000000 bytes
        // is quick to make.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        // The time is 1600000000000 ms plus minute times 60000; for example, minute 3 gives
        // 1600000180000. setLastModified returns false if the file system refuses the change.
        assertTrue(file.setLastModified(1_600_000_000_000L + minute * 60_000L));
    }

    private PickMineActivity loaded(int count) throws Exception {
        PickMineActivity activity = Robolectric.buildActivity(PickMineActivity.class).setup().get();
        // fileList fills only after setup has returned, so the test polls the count instead of
        // asserting right away.
        await(() -> activity.fileList.size() == count);
        return activity;
    }

    private void sortBy(PickMineActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Checking that the dialog is showing first makes sure the wait below cannot pass before
        // sorting has started.
        assertTrue(activity.progressDialog.isShowing());
        await(() -> !activity.progressDialog.isShowing());
    }

    /**
     * Runs up to 400 rounds of 25 ms, about 10 seconds in all. Each round runs queued main-thread
     * work, so results posted from another thread take effect, and then tests the condition.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private static List<String> names(List<FileInfo> files) {
        List<String> names = new ArrayList<>();
        for (FileInfo file : files) {
            names.add(file.getName());
        }
        return names;
    }

    /**
     * Each row is a plain TextView, and only rows that were laid out are read.
     */
    private static List<String> shown(PickMineActivity activity) {
        ListView list = activity.findViewById(R.id.lvVideoFiles);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
