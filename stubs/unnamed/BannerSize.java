/*
 * Ad service stand-in (not rebuilt): the one banner size the app asks for, 320 x 50 dp.
 */
package unnamed;

public enum BannerSize {
    STANDARD
}
