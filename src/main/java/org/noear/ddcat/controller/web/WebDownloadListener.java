/*
 * Handles downloads started in the page's web view by handing the url to another app through an
 * ACTION_VIEW intent started from the page. The user agent, content disposition, mime type and
 * length are not used.
 */
package org.noear.ddcat.controller.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class WebDownloadListener implements DownloadListener {
    private final WebPageFragment page;
    private WebDownloadListener(WebPageFragment page) {
        this.page = page;
    }

    public static DownloadListener create(WebPageFragment page) {
        return new WebDownloadListener(page);
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        page.startActivity(intent);
    }
}
