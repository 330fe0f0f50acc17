// Stand-in for ML Kit's barcode scanning (com.google.mlkit:barcode-scanning), whose model is native code
// that cannot run here: one decoded barcode.
package com.google.mlkit.vision.barcode;

public class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
