package unnamed;

import android.view.View;

/**
 * Opens a confirmation dialog before deleting; the dialog cannot be dismissed by tapping outside
 * it.
 */
class DeleteClickListener implements View.OnClickListener {

    final MyCreationVideoAdapter.VideoViewHolder holder;
    final MyCreationVideoAdapter adapter;


    DeleteClickListener(MyCreationVideoAdapter.VideoViewHolder holder, MyCreationVideoAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        fu.__ dialog = new fu.__(this.holder.owner.activity);
        dialog.$("Are you sure to delete this video?");
        // Passing false keeps the dialog open until one of its two buttons is pressed.
        dialog.___8(false);
        dialog.___7("DELETE",(new ConfirmDeleteListener(this)));
        dialog.$("CANCEL",(new CancelDeleteListener(this)));
        dialog.$().show();

    }
}
