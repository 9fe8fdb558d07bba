/*
 * Takes a video path from the launching intent, shows the video on a trim timeline, and lets the
 * user place cropped photos over it as stickers. It then renders a trimmed output from the video
 * and the saved sticker image. onCreate wires the views, reads the path, loads the timeline and
 * reads the frame size, in that order, because each step uses what the one before it set. On Done,
 * the sticker layer is flattened and saved at the video's size, the timeline positions give the
 * start and the duration, and CommandExecutor runs the command behind a full-screen progress
 * dialog. On success the output path goes to StorageUtils.shareVideoPath and the screen returns
 * RESULT_OK.
 */
package videoeditor.videopephoto.my_activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import unnamed.BannerListener;
import unnamed.BannerRequest;
import unnamed.BannerSize;
import unnamed.BannerView;
import unnamed.BaseActivity;
import unnamed.CommandAlreadyRunningException;
import unnamed.CommandExecutor;
import unnamed.ExecuteResponseHandler;
import unnamed.ImageCropper;
import unnamed.StickerView;
import unnamed.StorageUtils;

import videoeditor.fact.Trim;
import videoeditor.videopephoto.R;
import videoeditor.videopephoto.pd.CircleProgressView;

public class TrimmingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Stays null if the "videoPath" extra is missing; the timeline load and the frame read then
     * fail and close the screen.
     */
    private String videoPath;

    private CircleProgressView progressView;
    private Bitmap stickerBitmap;

    private ImageView doneButton;
    TextView progressText, chooseAnotherText, videoNameText;
    ImageView backButton;
    private Trim timeLine;
    private String stickerImagePath;
    /**
     * Read from the timeline when Done is pressed and put into the command as plain numbers.
     */
    private long leftPos, rightPos;
    /**
     * Equals rightPos minus leftPos, and it is the divisor for the progress percentage in
     * onProgress.
     */
    private long duration;
    String outputPath;
    private BannerView adView;

    private FrameLayout stickerLayout;
    /**
     * Only one sticker is in edit mode at a time. This field is null until the first crop result
     * adds a sticker.
     */
    private StickerView selectedSticker; //sticker that is selected by user
    /**
     * These are read from a frame of the video. The flattened sticker bitmap is scaled to exactly
     * this size so that it lines up with the video.
     */
    private int videoWidth, videoHeight;
    /**
     * The command callbacks set this before onFinish runs, and onFinish reads it to decide whether
     * to hand the result back.
     */
    private boolean renderFailed;
    private ArrayList<Integer> stickerViewIds = new ArrayList<>(); //contains view ids of all sticker views
    /**
     * Stacking order of the stickers, with the last one on top. Entries are added and removed
     * together with stickerLayout's children.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    Dialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimming);
        getSupportActionBar().hide();

        initViews();
        readVideoPathFromIntent();
        loadVideo();
        loadVideoDimensions();
        // The banner loads only when an ad unit id is set; otherwise the ad container keeps the
        // visibility it has in the layout.
        if (StorageUtils.bannerAdId != null && !StorageUtils.bannerAdId.equals("")) {
            loadAd();
        }
    }

    private void loadAd() {
        adView = new BannerView(this);
        adView.setAdSize(BannerSize.STANDARD);
        adView.setAdUnitId(StorageUtils.bannerAdId);
        final RelativeLayout adContainer = findViewById(R.id.loutadMobView);
        adContainer.addView(adView);

        BannerRequest adRequest = new BannerRequest.Builder()
                .build();
        adView.loadRequest(adRequest);

        adView.setAdListener(new BannerListener() {
            @Override
            public void onLoaded() {
                super.onLoaded();
                // The container is shown only once an ad has loaded, and it is set to GONE on
                // failure so it takes no space.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int errorCode) {

                super.onFailed(errorCode);
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Takes the size of the video from its first frame. If it can't be read, the screen closes with
     * a toast.
     */
    private void loadVideoDimensions() {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // A null frame throws on getHeight and lands in the catch, the same path as an
            // unreadable source.
            Bitmap thumb = retriever.getFrameAtTime();
            videoHeight = thumb.getHeight();
            videoWidth = thumb.getWidth();
        } catch (Exception e) {
            Toast.makeText(this, "Try another video..", Toast.LENGTH_SHORT).show();
            // finish only schedules the close, so onCreate still goes on to the ad code after
            // this.
            finish();
        } finally {
            try {
                // release sits in finally so the retriever is freed on both paths; it declares
                // IOException, hence the inner catch.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void initViews() {

        chooseAnotherText = findViewById(R.id.choose_another);
        videoNameText = findViewById(R.id.videoname);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.btnDone);


        stickerLayout = findViewById(R.id.fl_Sticker);


        // A touch that reaches the sticker layer itself ends editing of the selected sticker.
        // Returning false leaves the event unconsumed.
        stickerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopStickerEditing();
                return false;
            }
        });

        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        chooseAnotherText.setOnClickListener(this);

        timeLine = findViewById(R.id.timeLine);
    }

    /**
     * Called before the layer is captured, so the selected sticker is drawn out of edit mode.
     */
    void stopStickerEditing() {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
    }

    private void loadVideo() {
        // A null timeline skips loading without a message. A null path or a bad URI is caught and
        // closes the screen.
        if (timeLine != null) {
            try {
                timeLine.setVideoURI(Uri.parse(videoPath));
                timeLine.setVideoInformationVisibility(true);
            } catch (Exception e) {
                Toast.makeText(this, "Try another video..", Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        }
    }

    public void readVideoPathFromIntent() {
        if (getIntent().getStringExtra("videoPath")!=null) {
            videoPath = getIntent().getStringExtra("videoPath");

            // Everything after the last slash is shown as the name, so "/sdcard/DCIM/a.mp4" gives
            // "a.mp4". A path with no slash gives -1 + 1 = 0 and is shown whole.
            String videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            videoNameText.setText(videoName);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.btnDone:

                // Done needs at least one sticker in the layer before anything else is checked or
                // rendered.
                if (stickerLayout.getChildCount() == 0) {
                    Toast.makeText(this, "Add Photo..", Toast.LENGTH_SHORT).show();

                } else {
                    if (videoPath != null) {
                        // Edit mode and icons are cleared before saveSticker captures the layer,
                        // so the saved image shows the stickers as they look outside editing.
                        stopStickerEditing();
                        hideStickerIcons();
                        saveSticker();
                        leftPos = timeLine.getLeftPos();
                        rightPos = timeLine.getRightPos();
                        // The length of the trim, in seconds, is right minus left. For example,
                        // 12 minus 2 gives 10.
                        duration = rightPos - leftPos;

                        // The timeline's own difference, not the local duration, decides whether a
                        // range was chosen. Zero shows a toast and runs nothing.
                        if (timeLine.getDifference() == 0) {

                            Toast.makeText(this, "Select Video..", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            startTrimming();
                        }
                    } else {
                        Toast.makeText(this, "Select video..", Toast.LENGTH_SHORT).show();

                    }
                }
                break;

            case R.id.choose_another:
                finish();
                break;
        }
    }

    private void saveSticker() {

        // saveBitmap writes the image through StorageUtils. startTrimming later passes
        // storageRoot/app name/imagesFolder/imageFileName to the command, so the two must name the
        // same file.
        stickerBitmap = createStickerBitmap();

        StorageUtils.saveBitmap(stickerBitmap, this);

    }

    private Bitmap createStickerBitmap() {

        // The drawing cache is read while it is enabled and turned off straight after the bitmap
        // is made.
        stickerLayout.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(stickerLayout.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            b.setConfig(Bitmap.Config.ARGB_8888);
        }
        stickerLayout.setDrawingCacheEnabled(false);
        // The bitmap is scaled without filtering to the video's frame size, so a 1080x1500 layer
        // becomes 1920x1080 for a 1920x1080 video and the overlay covers the frame exactly.
        b = Bitmap.createScaledBitmap(b, videoWidth, videoHeight, false);

        return b;
    }

    private void startTrimming() {

        // The output name is "video" plus a timestamp of the 12-hour hour, minutes, seconds, day,
        // month and year, joined by underscores.
        CharSequence timestamp = DateFormat.format("hh_mm_ss_dd_MM_yyyy", new Date());
        stickerImagePath = StorageUtils.storageRoot + "/" + getString(R.string.app_name) + "/" + StorageUtils.imagesFolder + "/" + StorageUtils.imageFileName;
        outputPath = StorageUtils.storageRoot + "/" + getString(R.string.app_name) + "/video" + timestamp + ".mp4";


        // A CommandAlreadyRunningException from execute is caught at the end of this method, and
        // nothing else happens in that case.
        final CommandExecutor ffmpeg = CommandExecutor.getInstance(this);
        try {
            // Most arguments are looked up by key from SecureEnvironment. Between them sit the
            // start offset, the duration, the video path, the sticker image path and, last, the
            // output path.
            final String[] ffmpegCommand = {SecureEnvironment.getString("b"), SecureEnvironment.getString("n"), leftPos + "", SecureEnvironment.getString("o"), duration + "",
                    SecureEnvironment.getString("c"), videoPath, SecureEnvironment.getString("c"), stickerImagePath,
                    SecureEnvironment.getString("p"), SecureEnvironment.getString("q"),
                    SecureEnvironment.getString("f"), SecureEnvironment.getString("g"), SecureEnvironment.getString("h"), SecureEnvironment.getString("i"), SecureEnvironment.getString("j"),
                    SecureEnvironment.getString("k"), SecureEnvironment.getString("l"), SecureEnvironment.getString("m"), outputPath};
            ffmpeg.execute(ffmpegCommand, new ExecuteResponseHandler() {
                @Override
                public void onStart() {

                    // The dialog is built when the command starts. It fills the screen and cannot
                    // be cancelled, so the user waits until onFinish dismisses it.
                    processDialog = new Dialog(TrimmingActivity.this);
                    processDialog.setContentView(R.layout.dialog_process);
                    processDialog.setCancelable(false);
                    Window window = processDialog.getWindow();
                    window.setBackgroundDrawableResource(R.color.black_trans);

                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    window.setLayout(metrics.widthPixels, metrics.heightPixels);
                    progressText = processDialog.findViewById(R.id.txtprogress);
                    progressView = processDialog.findViewById(R.id.circleView);
                    // A maximum of 100 matches the percentage values set in onProgress.
                    progressView.setMaxValue(100.0F);
                    processDialog.show();
                }

                @Override
                public void onProgress(String s) {
                    // progress is read from the time part of the encoder's "frame=..." output line
                    if (s.startsWith("frame")) {
                        // With the spaces removed, the hours, minutes and seconds sit eleven to three
                        // characters before "bitrate". For example, "...time=00:00:07.50" gives
                        // "00:00:07".
                        String[] parts = s.replace(" ", "").split("bitrate");
                        // Only the text before "bitrate" is kept, and its length is used to count
                        // back from the end.
                        int length = parts[0].length();
                        String time = parts[0].substring(length - 11, length - 3);
                        String[] hms = time.split(":");
                        // For example, "01:02:07" gives 3600 + 120 + 7 = 3727 seconds.
                        long done = Integer.parseInt(hms[0]) * 3600L + Integer.parseInt(hms[1]) * 60
                                + Integer.parseInt(hms[2]);

                        // The seconds done are multiplied by 100 and divided by the duration,
                        // also in seconds, to give a percentage.
                        if (done * 100 / getDuration() != 0) {
                            // With a duration of 10 and 7 seconds done, 7 * 100 / 10 gives 70,
                            // shown as "70%". Updates that would read 0 are skipped by the check
                            // above.
                            progressText.setText(done * 100 / getDuration() + "%");
                            // Float division keeps the fraction for the ring: 7 * 100 / 30 gives
                            // about 23.3 here, while the text shows 23.
                            progressView.setValue((float) (done * 100) / getDuration());
                        }
                    }
                }

                @Override
                public void onFailure(String s) {
                    // Only the flag and a toast are set here; dismissing the dialog and returning
                    // the result are left to onFinish.
                    renderFailed = true;
                    Toast.makeText(TrimmingActivity.this, "Something went wrong..", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {
                    renderFailed = false;
                }

                @Override
                public void onFinish() {
                    // The output path is scanned so media apps can find it. The scan runs even
                    // after a failure, and the completion callback does nothing.
                    MediaScannerConnection.scanFile(TrimmingActivity.this, new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
                    processDialog.dismiss();
                    // Only a render that ended well is handed back; after a failure the screen stays.
                    if (renderFailed)
                        return;
                    // The output path goes back only through StorageUtils.shareVideoPath; the
                    // result carries no intent data.
                    StorageUtils.shareVideoPath = outputPath;
                    setResult(RESULT_OK);
                    finish();

                }
            });
        } catch (CommandAlreadyRunningException e) {

        }
    }

    private long getDuration() {
        return duration;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the leave animation when the system back key closes the screen. The back and
        // choose-another buttons call finish without it.
        overridePendingTransition(R.anim.leave_transition, 0);
    }

    /**
     * Takes the old sticker out of edit mode before putting the new one in, so only one sticker is
     * ever in edit mode.
     */
    private void setSelectedSticker(StickerView sticker) {

        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);

    }

    /**
     * Opens the image chooser. The picked image comes back to onActivityResult with request code
     * 25.
     */
    public void clickText(View view) {
        openImagePicker();
    }

    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 25 ties the chooser result to the crop step in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 25);
    }

    private void hideStickerIcons() {
        for (int i = 0; i < stickerViewIds.size(); i++) {

            View v = stickerLayout.findViewById(stickerViewIds.get(i));

            if (v instanceof ImageView) {
                ((ImageView) v).setVisibility(View.GONE);
            }
        }
    }

    private ImageCropper resizeForCrop(ImageCropper uCrop) {
        // Keeps the source aspect ratio and caps each side at 1440 pixels, so a 4000x3000 photo
        // comes back at most 1440x1080.
        return uCrop.useSourceAspectRatio().withMaxResultSize(1440, 1440);
    }

    private ImageCropper applyCropOptions(ImageCropper uCrop) {
        ImageCropper.Options options = new ImageCropper.Options();
        // The crop result is written as JPEG.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        return uCrop.withOptions(options);
    }


    // adds the cropped image as a new sticker
    private void handleCropResult(Intent result) {
        Uri resultUri = ImageCropper.getOutput(result);
        Bitmap bitmap = null;
        if (resultUri != null) {
            try {
                // If the image can't be read, a toast shows and no sticker is added.
                bitmap = MediaStore.Images.Media.getBitmap(this.getApplicationContext().getContentResolver(), resultUri);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong..", Toast.LENGTH_SHORT).show();
                return;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
            final StickerView sticker = new StickerView(this);
            sticker.setBitmap(bitmap);


            // Each sticker fills the whole layer and is centred. Because it is added last, a new
            // sticker sits above the earlier ones.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

            stickerLayout.addView(sticker, params);
            stickerViews.add(sticker);
            setSelectedSticker(sticker);

            sticker.setOperationListener(new StickerView.OperationListener() {

                @Override
                public void onDeleteClick() {

                    // Deleting removes the sticker from both the order list and the layer.
                    stickerViews.remove(sticker);

                    stickerLayout.removeView(sticker);

                }

                @Override
                public void onTop(StickerView sticker) {
                    // Moves the sticker to the end of stickerViews, the top of the order. A
                    // sticker at index 0 of 3 moves to index 2, and one already last is left where
                    // it is.
                    int currentIndex = stickerViews.indexOf(sticker);
                    if (currentIndex != stickerViews.size() - 1) {
                        StickerView topSticker = (StickerView) stickerViews.remove(currentIndex);
                        stickerViews.add(stickerViews.size(), topSticker);
                    }
                }

                @Override
                public void onEdit(StickerView sticker) {
                    // Edit mode passes from the current sticker to the tapped one, the same way
                    // setSelectedSticker does it.
                    selectedSticker.setInEdit(false);
                    selectedSticker = sticker;
                    selectedSticker.setInEdit(true);
                }
            });
        }
    }

    private void handleCropError(Intent result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled here, so a cancelled chooser or crop does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 25:

                    if (data != null) {
                        Uri selectedMediaUri = data.getData();
                        // Every crop goes to the same cache file, so each new crop replaces the
                        // previous one. handleCropResult reads it as soon as the crop returns.
                        File destinationFile = new File(getCacheDir(), "crop_temp.png");
                        ImageCropper uCrop = ImageCropper.of(selectedMediaUri, Uri.fromFile(destinationFile));
                        uCrop = resizeForCrop(uCrop);
                        uCrop = applyCropOptions(uCrop);
                        // The cropper returns with ImageCropper.REQUEST_CROP, which is handled in
                        // the next case.
                        uCrop.start(TrimmingActivity.this);
                    } else {
                        Toast.makeText(this, "Something went wrong..", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // The crop result becomes a new sticker.
                case ImageCropper.REQUEST_CROP:

                    handleCropResult(data);
                    break;
            }
        }

        // Crop errors come back with their own result code, so they are checked apart from
        // RESULT_OK.
        if (resultCode == ImageCropper.RESULT_ERROR) {
            handleCropError(data);
        }
    }

}
