/*
 * Runs the camera to scan an enrollment QR code. onResume calls onLaunchSelf, which opens the
 * camera at once if CAMERA is granted, or otherwise requests it with code 300. A denial that comes
 * back quickly leads to a permission description screen (code 105), and a refusal finishes with
 * RESULT_CANCELED. The open camera feeds NV21 preview frames to an ML Kit scanner limited to QR
 * codes, whose results reach BarcodeResultListener on the main thread, while an autofocus callback
 * refocuses every 1.5 seconds. The camera is released on pause, stop and destroy, and a pause also
 * finishes the screen unless a permission request is pending.
 */
package com.fenvelin.oathtoken;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.netiq.oathtoken.R;

import java.util.Objects;

import androidx.lifecycle.ViewModelProvider;

import unnamed.AuthBaseActivity;
import unnamed.BarcodeFailureListener;
import unnamed.BarcodeResultListener;
import unnamed.CameraPreview;
import unnamed.EnrollProgressCallback;
import unnamed.EnrollStatusCallback;
import unnamed.EnrollViewModel;

public class EnrollActivity extends AuthBaseActivity {

	public FrameLayout previewContainer;
	public FloatingActionButton flipButton;
	
	public boolean previewRunning = true;
	public boolean stopped;
	public CameraPreview cameraPreview;

	public Camera camera;
	
	/**
	 * Time of the last launch, or of the last onReady tick while permission was pending. onReady
	 * cancels the screen once 30 seconds pass beyond it.
	 */
	public long idleSince;
	public Handler focusHandler;
	public Handler callbackHandler;
	/**
	 * Set when a frame is handed to the scanner; while it stays set, later frames are dropped.
	 */
	public boolean frameInProgress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears permission state so that the first onResume is free to request the camera.
		permissionRequestTime = 0;
		permissionPending = false;

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setContentView(R.layout.activity_enroll);

		previewContainer = findViewById(R.id.cameraPreview);
		flipButton = findViewById(R.id.fab);
		flipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles between two states. Orientation 0 sets display rotation 270 and becomes
				// 1; orientation 1 sets 90 and becomes 0. camera must be open here, which is why
				// the button is shown only while it is.
				if (orientation == 0 ) {
					camera.setDisplayOrientation(270);
					orientation = 1;
				} else
					if (orientation == 1) {
						camera.setDisplayOrientation(90);
						orientation = 0;
					}
				Snackbar.make(view, "Camera is inverted", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			}
		});

		// Hidden until startCamera opens the camera; releaseCamera hides it again.
		flipButton.setVisibility(View.GONE);
				
		viewModel = new ViewModelProvider(this).get(EnrollViewModel.class);
		viewModel.progress.observe(this, new EnrollProgressCallback(EnrollActivity.this));
		viewModel.status.observe(this, new EnrollStatusCallback(EnrollActivity.this));
	}
	
	public EnrollViewModel viewModel;
	public int orientation=0;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		releaseCamera();
		// The runtime permission dialog also pauses the activity, so the screen stays while a
		// request is pending. Any other pause ends enrollment.
		if (!permissionPending) {
			finish();
		}
	}
	
	@Override
	public void onLaunchSelf(Intent startIntent) {
		idleSince = System.currentTimeMillis();
		stopped = false;
		try {
			// Skips this when the camera is already open or a request is in flight, because
			// onResume runs again around each permission dialog.
			if (camera == null && !permissionPending) {
				if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					startCamera();
				} else {
					// onRequestPermissionsResult matches code 300. The request time is stored so a
					// denial that arrives within one second can be told apart.
					validateRequestPermissionsRequestCode(300);
					permissionPending = true;
					permissionRequestTime = System.currentTimeMillis();
					String[] permList = new String [] {Manifest.permission.CAMERA};
					requestPermissions(permList, 300);
				}
			}
		} catch (Throwable th) {
			// Any failure while opening, including startCamera's RuntimeException, shows a toast
			// instead of ending the screen.
			Toast.makeText(this, getString(R.string.cantOpenCamera), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		onLaunchSelf(null);
	}

	@Override
	public void onStop() {
		super.onStop();
		releaseCamera();
	}

	public final void releaseCamera() {
		  // Does nothing when no camera is open, so pause, stop and destroy may each call it. The
		  // preview callback is cleared and previewRunning dropped before release, so no frame or
		  // autofocus retry reaches a released camera.
		  if (camera != null) {
			  previewRunning = false;
			  camera.setPreviewCallback(null);
			  cameraPreview.getHolder().removeCallback(cameraPreview);
			  camera.release();
			  camera = null;
			  flipButton.setVisibility(View.GONE);
			  previewContainer.removeView(cameraPreview);
			  cameraPreview = null;
		  }
	   }
	
	 public final void startCamera() {
		    
		  focusHandler = new Handler();
		  callbackHandler = new Handler();
		  // Camera.open() opens the first back-facing camera and returns null when there is none.
		  // That case becomes an exception for the callers' catch blocks.
		  Camera c = Camera.open();
		  if (c == null) {
			  throw new RuntimeException("Camera.open() returns null");
		  }
		  camera = c;
		  cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);

		  this.previewContainer.addView(cameraPreview);

		  if (camera != null) {
			  flipButton.setVisibility(View.VISIBLE);

		  }
		 camera.setPreviewCallback(previewCallback);

		 // The autofocus runnable refocuses only while this is true.
		 previewRunning = true;
	 }
	 
	 public long permissionRequestTime;
	 public boolean permissionPending;

	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// 105: permission description screen; it returns RESULT_CANCELED when denied, 101 when granted
			if (requestCode == 105) {
				permissionPending = false;
				if (resultCode == Activity.RESULT_CANCELED) {
					finishWithResult(Activity.RESULT_CANCELED);
				} else if (resultCode == 101) {
						if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
							// The camera starts here only when isPinEnabled is false.
							if (!MyApp.instance.isPinEnabled()) {
								try {
									startCamera();
								} catch (Throwable th) {
									Toast.makeText(this, getString(R.string.cantOpenCamera), Toast.LENGTH_LONG).show();
								}
							}
						} else {
							finishWithResult(Activity.RESULT_CANCELED);
						}	
				}
			}
	    }
	 
	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		 if (requestCode == 300)  {
			 permissionPending = false;
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					try {
						startCamera();
					} catch (Throwable th) {
						Toast.makeText(this, getString(R.string.cantOpenCamera), Toast.LENGTH_LONG).show();
					}
				} else {
					// A denial under 1000 ms after the request opens the description screen with
					// code 105, which onActivityResult handles. A slower denial cancels
					// enrollment.
					if (System.currentTimeMillis() - permissionRequestTime < 1000) {
						permissionPending = true;
						Intent nextScreen = new Intent(this, PermDescriptionActivity.class);
						startActivityForResult(nextScreen, 105);
					} else {
						finishWithResult(Activity.RESULT_CANCELED);
					}
				}
		
		 }
	 }

	@Override
	public void onReady() {
		// While a request is pending, the idle clock keeps resetting. Otherwise the screen
		// finishes with RESULT_CANCELED after 30000 ms. Example: launched at time t, the first
		// onReady after t+30000 cancels.
		if (permissionPending) {
			idleSince = System.currentTimeMillis();
		} else
			if (idleSince + 30000 < System.currentTimeMillis()) {
				idleSince = System.currentTimeMillis();
				finishWithResult(RESULT_CANCELED);
			}
	}
	
	
	public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Each completed focus schedules the next attempt 1500 ms later on focusHandler, which
			// forms a repeating loop.
			focusHandler.postDelayed(autoFocusRunnable, 1500);
		}
	 };

	
	public Runnable autoFocusRunnable = new Runnable() {

		@Override
		public void run() {
			// Ends the loop once releaseCamera clears previewRunning; autoFocus errors are
			// ignored.
			if (previewRunning) {
				try {
					camera.autoFocus(autoFocusCallback);
				} catch (Throwable th) {}
			}
		}
	};


	public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(final byte[] data, Camera camera) {
			// Keeps at most one frame in the scanner at a time.
			if (frameInProgress) return;
			frameInProgress = true;
			
			final Camera.Size size = camera.getParameters().getPreviewSize();
			int width = size.width;
			int height = size.height;
			Objects.requireNonNull(data, "null reference");
			// NV21 frame (format 17), no rotation
			InputImage image = InputImage.fromByteArray(data, width, height, 0, InputImage.IMAGE_FORMAT_NV21);
			// A new scanner client limited to QR codes is built for each frame. Success and
			// failure callbacks both run on the main thread.
			BarcodeScanner scanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build());
			scanner.process(image)
					.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new BarcodeResultListener(EnrollActivity.this))
					.addOnFailureListener(TaskExecutors.MAIN_THREAD, BarcodeFailureListener.INSTANCE);
		}
	  };
}
