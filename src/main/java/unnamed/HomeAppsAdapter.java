/*
 * Feeds a RecyclerView with one cell per entry in three parallel lists: links, thumbnails and
 * names. The item count comes from names, so the other two lists must be at least as long.
 * onBindViewHolder loads the thumbnail with Glide, using a placeholder, and sets the name. Each
 * holder listens for taps on its own cell. It reads the link at its current adapter position, so
 * the tapped item is found even after the cells have been rebound.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videoeditor.videopephoto.R;

/**
 * One cell per app on the home screen, with its icon and name; a tap opens the app's link.
 */
public class HomeAppsAdapter extends RecyclerView.Adapter<HomeAppsAdapter.AppViewHolder> {

    Activity activity;
    ArrayList<String> links;
    ArrayList<String> thumbnails;
    ArrayList<String> names;

    public HomeAppsAdapter(Activity activity, ArrayList<String> links, ArrayList<String> thumbnails,
                           ArrayList<String> names) {
        this.activity = activity;
        this.links = links;
        this.thumbnails = thumbnails;
        this.names = names;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is built over the same item_app layout that AppGridAdapter uses, so both
        // adapters expect the same icon and name ids.
        return new AppViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        Glide.with(activity).load(thumbnails.get(position))
                .placeholder(R.mipmap.appicon)
                .into(holder.iconView);
        holder.nameText.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView nameText;

        public AppViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.imgAppIcon);
            nameText = view.findViewById(R.id.txtAppName);
            // One listener per holder serves every position the holder is later bound to. The
            // position is looked up when the tap happens, not captured here.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(getAdapterPosition())));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        }
    }
}
