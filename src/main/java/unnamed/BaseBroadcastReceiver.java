package unnamed;

import android.content.BroadcastReceiver;

/**
 * The common base of the app's broadcast receivers.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
}
