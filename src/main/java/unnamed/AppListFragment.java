/*
 * Shows a grid of apps whose names, icons, links and banners come from a JSON list fetched on a
 * background thread. Results go into AppData's static grid lists, so a later view of this fragment
 * reuses them instead of fetching again. After a fetch, setupGrid builds an adapter over those
 * lists and attaches it on the UI thread, and a tap on a cell opens that cell's link.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import videoeditor.videopephoto.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppListFragment extends Fragment {

    private GridView appGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        appGrid = view.findViewById(R.id.gvAppAdList);
        // The static lists outlive the fragment, so non-empty names mean an earlier fetch finished
        // and the grid is built straight from them.
        if (AppData.gridNames.size() > 0)
            setupGrid();
        else
            loadApps();
        return view;
    }

    private void loadApps() {
        AppData.gridIconLinks.clear();
        AppData.gridLinks.clear();
        AppData.gridNames.clear();

        // Android forbids network calls on the main thread, so the request and the parsing run on
        // this worker thread.
        final Thread appListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback runs synchronously on this worker thread. The URL comes from
                // SecureEnvironment, and no Authorization header is sent because useToken is
                // false.
                HttpHelper.httpGet("",
                        "",
                        false,
                        new HttpHelper.HttpCallback() {
                            @Override
                            public void onSuccess(int status, String result) {
                                try {
                                    JSONObject resultObject = new JSONObject(result);
                                    JSONArray jsonArray = resultObject.getJSONArray("data");
                                    // Each array element adds one entry to every grid list at the
                                    // same index. A missing key throws JSONException, which ends
                                    // the loop: entries added before it stay, and setupGrid is not
                                    // reached, so the grid gets no adapter.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String appName = jsonObject.getString("application_name");
                                        String appLink = jsonObject.getString("application_link");
                                        String appThumbnail = jsonObject.getString("icon_link");
                                        String appBanner = jsonObject.getString("banner");
                                        AppData.gridIconLinks.add(appThumbnail);
                                        AppData.gridNames.add(appName);
                                        AppData.gridLinks.add(appLink);
                                        AppData.gridBanners.add(appBanner);
                                    }
                                    setupGrid();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A failed request leaves the lists empty and the grid without an
                            // adapter; the next onCreateView sees no names and fetches again.
                            @Override
                            public void onError(int status, String result) {

                            }
                        },
                        SecureEnvironment.getString("api_main_x"));
            }
        });
        appListThread.start();
    }

    private void setupGrid() {
        // A fetch can end after the fragment has left its activity; the next view then shows the
        // kept lists.
        final Activity activity = getActivity();
        if (activity == null)
            return;
        final AppGridAdapter adapter = new AppGridAdapter(activity, AppData.gridLinks, AppData.gridIconLinks,
                AppData.gridNames, AppData.gridBanners);
        // After a fetch, setupGrid is reached from the worker thread, and views may only be
        // changed on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appGrid.setAdapter(adapter);
            }
        });

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes gridLinks, which lines up with the adapter's cells
                // because the lists were filled in step.
                Uri uri = Uri.parse(AppData.gridLinks.get(position));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // ActivityNotFoundException means no installed app handles the link, so a
                    // toast is shown instead.
                    Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
