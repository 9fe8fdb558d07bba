/*
 * Shows the page at AppData.privacyUrl in a full-width, zoomable WebView with JavaScript on, and
 * closes on the back button or the system back key. Web links stay inside the view, any other
 * scheme is handed to the system as a view intent, and load errors appear as a toast.
 */
package videoeditor.videopephoto.activitiy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.AppData;

import videoeditor.videopephoto.R;

public class WebActivity extends Activity {
    WebView webView;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        webView = findViewById(R.id.wvPrivacyPolicy);
        backButton = findViewById(R.id.backWeb);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Scale 1 with overview mode and a wide viewport makes the page open zoomed out to the
        // full width of its layout; pinch zoom stays on while the on-screen zoom buttons are
        // hidden.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https URLs itself; a link such as
                // "mailto:" or "tel:" goes to the else branch instead.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else {
                    // non-web links are handed to another app; without one only a toast shows
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        WebActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(WebActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                    // True tells the WebView not to load the URL, whether or not another app took
                    // it.
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The description is the error text the WebView passes for the failed load.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();


            }
        });
        // Loading starts only after the client is set, so the first page also goes through the
        // link and error rules above.
        webView.loadUrl( AppData.privacyUrl );
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
