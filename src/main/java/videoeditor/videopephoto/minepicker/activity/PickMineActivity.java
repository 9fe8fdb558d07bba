/*
 * Collects video files from the whole tree under the storage root on a background task and shows
 * their names in a list. Three sort controls each start a SortTask with mode 0, 1 or 2. The
 * adapter is built over fileList itself, so both loading and sorting must change that list in
 * place and then call refreshList. A tap starts TrimmingActivity for a result, passing the file's
 * path. A successful result closes this screen with RESULT_OK as well.
 */
package videoeditor.videopephoto.minepicker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.FileInfo;
import unnamed.StorageUtils;
import unnamed.VideoExtensions;

import videoeditor.videopephoto.R;
import videoeditor.videopephoto.my_activity.TrimmingActivity;

/**
 * Lists the videos under the storage root, newest first; a tap opens the trimming screen.
 */
public class PickMineActivity extends Activity {

    /**
     * This is the adapter's backing list. Replacing the reference instead of editing it would
     * leave the adapter showing the old list.
     */
    ArrayList<FileInfo> fileList = new ArrayList<>();
    ProgressDialog progressDialog;
    private ArrayAdapter<FileInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_mine);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sorting..");
        // An ArrayAdapter would otherwise show FileInfo.toString(). The override keeps the
        // inflated TextView and sets the file name.
        adapter = new ArrayAdapter<FileInfo>(this, android.R.layout.simple_list_item_1, fileList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                return view;
            }
        };
        ListView listView = findViewById(R.id.lvVideoFiles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PickMineActivity.this, TrimmingActivity.class);
                intent.putExtra("videoPath", fileList.get(position).getPath());
                // Any RESULT_OK is passed up in onActivityResult, which does not check the request
                // code.
                startActivityForResult(intent, 1);
            }
        });
        // The sort modes are 0, 1 and 2, wired to the name, size and date controls.
        setSortClick(R.id.sortName, 0);
        setSortClick(R.id.sortSize, 1);
        setSortClick(R.id.sortDate, 2);
        // Loading starts on every create, so the list is empty until onPostExecute fills it.
        new FileLoader().execute();
    }

    private void setSortClick(int viewId, final int sortMode) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SortTask(PickMineActivity.this, sortMode).execute();
            }
        });
    }

    void refreshList() {
        adapter.notifyDataSetChanged();
    }

    static long getFileSize(File file) {
        // File.length() returns 0 for a file that does not exist or cannot be read, so such files
        // count as empty.
        return file.length();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Finds the video files in every folder under the storage root and shows them newest first.
     */
    class FileLoader extends AsyncTask<Void, Void, ArrayList<FileInfo>> {

        @Override
        protected ArrayList<FileInfo> doInBackground(Void... params) {
            ArrayList<FileInfo> videos = new ArrayList<>();
            // The search is depth-first from the storage root, and the whole list is sorted before
            // it reaches the main thread.
            findVideos(new File(StorageUtils.storageRoot), videos);
            Collections.sort(videos, new NewestFirstComparator(this));
            return videos;
        }

        private void findVideos(File folder, ArrayList<FileInfo> videos) {
            File[] files = folder.listFiles();
            // listFiles returns null for a path that is not a readable directory. That folder is
            // skipped rather than failing the whole scan.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    findVideos(file, videos);
                } else {
                    for (String extension : VideoExtensions.videoExtensions) {
                        // endsWith is case-sensitive, so whether "clip.MP4" matches depends on the
                        // case used in videoExtensions.
                        if (file.getName().endsWith(extension)) {
                            videos.add(new FileInfo(file.getName(), file.getPath()));
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(ArrayList<FileInfo> videos) {
            // This runs on the main thread. Clearing and refilling keeps the adapter's list
            // reference, and refreshList then redraws it.
            fileList.clear();
            fileList.addAll(videos);
            refreshList();
        }
    }
}
