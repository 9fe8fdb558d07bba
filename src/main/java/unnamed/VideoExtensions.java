/*
 * Exposes a shared, modifiable extension list whose constructor adds .mp4 as its first entry.
 */
package unnamed;

import java.util.ArrayList;

public class VideoExtensions {


    public static ArrayList<String> videoExtensions = new VideoExtensionList();

    static class VideoExtensionList extends ArrayList<String> {
        VideoExtensionList() {
            add(".mp4");
        }
    }
}
