/*
 * Ad service stand-in (not rebuilt): an ad request carries nothing here.
 */
package unnamed;

public class BannerRequest {

    public static class Builder {
        public BannerRequest build() {
            return new BannerRequest();
        }
    }
}
