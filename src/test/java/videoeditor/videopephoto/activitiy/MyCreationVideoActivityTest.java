/*
 * Drives MyCreationVideoActivity over a fixture folder named "Photo Over Video" under the storage
 * root. setUp empties that folder and fills it with three videos, a text file and a hidden image,
 * and puts one more video outside it. The tests then read the RecyclerView rows, click the delete
 * and share icons, and check the files, the remaining rows, the empty-state text and the intents
 * that were started. start() idles the main looper so the list is filled before any assertion
 * runs.
 */
package videoeditor.videopephoto.activitiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.StorageUtils;

import videoeditor.videopephoto.R;

@RunWith(RobolectricTestRunner.class)
public class MyCreationVideoActivityTest {

    private File appFolder;

    @Before
    public void setUp() throws Exception {
        appFolder = new File(StorageUtils.storageRoot, "Photo Over Video");
        // Emptying the folder first stops files left by an earlier test from changing the row
        // count.
        deleteAll(appFolder);
        new File(appFolder, ".Images").mkdirs();
        // notes.txt, the PNG in .Images and outside.mp4 never appear as rows, so the list holds
        // only the .mp4 files inside the app folder.
        for (String name : new String[]{"videoA.mp4", "videoC.mp4", "videoB.mp4", "notes.txt", ".Images/Image.png"}) {
            new FileOutputStream(new File(appFolder, name)).close();
        }
        new FileOutputStream(new File(StorageUtils.storageRoot, "outside.mp4")).close();
    }

    /**
     * Children are deleted before their folder because File.delete fails on a directory that is
     * not empty. listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }

    private MyCreationVideoActivity start() {
        MyCreationVideoActivity activity = Robolectric.buildActivity(MyCreationVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the txtName text of each row attached to the list; rows that are not laid out are not
     * counted.
     */
    private static String[] rowNames(RecyclerView list) {
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString();
        }
        return names;
    }

    /**
     * Every delete goes through a confirm dialog. button is one of the DialogInterface.BUTTON_
     * constants, and the dialog must be closed after the click whichever button it is.
     */
    private static void clickDelete(RecyclerView list, int row, int button) {
        list.getChildAt(row).findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete this video?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsTheAppFolderVideosZToAAndOpensATappedOne() {
        MyCreationVideoActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvMyCreation);
        // The rows run from Z to A (C, B, A), although the files were created in the order A, C,
        // B.
        assertEquals(Arrays.asList("videoC.mp4", "videoB.mp4", "videoA.mp4"), Arrays.asList(rowNames(list)));
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoVideo).getVisibility());

        // Row 1 is videoB.mp4. A tap on it stores its path in the static shareVideoPath and then
        // opens ShareActivity.
        list.getChildAt(1).performClick();
        assertEquals(new File(appFolder, "videoB.mp4").getPath(), StorageUtils.shareVideoPath);
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAsksAndOnlyDeleteRemovesTheFileAndRow() {
        MyCreationVideoActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvMyCreation);

        // The negative button leaves the file on disk and all three rows in place.
        clickDelete(list, 0, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(appFolder, "videoC.mp4").exists());
        assertEquals(3, list.getAdapter().getItemCount());

        clickDelete(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(appFolder, "videoC.mp4").exists());
        assertEquals(Arrays.asList("videoB.mp4", "videoA.mp4"), Arrays.asList(rowNames(list)));

        // Row 0 is now videoB.mp4, with its file already gone; a confirmed delete then leaves both
        // rows, so the row stays when the file is missing.
        new File(appFolder, "videoB.mp4").delete();
        clickDelete(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("videoB.mp4", "videoA.mp4"), Arrays.asList(rowNames(list)));

        // Row 1 is videoA.mp4. Deleting it leaves videoB's row, so the empty-state text stays
        // hidden.
        clickDelete(list, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoVideo).getVisibility());
    }

    @Test
    public void lastDeleteShowsTheEmptyState() {
        // Only videoA.mp4 is left, so one confirmed delete empties the list.
        new File(appFolder, "videoB.mp4").delete();
        new File(appFolder, "videoC.mp4").delete();
        MyCreationVideoActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvMyCreation);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoVideo).getVisibility());

        clickDelete(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoVideo).getVisibility());
    }

    @Test
    public void shareSendsAContentUriOfTheProviderWithTheStoreText() {
        MyCreationVideoActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvMyCreation);
        // Row 2 is videoA.mp4, the last one in Z to A order.
        list.getChildAt(2).findViewById(R.id.imgShare).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream is a content URI under this provider authority, and its path equals the
        // file's path.
        assertEquals("videoeditor.videopephoto.provider", uri.getAuthority());
        assertEquals(new File(appFolder, "videoA.mp4").getPath(), uri.getPath());
        // The extra text is the app name followed by its store page link.
        assertEquals("Photo Over Video https://play.google.com/store/apps/details?id=videoeditor.videopephoto",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
