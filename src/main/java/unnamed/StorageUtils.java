/*
 * Keeps shared storage paths and ad unit ids in static fields. It also offers helpers that create
 * folders under the external storage root, save one bitmap and find media files. The ad id fields
 * are filled by HomeFragment's fetch and read when ads are set up.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import videoeditor.videopephoto.R;

public class StorageUtils {

    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String tempFolder;
    public static String shareVideoPath;
    public static String imagesFolder = ".Images";
    public static String imageFileName = "Image.png";
    /**
     * HomeFragment skips the banner or interstitial when its id is empty.
     */
    public static String nativeAdId = "";
    public static String bannerAdId = "";
    public static String interstitialAdId = "";
    public static String interstitialAdId2 = "";

    public static boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }

    public static boolean createFolder(String name) {
        // The name is resolved under storageRoot, and the leading slash doesn't make it absolute:
        // App/.Images gives root/App/.Images. A folder that already exists returns true unchanged.
        File folderObject = new File(storageRoot, "/" + name);
        if (!folderObject.exists()) {
            // fall back to creating missing parent folders too
            if (!folderObject.mkdir() && !folderObject.mkdirs()) {
                return false;
            }
        }
        return true;
    }

    public static String saveBitmap(Bitmap bitmap, Activity activity) {
        File directory = new File(storageRoot + "/" + activity.getString(R.string.app_name) + "/" + imagesFolder);
        directory.mkdirs();
        // One fixed file name is reused, so each save replaces the last image.
        File imageFileObject = new File(directory, imageFileName);
        if (imageFileObject.exists())
            imageFileObject.delete();
        try (FileOutputStream out = new FileOutputStream(imageFileObject)) {
            // PNG is lossless, so the quality value of 100 has no effect. A write failure is only
            // logged, and the file name, not a full path, is returned either way.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFileName;
    }

    public static ArrayList<String> listMediaFiles(File rootDir, String type) {
        ArrayList<String> mediaFilesPath = new ArrayList<String>();
        // listFiles gives null for a missing or unreadable folder, and an empty list is returned
        // then.
        File listFile[] = rootDir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    mediaFilesPath.addAll(listMediaFiles(listFile[i], type));
                } else {
                    // Only audio (.aac) and video (.mp4) collect files. Matching is
                    // case-sensitive, so clip.MP4 is skipped, and any other type walks the tree
                    // but returns an empty list.
                    if ("audio".equals(type)) {
                        String fileName = listFile[i].getName();
                        if (fileName.endsWith(".aac")) {
                            String path = listFile[i].toString();
                            mediaFilesPath.add(path);
                        }
                    } else if ("video".equals(type)) {
                        String fileName = listFile[i].getName();
                        if (fileName.endsWith(".mp4")) {
                            String path = listFile[i].toString();
                            mediaFilesPath.add(path);
                        }
                    }
                }
            }
            // Sorts in reverse string order on full paths: /v/2.mp4 comes before /v/10.mp4 because
            // 2 sorts after 1. Each folder's result is sorted again when merged into its parent's.
            Collections.sort(mediaFilesPath, Collections.reverseOrder());
        }
        return mediaFilesPath;
    }
}
