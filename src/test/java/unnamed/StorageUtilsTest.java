package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void createFolderMakesMissingParentsAndAcceptsAnExistingFolder() {
        assertTrue(StorageUtils.createFolder("Created/.Images"));
        assertTrue(StorageUtils.fileExists(StorageUtils.storageRoot + "/Created/.Images"));
        assertTrue(StorageUtils.createFolder("Created/.Images"));
    }

    @Test
    public void listMediaFilesKeepsOnlyTheAskedTypeFromNestedFolders() throws Exception {
        File root = new File(StorageUtils.storageRoot, "Media");
        new File(root, "inner").mkdirs();
        for (String name : new String[]{"a.aac", "inner/b.aac", "c.mp4", "d.mp3"}) {
            new FileOutputStream(new File(root, name)).close();
        }
        assertEquals(Arrays.asList(root + "/inner/b.aac", root + "/a.aac"), StorageUtils.listMediaFiles(root, "audio"));
        assertEquals(Collections.singletonList(root + "/c.mp4"), StorageUtils.listMediaFiles(root, "video"));
        assertEquals(Collections.emptyList(), StorageUtils.listMediaFiles(root, "image"));
    }
}
