/*
 * Stand-in for the QR scanner library's preview view, which no registry here serves and which
 * shows the camera (a device). It is a plain view that layouts can inflate; it shows no camera.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
