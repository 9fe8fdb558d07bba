/*
 * Takes its input from a static path set by the screen that opened it, not from the intent. It
 * plays that video at once. The share button wraps the same file in a FileProvider content URI and
 * offers it through a system chooser.
 */
package videoeditor.videopephoto.activitiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

import unnamed.StorageUtils;

import videoeditor.videopephoto.R;

/**
 * Plays the video at StorageUtils.shareVideoPath and shares it.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        VideoView videoView = findViewById(R.id.videoView);
        // The path is read only here and in the click handler, so the caller must set
        // shareVideoPath before starting this activity.
        videoView.setVideoPath(StorageUtils.shareVideoPath);
        videoView.start();
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                // The authority string must match the provider declared for the app, or
                // getUriForFile throws IllegalArgumentException.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this,
                        "videoeditor.videopephoto.provider", new File(StorageUtils.shareVideoPath)));
                // The receiving app gets temporary read access to the content URI. Without this
                // grant it cannot open the stream.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share video"));
            }
        });
    }
}
