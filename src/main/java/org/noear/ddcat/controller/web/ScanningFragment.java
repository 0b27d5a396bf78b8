package org.noear.ddcat.controller.web;

import android.text.TextUtils;
import android.util.Log;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.noear.ddcat.controller.BaseFragment;
import org.noear.ddcat.init.Codec;
import org.noear.ddcat.init.EventBus;

/**
 * Posts the decoded scan to the event named by callbackName, then closes.
 */
public class ScanningFragment extends BaseFragment implements ZBarScannerView.ResultHandler {

    public String callbackName;

    ZBarScannerView scannerView;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The handler is registered before the camera starts, so the first decoded frame has a
     * receiver.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        scannerView.setResultHandler(this);
        // Start camera on resume
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop camera on pause
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v("ScanningFragment", rawResult.getContents()); // Prints scan results
        Log.v("ScanningFragment", rawResult.getBarcodeFormat().getName()); // Prints the scan format (qrcode, pdf417 etc.)

        String uri = rawResult.getContents();
        // Text after "?sited=" (7 characters) is decoded, e.g. "x?sited=abc" yields
        // Codec.decode("abc"). Other contents pass through unchanged.
        int idx = uri.indexOf("?sited=");
        if (idx >= 0) {
            uri = uri.substring(idx + 7);
            uri = Codec.decode(uri);
        }

        Log.v("ScanningFragment_uri", uri); // Prints the resulting uri

        // Without a callback name the result is only logged. The page closes either way.
        if(!TextUtils.isEmpty(callbackName)) {
            EventBus.post(callbackName,uri);
        }

        host.onBackPressed();
    }
}
