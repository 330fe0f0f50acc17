// Stand-in for ML Kit's barcode scanning (com.google.mlkit:barcode-scanning), whose model is native code
// that cannot run here: the scanner's interface.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface BarcodeScanner {
    Task<List<Barcode>> process(InputImage image);
}
