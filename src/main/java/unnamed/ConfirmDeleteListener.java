package unnamed;

import android.content.DialogInterface;

import java.io.File;

/**
 * Deletes the file behind the clicked row, then drops it from the adapter's list.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteClickListener deleteClick;

    ConfirmDeleteListener(DeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        File file = new File(this.deleteClick.holder.owner.items.get(this.deleteClick.holder.getAdapterPosition()));
        // If the file is already gone or can't be deleted, the list entry is kept and no listener
        // is told; the dialog still closes.
        if (file.exists() && file.delete()) {
            // The position is read again after deleting, so it must still point at the same row.
            this.deleteClick.holder.owner.items.remove(this.deleteClick.holder.getAdapterPosition());
            this.deleteClick.holder.owner.notifyDataSetChanged();
            this.deleteClick.holder.owner.deleteListener.onDeleted(this.deleteClick.holder.owner.items.size());
        }
        dialogInterface.dismiss();
    }
}
