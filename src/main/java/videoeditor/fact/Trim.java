/*
 * Builds its own vertical layout in code: a VideoView that takes all the spare height, an
 * information line that starts hidden, and two seek bars for the start and the end. setVideoURI
 * sets the bars' maximum to the video's length in whole seconds. Dragging either bar runs
 * onProgressChanged, which pulls the other bar along so the start never passes the end. Moving the
 * start bar also seeks the video. Callers read the chosen range through getLeftPos, getRightPos
 * and getDifference.
 */
package videoeditor.fact;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;

/**
 * Shows a video with two bars that pick the start and the end of a range, in seconds. Until the
 * video's length is known the range is empty.
 */
public class Trim extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final VideoView videoView;
    private final TextView informationText;
    private final SeekBar leftBar;
    private final SeekBar rightBar;

    public Trim(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        informationText = new TextView(context);
        informationText.setVisibility(GONE);
        addView(informationText);
        leftBar = new SeekBar(context);
        rightBar = new SeekBar(context);
        for (SeekBar bar : new SeekBar[]{leftBar, rightBar}) {
            // With a maximum of zero both bars sit at 0, so getDifference returns 0 until a URI is
            // given.
            bar.setMax(0);
            bar.setOnSeekBarChangeListener(this);
            addView(bar);
        }
    }

    /**
     * Reads the video's length, in whole seconds, and selects all of it.
     */
    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String durationMillis;
        try {
            retriever.setDataSource(getContext(), uri);
            durationMillis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                // A failure to release is only printed. The length already read is still applied,
                // while an exception from setDataSource still propagates after the release.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Missing duration metadata gives a length of 0. Otherwise the milliseconds are truncated
        // to whole seconds: "95480" becomes 95.
        int seconds = durationMillis == null ? 0 : (int) (Long.parseLong(durationMillis) / 1000);
        leftBar.setMax(seconds);
        rightBar.setMax(seconds);
        // The start bar is reset first, then the end bar moves to the new maximum. Both
        // setProgress calls go through onProgressChanged, which seeks the video to 0 and refreshes
        // the text.
        leftBar.setProgress(0);
        rightBar.setProgress(seconds);
        showInformation();
    }

    public void setVideoInformationVisibility(boolean visible) {
        informationText.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getLeftPos() {
        return leftBar.getProgress();
    }

    public int getRightPos() {
        return rightBar.getProgress();
    }

    public int getDifference() {
        return getRightPos() - getLeftPos();
    }

    private void showInformation() {
        // With a 95-second video and the full range selected, this reads "0s - 95s of 95s".
        informationText.setText(getLeftPos() + "s - " + getRightPos() + "s of " + rightBar.getMax() + "s");
    }

    /**
     * Keeps the start at or before the end, and shows the frame at the start.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // If the end bar is pulled from 10 down to 4 with the start at 10, the start is set to 4.
        // That re-enters this method for the start bar, where 4 > 4 is false, so the recursion
        // stops. The re-entry also seeks the video to 4000 ms.
        if (bar == leftBar && progress > getRightPos()) {
            rightBar.setProgress(progress);
        } else if (bar == rightBar && progress < getLeftPos()) {
            leftBar.setProgress(progress);
        }
        if (bar == leftBar) {
            // Bar positions are in seconds and VideoView.seekTo takes milliseconds.
            videoView.seekTo(progress * 1000);
        }
        showInformation();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
