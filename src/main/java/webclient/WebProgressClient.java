/*
 * Updates a WebActivity's progress bar, title and load state from WebView events. Before granting
 * geolocation to a web origin, it asks the user in a dialog. Progress above 50 calls
 * updateLoadState on each update, and a title containing "error" marks the load as failed.
 */
package webclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.almefen.sound.show.ui.privacy.WebActivity;

public class WebProgressClient extends WebChromeClient {
    public final WebActivity activity;

    public WebProgressClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String str, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(str, callback);
        // A finishing activity cannot host the dialog, so the request is denied at once. The final
        // false in every invoke means the answer is not retained.
        if (activity.isFinishing()) {
            callback.invoke(str, false, false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(str + " wants to use your device location.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(str, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(str, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(str, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Example: at 30 only the bar moves; at 60 and at 100 updateLoadState runs, and only at
        // 100 is the bar hidden.
        if (newProgress > 50) {
            activity.updateLoadState();
        }
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        if (!TextUtils.isEmpty(str)) {
            activity.setTitle(str);
            // Lowercasing makes the match case-insensitive, so "Network ERROR" sets loadError; a
            // null or empty title leaves both the title and the flag unchanged.
            if (str.toLowerCase().contains("error")) {
                activity.loadError = true;
                activity.updateLoadState();
            }
        }
    }
}
