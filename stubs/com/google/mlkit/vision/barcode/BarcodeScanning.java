// Stand-in for ML Kit's barcode scanning (com.google.mlkit:barcode-scanning), whose model is native code
// that cannot run here: the scanner decodes QR codes in the frame's luminance (Y) plane with zxing, on a
// worker thread; a frame without a readable code answers an empty list, as ML Kit does.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BarcodeScanning {
    private static final Executor worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "barcode-scanning");
        t.setDaemon(true);
        return t;
    });

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return image -> Tasks.call(worker, () -> {
            // FORMAT_ALL_FORMATS is 0
            if (options.formats != 0 && (options.formats & Barcode.FORMAT_QR_CODE) == 0) {
                return Collections.<Barcode>emptyList();
            }
            int w = image.getWidth(), h = image.getHeight();
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(image.getByteBuffer().array(), w, h, 0, 0, w, h, false)));
            try {
                // Only one QR code per frame is returned, while ML Kit returns every barcode it
                // finds.
                return Collections.singletonList(new Barcode(new QRCodeReader().decode(bitmap).getText()));
            } catch (ReaderException e) {
                return Collections.<Barcode>emptyList();
            }
        });
    }
}
