/*
 * Backs the confirm dialog's CANCEL button: it only dismisses the dialog, so the file and the list
 * stay as they are.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteClick;

    CancelDeleteListener(DeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
