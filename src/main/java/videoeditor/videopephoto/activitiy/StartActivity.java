/*
 * Sets up the start screen and wires the privacy link to WebActivity. If the network is available,
 * it places the home and app-list fragments at once. Otherwise it registers a connectivity
 * receiver, and the fragments are added only when onNetworkAvailable runs while that receiver is
 * still registered. The receiver field also tells onDestroy whether there is anything to
 * unregister.
 */
package videoeditor.videopephoto.activitiy;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import unnamed.AppData;
import unnamed.AppListFragment;
import unnamed.HomeFragment;

import videoeditor.videopephoto.R;
import videoeditor.videopephoto.global.ConnectivityChangeReceiver;

/**
 * The launcher: shows the home screen and the app grid, or waits for the network to show them.
 */
public class StartActivity extends Activity {

    private ConnectivityChangeReceiver connectivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.txtPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, WebActivity.class));
            }
        });
        if (AppData.isNetworkAvailable(this)) {
            showScreens();
        } else {
            connectivityReceiver = new ConnectivityChangeReceiver(this);
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void onNetworkAvailable() {
        // The null check makes extra calls harmless: the screens are added only once, and the
        // receiver is never unregistered twice, which would throw IllegalArgumentException.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            // Clearing the field keeps onDestroy from unregistering a receiver that is already
            // gone.
            connectivityReceiver = null;
            showScreens();
        }
    }

    private void showScreens() {
        // Both fragments are swapped in by one transaction, so they appear together.
        getFragmentManager().beginTransaction()
                .replace(R.id.homeContainer, new HomeFragment())
                .replace(R.id.appListContainer, new AppListFragment())
                .commit();
    }

    @Override
    protected void onDestroy() {
        // The receiver is still registered only if the network never became available while this
        // screen was open.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }
}
