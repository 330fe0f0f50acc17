// Stand-in for ML Kit's barcode scanning (com.google.mlkit:barcode-scanning), whose model is native code
// that cannot run here: the image the scanner reads, an NV21 camera frame.
package com.google.mlkit.vision.common;

import java.nio.ByteBuffer;

public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;

    private final byte[] data;
    private final int width, height;

    private InputImage(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    /** Only NV21 frames with no rotation are read, as the app hands them in. */
    public static InputImage fromByteArray(byte[] byteArray, int width, int height, int rotationDegrees, int format) {
        // Takes any format; ML Kit throws unless it is NV21 or YV12.
        return new InputImage(byteArray, width, height);
    }

    public ByteBuffer getByteBuffer() {
        return ByteBuffer.wrap(data);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
