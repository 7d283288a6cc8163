package webclient;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almefen.sound.show.ui.privacy.WebActivity;

import java.net.URISyntaxException;

public class WebNavigationClient extends WebViewClient {
    public final WebActivity activity;

    public WebNavigationClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (this.activity.loadError) {
            this.activity.updateLoadState();
        } else {
            this.activity.updateLoadState();
        }
    }

    /**
     * This overload also fires for subresource failures, so only a failure of the main frame marks
     * the page as errored.
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        if (webResourceRequest.isForMainFrame()) {
            this.activity.loadError = true;
            this.activity.updateLoadState();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            if (url.startsWith("intent://")) {
                try {
                    // Clearing the component and selector and adding BROWSABLE lets only browsable
                    // activities resolve the parsed intent, and the intent is started only if at
                    // least one matches.
                    Intent parseUri = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    parseUri.addCategory("android.intent.category.BROWSABLE");
                    parseUri.setComponent(null);
                    parseUri.setSelector(null);
                    if (this.activity.getPackageManager().queryIntentActivities(parseUri, 0).size() > 0) {
                        this.activity.startActivityIfNeeded(parseUri, -1);
                    }
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            // Non-http schemes such as tel: or mailto: are sent as ACTION_VIEW, and the URL is
            // consumed even if the start fails.
            if (!url.startsWith("http")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this.activity.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return true;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Loading http(s) manually while returning true keeps the navigation inside this WebView.
        if (url.startsWith("https") || url.startsWith("http")) {
            webView.loadUrl(url);
        }
        return true;
    }

    /**
     * This older overload carries no request, so any reported error marks the page failed.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        this.activity.loadError = true;
        this.activity.updateLoadState();
    }
}
