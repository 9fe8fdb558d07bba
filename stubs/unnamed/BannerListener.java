/*
 * Ad service stand-in (not rebuilt): the callbacks of a banner or interstitial load.
 */
package unnamed;

public abstract class BannerListener {

    public void onLoaded() {
    }

    public void onFailed(int errorCode) {
    }

    public void onOpened() {
    }

    public void onClosed() {
    }
}
