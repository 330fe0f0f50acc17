/*
 * Shows a live camera preview on a SurfaceView and sets up the camera again each time the surface
 * changes. The constructor caches the supported preview sizes and registers the view as its
 * holder's callback. surfaceChanged stops any running preview, sets the display rotation and picks
 * the preview size whose shape best fits the view. It then attaches the surface and frame
 * callback, restarts the preview, and starts autofocus in auto or macro focus mode. Surface
 * creation and destruction do nothing here, so this class never stops or releases the camera.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public Camera camera;
    public Camera.AutoFocusCallback autoFocusCallback;
    public Camera.PreviewCallback previewCallback;
    public List<Camera.Size> previewSizes;


    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        // Read once; surfaceChanged searches this cached list on every call.
        previewSizes = camera.getParameters().getSupportedPreviewSizes();
        getHolder().addCallback(this);
        setWillNotDraw(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        float previewRatio;
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped before its size changes; the exception thrown when no preview
            // is running is ignored.
            camera.stopPreview();
        } catch (Exception e) {

        }
        try {
            String release = Build.VERSION.RELEASE;
            // Only release "8.1.0" gets 270 degrees; every other version gets 90.
            if ("8.1.0".equals(release)) {
                camera.setDisplayOrientation(270);
            } else {
                camera.setDisplayOrientation(90);
            }
            // Fallback when no size reaches the loop's floor of 460800 pixels (720 x 640): the
            // camera's current preview size, which it supports.
            Camera.Size bestResolution = camera.getParameters().getPreviewSize();
            Float min = Float.MAX_VALUE;
            // The view ratio is width over height while each preview ratio is height over width,
            // which swaps the axes to match the quarter-turn rotation; a 1080x1920 view gives
            // 0.5625, as does a 1920x1080 preview, a difference of 0.
            float viewRatio = ((float) width) / height;
            for (Camera.Size previewSize : previewSizes) {
                previewRatio = ((float) previewSize.height) / previewSize.width;
                // Only a strictly smaller difference wins, so on a tie the size earlier in the
                // list is kept.
                if (Math.abs(viewRatio - previewRatio) < min && previewSize.width * previewSize.height >= 460800) {
                    min = Math.abs(viewRatio - previewRatio);
                    bestResolution = previewSize;
                }
            }
            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(bestResolution.width, bestResolution.height);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(previewCallback);

            camera.setParameters(params);
            requestLayout();
            camera.startPreview();
            String focusMode = camera.getParameters().getFocusMode();

            if ("auto".equals(focusMode) || "macro".equals(focusMode)) {
                camera.autoFocus(this.autoFocusCallback);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
