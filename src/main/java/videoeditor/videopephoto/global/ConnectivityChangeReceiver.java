/*
 * When a broadcast arrives and AppData reports a network, calls onNetworkAvailable on the
 * StartActivity this receiver was built with. Built with the no-argument constructor or with any
 * other context, it does nothing on receive.
 */
package videoeditor.videopephoto.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppData;

import videoeditor.videopephoto.activitiy.StartActivity;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    Context context;
    public ConnectivityChangeReceiver() {
    }

    public ConnectivityChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppData.isNetworkAvailable(context)) {

            if(this.context instanceof  StartActivity)
            {
                StartActivity startActivity = (StartActivity)this.context;
                startActivity.onNetworkAvailable();
            }

        }
    }
}
