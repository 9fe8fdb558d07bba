package videoeditor.videopephoto.minepicker.activity;

import android.os.AsyncTask;

import java.util.Collections;

/**
 * Sorts activity.fileList off the UI thread and then refreshes the list. Mode 0 is by name, 1 by
 * size and 2 by date; any other value leaves the order as it is.
 */
class SortTask extends AsyncTask<String, Void, Void> {
    final PickMineActivity activity;
    final int sortMode;

    SortTask(PickMineActivity pickmineactivity, int i) {
        super();
        activity = pickmineactivity;
        sortMode = i;
    }

    @Override
    protected Void doInBackground(String... as) {
        return sortInBackground(as);
    }

    @Override
    protected void onPostExecute(Void void1) {
        onSortFinished(void1);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
        super.onPreExecute();
    }

    protected Void sortInBackground(String... as) {
        if (sortMode == 0) {
            try {
                // Any exception thrown while sorting is swallowed, so the list can end up partly
                // sorted or unchanged.
                Collections.sort(activity.fileList, new NameComparator(this));
            } catch (Exception exception) {

            }
        } else if (sortMode == 1) {
            // Unlike the other modes, an exception here is not caught.
            Collections.sort(activity.fileList, new FileInfoComparator(this));
        } else if (sortMode == 2) {
            try {
                Collections.sort(activity.fileList, new ModifiedDateComparator(this));
            } catch (Exception exception1) {

            }
        }
        return null;
    }

    protected void onSortFinished(Void void1) {
        super.onPostExecute(void1);
        // Runs on the UI thread after the sort, so refreshing the list adapter here is allowed.
        this.activity.refreshList();
        activity.progressDialog.dismiss();
    }
}
