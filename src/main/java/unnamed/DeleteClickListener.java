/*
 * Handles a tap on a row's delete icon by asking for confirmation. DELETE passes this listener,
 * with its holder, to ConfirmDeleteListener, and CANCEL just closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final MyCreationVideoAdapter.VideoViewHolder holder;
    final MyCreationVideoAdapter adapter;


    DeleteClickListener(MyCreationVideoAdapter.VideoViewHolder holder, MyCreationVideoAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.holder.owner.activity);
        dialog.setMessage("Are you sure to delete this video?");
        // Non-cancellable, so back or an outside tap can't close it; one of the two buttons must
        // be chosen.
        dialog.setCancelable(false);
        dialog.setPositiveButton("DELETE",(new ConfirmDeleteListener(this)));
        dialog.setNegativeButton("CANCEL",(new CancelDeleteListener(this)));
        dialog.create().show();

    }
}
