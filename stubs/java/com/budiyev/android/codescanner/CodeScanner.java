/*
 * Stand-in for the QR scanner library, which no registry here serves and which drives the camera
 * (a device). It keeps the calls the app makes; decode(text) does what the camera would do when a
 * code is shown to it: it hands the decode callback a zxing Result for that text.
 */
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CodeScanner {
    private DecodeCallback decodeCallback;

    public CodeScanner(Context context, CodeScannerView view) {
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
    }

    public void releaseResources() {
    }

    /**
     * Shows the scanner a code whose text is the given one.
     */
    public void decode(String text) {
        if (decodeCallback != null) {
            decodeCallback.onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
        }
    }
}
