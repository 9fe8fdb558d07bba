/*
 * Shows a one-column list of the video files found in the folder named after the app under the
 * storage root. The activity serves as both the row-tap listener and the delete listener. A tap
 * stores the chosen path in a shared static field and then opens ShareActivity, which reads it.
 * After each deletion the adapter reports how many videos remain, and the empty-state text follows
 * that count.
 */
package videoeditor.videopephoto.activitiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import unnamed.MyCreationVideoAdapter;
import unnamed.StorageUtils;

import videoeditor.videopephoto.R;

/**
 * Lists the videos in the app folder; a row opens the video in the share screen.
 */
public class MyCreationVideoActivity extends Activity implements MyCreationVideoAdapter.ItemClickListener,
        MyCreationVideoAdapter.DeleteListener {

    private ArrayList<String> videos;
    private View noVideoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation_video);
        noVideoText = findViewById(R.id.txtNoVideo);
        videos = StorageUtils.listMediaFiles(new File(StorageUtils.storageRoot, getString(R.string.app_name)), "video");
        RecyclerView videoList = findViewById(R.id.rvMyCreation);
        videoList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // The adapter gets the same list object the activity holds, so a position it reports
        // indexes straight into videos.
        videoList.setAdapter(new MyCreationVideoAdapter(videos, this, this, this));
        // The delete callback is reused at start-up to show or hide the empty-state text for the
        // initial count.
        onDeleted(videos.size());
    }

    @Override
    public void onItemClick(View view, int position) {
        // The path must be stored before the next screen starts, because ShareActivity reads this
        // static field in its onCreate.
        StorageUtils.shareVideoPath = videos.get(position);
        startActivity(new Intent(this, ShareActivity.class));
    }

    @Override
    public void onDeleted(int remaining) {
        noVideoText.setVisibility(remaining == 0 ? View.VISIBLE : View.GONE);
    }
}
