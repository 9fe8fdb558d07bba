/*
 * Runs StorageUtils under Robolectric against the directory in its static storageRoot. The tests
 * cover creating nested folders, saving a bitmap as a PNG and recursively listing media files of
 * one type. Every path is built from storageRoot, so each check looks in the same tree the helper
 * writes to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import videoeditor.videopephoto.R;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void createFolderMakesMissingParentsAndAcceptsAnExistingFolder() {
        assertTrue(StorageUtils.createFolder("Created/.Images"));
        assertTrue(StorageUtils.fileExists(StorageUtils.storageRoot + "/Created/.Images"));
        // A second call on a folder that already exists must still return true.
        assertTrue(StorageUtils.createFolder("Created/.Images"));
    }

    @Test
    public void saveBitmapWritesTheImageAndClosesTheFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Only the file name comes back; the full path below is rebuilt from the app_name string
        // and the hidden .Images folder.
        assertEquals("Image.png", StorageUtils.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), activity));
        File image = new File(StorageUtils.storageRoot + "/" + activity.getString(R.string.app_name) + "/.Images/Image.png");
        assertTrue(image.length() > 0);
        // Each entry in /proc/self/fd is a symbolic link to a file this process holds open, so
        // finding the saved image there would mean its stream is still open.
        try (DirectoryStream<Path> openFiles = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : openFiles) {
                try {
                    // A descriptor can close between the listing and the link read; the read then
                    // throws, and the exception is ignored.
                    assertNotEquals(image.getCanonicalPath(), Files.readSymbolicLink(fd).toString());
                } catch (IOException closedMeanwhile) {
                }
            }
        }
    }

    @Test
    public void listMediaFilesKeepsOnlyTheAskedTypeFromNestedFolders() throws Exception {
        File root = new File(StorageUtils.storageRoot, "Media");
        new File(root, "inner").mkdirs();
        // There are two .aac files at different depths, one .mp4 and one .mp3; the .mp3 appears in
        // none of the three results.
        for (String name : new String[]{"a.aac", "inner/b.aac", "c.mp4", "d.mp3"}) {
            new FileOutputStream(new File(root, name)).close();
        }
        // The expected list puts the nested file before the top-level one, so this assertion fixes
        // that order as well.
        assertEquals(Arrays.asList(root + "/inner/b.aac", root + "/a.aac"), StorageUtils.listMediaFiles(root, "audio"));
        assertEquals(Collections.singletonList(root + "/c.mp4"), StorageUtils.listMediaFiles(root, "video"));
        // A type with no matching files gives an empty list, not null.
        assertEquals(Collections.emptyList(), StorageUtils.listMediaFiles(root, "image"));
    }
}
