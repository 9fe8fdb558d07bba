/*
 * Drives TrimmingActivity for a 64-byte clip.mp4 whose frame is registered with Robolectric's
 * MediaMetadataRetriever shadow. A photo enters through addSticker: a gallery chooser result goes
 * to crop, which runs ImageCropper.CropActivity by hand, feeds its result back and leaves one
 * StickerView in fl_Sticker. render() also registers a duration, taps Done and waits for the
 * latest dialog to be dismissed. The tests check the saved image, StorageUtils.shareVideoPath, the
 * result code and the toasts, and the securekeys.b property is cleared after each test so only the
 * test that sets it sees it.
 */
package videoeditor.videopephoto.my_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.ImageCropper;
import unnamed.StickerView;
import unnamed.StorageUtils;
import videoeditor.videopephoto.R;
import videoeditor.videopephoto.pd.CircleProgressView;

@RunWith(RobolectricTestRunner.class)
public class TrimmingActivityTest {

    private File video;

    @Before
    public void setUp() throws Exception {
        // storageRoot is static, so it is set here to the external storage directory the clip is
        // written to.
        StorageUtils.storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        video = new File(StorageUtils.storageRoot, "Movies/clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The content is 64 zero bytes; the frame the activity reads comes from the shadow
            // registration below, not from this file.
            out.write(new byte[64]);
        }
        // Robolectric's getFrameAtTime() reads the frame at time 1
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 1,
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    @After
    public void tearDown() {
        // Clearing the property lets later tests run without the key.
        System.clearProperty("securekeys.b");
    }

    @Test
    public void photoFromGalleryIsCroppedIntoAStickerAndDoneRendersTheRange() throws Exception {
        // a first token that makes ffmpeg exit 0 stands for a render that ends well
        System.setProperty("securekeys.b", "-version");
        TrimmingActivity activity = render();

        // The saved image has the 64 by 48 size of the registered frame, not the 100 by 100 size
        // of the picked picture.
        Bitmap saved = BitmapFactory.decodeFile(StorageUtils.storageRoot + "/"
                + activity.getString(R.string.app_name) + "/.Images/Image.png");
        assertEquals(64, saved.getWidth());
        assertEquals(48, saved.getHeight());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is the one holding a CircleProgressView, and it must have been
        // dismissed by now.
        assertTrue(dialog.findViewById(R.id.circleView) instanceof CircleProgressView);
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        // The output file sits in the app folder and is named video, then five two-digit fields
        // and one four-digit field separated by underscores, then .mp4.
        assertTrue(StorageUtils.shareVideoPath.matches(StorageUtils.storageRoot + "/"
                + activity.getString(R.string.app_name) + "/video\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d{4}\\.mp4"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void failedRenderKeepsTheScreenAndHandsNothingBack() throws Exception {
        // The path is cleared first so that a value left by another test cannot satisfy the
        // assertNull below.
        StorageUtils.shareVideoPath = null;
        // With securekeys.b unset, the render ends in the error toast.
        TrimmingActivity activity = render();
        assertEquals("Something went wrong..", ShadowToast.getTextOfLatestToast());
        assertNull(StorageUtils.shareVideoPath);
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void doneNeedsAPhotoThenARangeAndTheDeleteHandleRemovesThePhoto() throws Exception {
        TrimmingActivity activity = start();
        View done = activity.findViewById(R.id.btnDone);

        // With no sticker yet, Done stops at the photo toast.
        done.performClick();
        assertEquals("Add Photo..", ShadowToast.getTextOfLatestToast());

        StickerView sticker = addSticker(activity);
        // Unlike render(), this test registers no duration metadata, and Done stops at the video
        // toast without finishing.
        done.performClick();
        assertEquals("Select Video..", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Done left edit mode: a tap on the 100x100 picture (drawn centred) selects it, then its
        // delete handle on the top left corner removes it
        float left = (sticker.getWidth() - 100) / 2f;
        float top = (sticker.getHeight() - 100) / 2f;
        touch(sticker, MotionEvent.ACTION_DOWN, left + 50, top + 50);
        touch(sticker, MotionEvent.ACTION_UP, left + 50, top + 50);
        touch(sticker, MotionEvent.ACTION_DOWN, left, top);
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.fl_Sticker)).getChildCount());
    }

    @Test
    public void galleryWithoutDataAndCropErrorsAddNoPhoto() throws Exception {
        TrimmingActivity activity = start();
        activity.findViewById(R.id.addPhoto).performClick();
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();

        // RESULT_OK with null data gives the error toast and starts no crop.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, null);
        assertEquals("Something went wrong..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Cropping a file that does not exist returns a result that adds no sticker.
        crop(activity, gallery, new File(activity.getCacheDir(), "missing.png"));
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.fl_Sticker)).getChildCount());
    }

    @Test
    public void withoutAVideoPathOrAFrameTheScreenClosesWithAToast() throws Exception {
        // With no videoPath extra, the activity shows the toast and finishes during setup.
        TrimmingActivity activity = Robolectric.buildActivity(TrimmingActivity.class).setup().get();
        assertEquals("Try another video..", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        ShadowToast.reset();
        // noframe.mp4 exists but has no frame registered with the shadow, and the screen closes
        // the same way.
        video = new File(video.getParent(), "noframe.mp4");
        new FileOutputStream(video).close();
        assertTrue(start().isFinishing());
        assertEquals("Try another video..", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen, adds a photo and taps Done, then waits until the progress dialog closes. */
    private TrimmingActivity render() throws Exception {
        // Registers a duration of 10000 ms under a data source made from the app context and a Uri
        // of the path, which is a different key from the path-only one used for the frame.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(video.getPath())), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        TrimmingActivity activity = start();
        addSticker(activity);
        activity.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits for up to 400 rounds of 25 ms, idling the main looper each round so that work
        // posted back to it runs before the dismissal is checked again.
        for (int i = 0; i < 400 && !shadowOf(dialog).hasBeenDismissed(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are now, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private TrimmingActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimmingActivity.class)
                .putExtra("videoPath", video.getPath());
        TrimmingActivity activity = Robolectric.buildActivity(TrimmingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private StickerView addSticker(TrimmingActivity activity) throws Exception {
        activity.findViewById(R.id.addPhoto).performClick();
        IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(25, gallery.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File png = new File(activity.getCacheDir(), "picked.png");
        // 100x100, the size Robolectric's MediaStore.Images.Media.getBitmap also gives
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper reads this PNG through the Uri returned as the gallery result.
        crop(activity, gallery, png);
        FrameLayout layer = activity.findViewById(R.id.fl_Sticker);
        assertEquals(1, layer.getChildCount());
        return (StickerView) layer.getChildAt(0);
    }

    private void crop(TrimmingActivity activity, IntentForResult gallery, File picked) {
        // Returning the file's Uri as the gallery result makes the activity start the cropper for
        // a result.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageCropper.REQUEST_CROP, crop.requestCode);
        assertEquals(ImageCropper.CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Only create() runs, and the cropper's result code and data are then handed back to
        // TrimmingActivity by hand, as the system would do on return.
        Activity cropper = Robolectric.buildActivity(ImageCropper.CropActivity.class, crop.intent).create().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Idling runs any posted work before the caller checks the sticker layer.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
