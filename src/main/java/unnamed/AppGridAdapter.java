/*
 * Backs a grid of app cells from three parallel lists that the adapter keeps by reference rather
 * than copying. getCount takes the size from names alone, so links and iconLinks must be at least
 * as long as names, or getItem and getView throw IndexOutOfBoundsException. getView reuses a
 * recycled cell when the grid supplies one and inflates item_app otherwise. Glide shows the
 * placeholder icon until the remote icon loads.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videoeditor.videopephoto.R;

/**
 * One grid cell per app, with its icon and name; the fragment handles the taps.
 */
public class AppGridAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<String> links;
    ArrayList<String> iconLinks;
    ArrayList<String> names;

    public AppGridAdapter(Activity activity, ArrayList<String> links, ArrayList<String> iconLinks,
                          ArrayList<String> names, ArrayList<String> banners) {
        this.activity = activity;
        this.links = links;
        this.iconLinks = iconLinks;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the link at the same position, so a tap handler can read the target straight
        // from the adapter.
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_app, parent, false);
        Glide.with(activity).load(iconLinks.get(position))
                .placeholder(R.mipmap.appicon)
                .into((ImageView) view.findViewById(R.id.imgAppIcon));
        ((TextView) view.findViewById(R.id.txtAppName)).setText(names.get(position));
        return view;
    }
}
