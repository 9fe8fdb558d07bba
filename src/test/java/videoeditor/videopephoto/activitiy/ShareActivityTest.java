/*
 * Hands ShareActivity a video through the static StorageUtils.shareVideoPath. It then checks that
 * the VideoView got that path and that the share button starts a chooser wrapping an ACTION_SEND
 * intent with a provider content URI.
 */
package videoeditor.videopephoto.activitiy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StorageUtils;

import videoeditor.videopephoto.R;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void playsAndSharesTheVideoItWasGiven() throws Exception {
        File video = new File(StorageUtils.storageRoot, "video12_00_00_12_12_2026.mp4");
        new FileOutputStream(video).close();
        // The path has to be set before the activity is built, because it is read during setup.
        StorageUtils.shareVideoPath = video.getPath();

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        VideoView videoView = activity.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());

        activity.findViewById(R.id.btnShare).performClick();
        // The started intent is a chooser, so the actual send intent is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Uri.encode leaves "/" alone and escapes the other characters of the path, which follows
        // the provider authority directly.
        assertEquals("content://videoeditor.videopephoto.provider" + Uri.encode(video.getPath(), "/"), uri.toString());
    }
}
