/*
 * Keeps web links inside the WebView and hands links with any other scheme to the system as a view
 * intent.
 */
package com.lanrorex.basebiz.hybird.dsbridge;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ActivityUtils;

public class H5WebViewClient extends WebViewClient {
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri != null) {
            String scheme = uri.getScheme();
            // The scheme is compared without regard to case, so "HTTPS" also loads in place; a
            // null scheme goes to the intent branch.
            if (scheme != null && ("http".equals(scheme.toLowerCase()) || "https".equals(scheme.toLowerCase()))) {
                view.loadUrl(uri.toString());
            } else {
                ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            // Returning true tells the WebView that this method has handled the load.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

}
