/*
 * Builds the home screen: optional banner and interstitial ads, a three-column grid of other apps,
 * and buttons that open the media picker, the user's saved videos and the store page for this app.
 * The app list comes from a worker-thread fetch that also stores the ad unit ids and the developer
 * and privacy links in static fields, which later views read. On Android 6 and later, picker and
 * saved-videos taps need storage read permission, and onRequestPermissionsResult resumes the
 * tapped action once it is granted. Returning from the picker with a result opens the share
 * screen.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import videoeditor.videopephoto.R;
import videoeditor.videopephoto.activitiy.MyCreationVideoActivity;
import videoeditor.videopephoto.activitiy.ShareActivity;
import videoeditor.videopephoto.minepicker.activity.PickMineActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment {

    RecyclerView appList;
    HomeAppsAdapter adapter;

    LinearLayout shareLayout;
    LinearLayout startLayout;
    LinearLayout rateLayout;

    /**
     * Stays null when no interstitial id is stored, and showInterstitial checks for that before
     * use.
     */
    private Interstitial interstitialAd;
    private BannerView bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        // Ad ids are set only by loadAppList's callback. On the first view in a process they are
        // still empty, so ads show only on views built after a fetch whose adsstatus was true.
        if (!(StorageUtils.interstitialAdId == null || StorageUtils.interstitialAdId.equals(""))) {
            interstitialAd = createInterstitial();
            loadInterstitial();
        }
        if (!(StorageUtils.bannerAdId == null || StorageUtils.bannerAdId.equals(""))) {
            bannerAd = new BannerView(getActivity());
            bannerAd.setAdSize(BannerSize.STANDARD);
            bannerAd.setAdUnitId(StorageUtils.bannerAdId);

            final RelativeLayout adLayout = view.findViewById(R.id.loutadMobView);
            adLayout.addView(bannerAd);
            BannerRequest adRequest = new BannerRequest.Builder()
                    .build();
            bannerAd.loadRequest(adRequest);
            // Shows the ad container once a banner has loaded and removes it from the layout on
            // failure, so a failed ad leaves no empty gap.
            bannerAd.setAdListener(new BannerListener() {
                @Override
                public void onLoaded() {
                    super.onLoaded();
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(int errorCode) {
                    super.onFailed(errorCode);
                    adLayout.setVisibility(View.GONE);
                }
            });
        }

        AppData.thumbnailLinks.clear();
        AppData.appNames.clear();
        AppData.appLinks.clear();
        if (AppData.appNames.size() > 0)
            setupAdapter();
        else
            loadAppList();

        // appList is assigned after the fetch starts. setupAdapter posts its setAdapter call from
        // the worker thread to the UI thread, which is still busy running this method, so that
        // call runs only after this assignment.
        appList = view.findViewById(R.id.hvApplist);
        shareLayout = view.findViewById(R.id.shareLayout);
        startLayout = view.findViewById(R.id.startLayout);
        rateLayout = view.findViewById(R.id.rateLayout);

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 6 the storage permission is granted at install, so the picker
                // opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        openPicker();
                    } else if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // Request code 100 marks the picker; onRequestPermissionsResult uses it to
                        // open the picker once access is granted.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                    }
                } else {
                    openPicker();
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        openMyCreations();
                    } else if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // Code 99 marks the saved-videos action, which onRequestPermissionsResult
                        // resumes.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 99);
                    }
                } else {
                    openMyCreations();
                }
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        // Fixed size lets the RecyclerView skip re-measuring itself when items change. The layout
        // manager below lays the apps out in three vertically scrolling columns.
        appList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        appList.setLayoutManager(layoutManager);
        return view;
    }

    private void openPicker() {
        // Request code 25 ties the picker's result to onActivityResult, which opens the share
        // screen when the picker returns RESULT_OK. The interstitial is shown over the picker if
        // one is loaded. The app folders are created right after, on this thread, before any
        // result can come back.
        Intent pick_intent = new Intent(getActivity(), PickMineActivity.class);
        startActivityForResult(pick_intent, 25);
        showInterstitial();
        createAppFolder();
    }

    private void openMyCreations() {
        createAppFolder();
        Intent creation_intent = new Intent(getActivity(), MyCreationVideoActivity.class);
        startActivity(creation_intent);
        showInterstitial();
    }

    private void createAppFolder() {
        // The app-name folder is made first, then its dot-prefixed images subfolder. Because
        // createFolder falls back to mkdirs, the second call would also create the parent on its
        // own.
        StorageUtils.createFolder(getString(R.string.app_name));
        StorageUtils.createFolder(getString(R.string.app_name) + "/" + StorageUtils.imagesFolder);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These codes match the requests made by the click listeners: 100 resumes the picker and
        // 99 the saved-videos screen.
        switch (requestCode) {
            case 100: {
                // grantResults is empty when the request is cancelled.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPicker();
                } else {
                    // A denial asks again only while the system would still show the request, so
                    // "don't ask again" ends it.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                    }
                }
                return;
            }
            case 99: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMyCreations();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 99);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other result code, returns here and nothing happens. Only a
        // result from request 25 opens ShareActivity, and the returned data is not passed along.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 25: {
                    Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
                    startActivity(shareIntent);
                    showInterstitial();
                    break;
                }
            }
        }
    }

    private void setupAdapter() {
        // May be called from the network thread, so the adapter is attached on the UI thread, and
        // only while the fragment still has its activity.
        final Activity activity = getActivity();
        if (activity == null)
            return;
        adapter = new HomeAppsAdapter(activity, AppData.appLinks, AppData.thumbnailLinks, AppData.appNames);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appList.setAdapter(adapter);
            }
        });
    }

    public void rateApp() {
        // The market scheme is handled by the device's store app. Without one, startActivity
        // throws ActivityNotFoundException and a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void loadAppList() {
        // Emptied so the parsed entries don't append onto an earlier fetch's list.
        AppData.thumbnailLinks.clear();
        AppData.appNames.clear();
        AppData.appLinks.clear();

        // The request and parsing run on this worker thread, since Android forbids network calls
        // on the main thread; HttpHelper calls back on the same thread.
        final Thread getAppListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpHelper.httpGet("",
                        "",
                        false,
                        new HttpHelper.HttpCallback() {
                            @Override
                            public void onSuccess(int status, String result) {
                                try {
                                    JSONObject resultObject = new JSONObject(result);
                                    JSONArray jsonArray = resultObject.getJSONArray("data");
                                    // Top-level keys are read before the loop. A missing one
                                    // throws JSONException before any app is added, so
                                    // setupAdapter is never reached.
                                    AppData.developerUrl = resultObject.getString("ac_link");
                                    AppData.privacyUrl = resultObject.getString("privacy_link");
                                    // When adsstatus is false, empty ids are stored, and the empty
                                    // checks in onCreateView then skip both ads on the next view.
                                    if (resultObject.getBoolean("adsstatus")) {
                                        StorageUtils.nativeAdId = resultObject.getString("gnative");
                                        StorageUtils.bannerAdId = resultObject.getString("gbanner");
                                        StorageUtils.interstitialAdId = resultObject.getString("ginterstitial1");
                                        StorageUtils.interstitialAdId2 = resultObject.getString("ginterstitial2");
                                    } else {
                                        StorageUtils.nativeAdId = "";
                                        StorageUtils.bannerAdId = "";
                                        StorageUtils.interstitialAdId = "";
                                        StorageUtils.interstitialAdId2 = "";
                                    }
                                    // Each element adds one entry at the same index in the three
                                    // lists. A missing key stops the loop: entries before it are
                                    // kept and setupAdapter is skipped.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String appName = jsonObject.getString("application_name");
                                        String appLink = jsonObject.getString("application_link");
                                        String appThumbnail = jsonObject.getString("icon_link");
                                        AppData.thumbnailLinks.add(appThumbnail);
                                        AppData.appNames.add(appName);
                                        AppData.appLinks.add(appLink);
                                    }
                                    setupAdapter();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A failed request changes nothing: the lists stay empty, the ad ids
                            // keep their values, and no adapter is set.
                            @Override
                            public void onError(int status, String result) {
                            }
                        },
                        SecureEnvironment.getString("client-secret"));
            }
        });
        getAppListThread.start();
    }


    /**
     * The listener reacts only to closing. It requests the next ad, so a later showInterstitial
     * can find one loaded.
     */
    private Interstitial createInterstitial() {
        Interstitial interstitial = new Interstitial(getActivity());
        interstitial.setAdUnitId(StorageUtils.interstitialAdId);
        interstitial.setAdListener(new BannerListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onLoaded() {
            }

            @Override
            public void onClosed() {
                loadInterstitial();
            }
        });

        return interstitial;
    }

    private void loadInterstitial() {
        BannerRequest adRequest = new BannerRequest.Builder()
                .build();
        interstitialAd.loadRequest(adRequest);
    }

    /**
     * Shows nothing when no ad is ready. Callers don't wait for one, so the navigation they just
     * started goes ahead without an ad.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
