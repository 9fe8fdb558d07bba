/*
 * Ad service stand-in (not rebuilt): an interstitial that loads later on the main looper and, when
 * shown, reports that it opened and then closed.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerListener listener = new BannerListener() {
    };
    private boolean loaded;

    public Interstitial(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadRequest(BannerRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onOpened();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onClosed();
            }
        });
    }
}
