/*
 * Sorts the activity's fileList on a worker thread by name (mode 0), size (mode 1) or modified
 * date (mode 2). The activity's progress dialog is shown before the sort; afterwards, back on the
 * UI thread, the list is refreshed and the dialog dismissed. Any other mode leaves the order
 * unchanged but still refreshes. The list is reordered in place.
 */
package videoeditor.videopephoto.minepicker.activity;

import android.os.AsyncTask;

import java.util.Collections;

class SortTask extends AsyncTask<String, Void, Void> {
    final PickMineActivity activity;
    final int sortMode;

    SortTask(PickMineActivity activity, int sortMode) {
        this.activity = activity;
        this.sortMode = sortMode;
    }

    @Override
    protected Void doInBackground(String... params) {
        return sortInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSortFinished(result);
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground, so the dialog is already
        // visible for the whole sort.
        activity.progressDialog.show();
        super.onPreExecute();
    }

    protected Void sortInBackground(String... params) {
        if (sortMode == 0) {
            try {
                Collections.sort(activity.fileList, new NameComparator(this));
            } catch (Exception exception) {

            }
        } else if (sortMode == 1) {
            Collections.sort(activity.fileList, new FileSizeComparator(this));
        } else if (sortMode == 2) {
            try {
                Collections.sort(activity.fileList, new ModifiedDateComparator(this));
            } catch (Exception exception) {

            }
        }
        return null;
    }

    protected void onSortFinished(Void result) {
        super.onPostExecute(result);
        this.activity.refreshList();
        activity.progressDialog.dismiss();
    }
}
