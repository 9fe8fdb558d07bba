/*
 * Lists saved video files by absolute path in a RecyclerView, each row showing a Glide preview and
 * the file name. Each holder keeps the adapter as owner, which DeleteClickListener and
 * ConfirmDeleteListener use to reach the path list, activity and DeleteListener when a row is
 * deleted. Row taps go to ItemClickListener with the row's current position, and the share icon
 * sends the file through a FileProvider URI.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import videoeditor.videopephoto.R;

public class MyCreationVideoAdapter extends RecyclerView.Adapter<MyCreationVideoAdapter.VideoViewHolder> {

    /**
     * Full file paths; bindVideo, the share action and deletion all index into this list by
     * adapter position.
     */
    ArrayList<String> items;
    Activity activity;
    ItemClickListener itemClickListener;
    DeleteListener deleteListener;

    public MyCreationVideoAdapter(ArrayList<String> items, Activity activity, ItemClickListener itemClickListener,
                                  DeleteListener deleteListener) {
        this.items = items;
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.deleteListener = deleteListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoHolder(parent, viewType);
    }

    public VideoViewHolder createVideoHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_creation_video, parent, false);

        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindVideo(holder, position);
    }

    public void bindVideo(VideoViewHolder holder, int position) {
        // Glide loads the preview from the local file URI and shows the app icon placeholder until
        // it is ready.
        Glide.with(activity).load(Uri.fromFile(new File(items.get(position))))
                .placeholder(R.mipmap.appicon)
                .into(holder.iconView);
        // Only the last path segment is shown, e.g. /x/clip.mp4 appears as clip.mp4.
        String itemName = new File(items.get(position)).getName();
        holder.nameText.setText(itemName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final MyCreationVideoAdapter owner;
        ImageView iconView;
        ImageView deleteButton;
        ImageView shareButton;
        TextView nameText;
        TextView timeText;
        LinearLayout containerLayout;

        public VideoViewHolder(View view) {
            super(view);
            // Kept so the separate delete listener classes can reach this adapter's fields through
            // the holder.
            owner = MyCreationVideoAdapter.this;

            iconView = view.findViewById(R.id.imgIcon);
            deleteButton = view.findViewById(R.id.imgDelete);
            shareButton = view.findViewById(R.id.imgShare);
            nameText = view.findViewById(R.id.txtName);
            timeText = view.findViewById(R.id.txtTime);
            containerLayout = view.findViewById(R.id.ll_msin);

            deleteButton.setOnClickListener(new DeleteClickListener(this, MyCreationVideoAdapter.this));
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is looked up at tap time by current position, since holders are
                    // reused across rows.
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // The authority must match a FileProvider declared in the app manifest,
                        // and the file must lie under its configured paths, or getUriForFile
                        // throws. The catch turns that failure, or a missing share target, into a
                        // toast.
                        Uri uri = FileProvider.getUriForFile(activity,
                                "videoeditor.videopephoto.provider", new File(items.get(getAdapterPosition())));
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        // The stream extra carries the content URI; the text extra adds the app
                        // name and its store page address.
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "Something went wrong..", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the position as of the tap, so the listener indexes the list as it currently
            // stands.
            itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Receives the number of videos left after a deletion, e.g. 0 once the last file is removed.
     */
    public interface DeleteListener {
        void onDeleted(int remaining);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
