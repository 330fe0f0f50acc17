package com.fenvelin.oathtoken;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl;
import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.netiq.oathtoken.R;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import unnamed.AuthBaseActivity;
import unnamed.BarcodeFailureListener;
import unnamed.BarcodeResultListener;
import unnamed.CameraPreview;
import unnamed.EnrollProgressCallback;
import unnamed.EnrollStatusCallback;
import unnamed.EnrollViewModel;
import unnamed.by0;
import unnamed.cm;
import unnamed.eu0;
import unnamed.fb1;
import unnamed.fs0;
import unnamed.gu0;
import unnamed.hu0;
import unnamed.is0;
import unnamed.js0;
import unnamed.ka1;
import unnamed.ks0;
import unnamed.la1;
import unnamed.m5;
import unnamed.m91;
import unnamed.ml0;
import unnamed.oa1;
import unnamed.os;
import unnamed.os0;
import unnamed.p91;
import unnamed.ps0;
import unnamed.pu0;
import unnamed.q91;
import unnamed.qa1;
import unnamed.qu0;
import unnamed.w81;
import unnamed.wl0;
import unnamed.xy0;
import unnamed.ya1;
import unnamed.zt0;
import unnamed.zx0;

public class EnrollActivity extends AuthBaseActivity {

	public FrameLayout previewContainer;
	public FloatingActionButton flipButton;
	
	public boolean previewRunning = true;
	public boolean stopped;
	public CameraPreview cameraPreview;

	public Camera camera;
	
	public long lastActivityTime2;
	public Handler focusHandler;
	public Handler callbackHandler;
	public boolean frameInProgress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		permissionRequestTime = 0;
		permissionPending = false;

		t().p(true);
		t().m(true);
		
		setContentView(R.layout.activity_enroll);

		previewContainer = (FrameLayout) findViewById(R.id.cameraPreview);
		flipButton = findViewById(R.id.fab);
		flipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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

		flipButton.setVisibility(View.GONE);
				
		viewModel = m5.B(this).a(EnrollViewModel.class);
		viewModel.progress.e(this, new EnrollProgressCallback(EnrollActivity.this));
		viewModel.status.e(this, new EnrollStatusCallback(EnrollActivity.this));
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
		if (!permissionPending) {
			finish();
		}
	}
	
	@Override
	public void onLaunchSelf(Intent startIntent) {
		lastActivityTime2 = System.currentTimeMillis();
		stopped = false;
		try {
			if (camera == null && !permissionPending) {
				if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					startCamera();
				} else {
					r(300);
					permissionPending = true;
					permissionRequestTime = System.currentTimeMillis();
					String[] permList = new String [] {Manifest.permission.CAMERA};
					requestPermissions(permList, 300);
				}
			}
		} catch (Throwable th) {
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

		 previewRunning = true;
	 }
	 
	 public long permissionRequestTime;
	 public boolean permissionPending;

	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// 105: permission description screen; it returns 0 when denied, 101 when granted
			if (requestCode == 105) {
				permissionPending = false;
				if (resultCode == 0) {
					finishWithResult(Activity.RESULT_CANCELED);
				} else if (resultCode == 101) {
						if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
							if (!MyApp.instance.isPinEnabled()) {
								startCamera();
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
					startCamera();
				} else {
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
		if (permissionPending) {
			lastActivityTime2 = System.currentTimeMillis();
		} else
			if (lastActivityTime2 + 30000 < System.currentTimeMillis()) {
				lastActivityTime2 = System.currentTimeMillis();
				finishWithResult(RESULT_CANCELED);
			}
	}
	
	
	public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean succes, Camera camera) {
			focusHandler.postDelayed(autoFocusRunnable, 1500);
		}
	 };

	
	public Runnable autoFocusRunnable = new Runnable() {

		@Override
		public void run() {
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
			if (frameInProgress) return;
			frameInProgress = true;
			
			final Camera.Size size = camera.getParameters().getPreviewSize();
			int width = size.width;
			int height = size.height;
			final long startMs = SystemClock.elapsedRealtime();
			Objects.requireNonNull(data, "null reference");
			// NV21 frame (format 17), no rotation
			final ya1 image = new ya1(ByteBuffer.wrap(data), width, height, 0, 17);
			int dataLen = data.length;

			gu0 recognizerApiLogger;
			synchronized (qu0.class) {
				Boolean enableFirelog = Boolean.TRUE;
				cm logLevel = cm.VERY_LOW;
				Integer firelogEventType = 0;
				Boolean enableClearcut = qu0.b.contains("vision-common");
				String missing = "";
				if (enableClearcut == null) {
					missing = "".concat(" enableClearcut");
				}
				if (enableFirelog == null) {
					missing = String.valueOf(missing).concat(" enableFirelog");
				}
				if (firelogEventType == null) {
					missing = String.valueOf(missing).concat(" firelogEventType");
				}
				if (!missing.isEmpty()) {
					throw new IllegalStateException("Missing required properties:".concat(missing));
				}
				zt0 loggerOptions = new zt0("vision-common", enableClearcut, true, logLevel, firelogEventType);
				synchronized (qu0.class) {
					if (qu0.a == null) {
						qu0.a = new pu0();
					}
					recognizerApiLogger = (gu0) qu0.a.b(loggerOptions);
				}
			}

			long latencyMs = SystemClock.elapsedRealtime() - startMs;
			os0 logEvent = os0.INPUT_IMAGE_CONSTRUCTION;
			long now = SystemClock.elapsedRealtime();
			// image construction is reported at most once every 30 seconds
			if (recognizerApiLogger.h.get(logEvent) == null
					|| now - recognizerApiLogger.h.get(logEvent).longValue() > TimeUnit.SECONDS.toMillis(30L)) {
				recognizerApiLogger.h.put(logEvent, now);
				is0 imageInfo = new is0();
				imageInfo.c = fs0.NV21;
				imageInfo.b = js0.BYTEARRAY;
				imageInfo.d = dataLen & 0x7fffffff;
				imageInfo.f = height & 0x7fffffff;
				imageInfo.e = width & 0x7fffffff;
				imageInfo.a = latencyMs & 0x7fffffffffffffffL;
				imageInfo.g = 0;
				ks0 imageDetails = new ks0(imageInfo);
				ps0 eventBuilder = new ps0();
				eventBuilder.c = imageDetails;
				hu0 eventData = new hu0(eventBuilder);
				p91.a().a.post(new eu0(recognizerApiLogger, eventData, logEvent));
			}

			// 256: QR code format
			final ka1 options = new ka1(256, null);
			os.h(options, "You must provide a valid BarcodeScannerOptions.");
			oa1 scannerFactory = q91.c().a(oa1.class);
			qa1 detector = (qa1) scannerFactory.a.b(options);
			m91 executorSelector = scannerFactory.b;
			Executor customExecutor = options.b;
			Executor executor = customExecutor == null ? executorSelector.a.get() : customExecutor;
			ml0 usageLogger = wl0.a(la1.b());
			MobileVisionBase scanner = new BarcodeScannerImpl(options, detector, executor, usageLogger);

			zx0 task;
			synchronized (scanner) {
				os.h(image, "InputImage can not be null");
				if (scanner.e.get()) {
					w81 error = new w81("This detector is already closed!", 14);
					xy0 failedTask = new xy0<>();
					task = failedTask;
					failedTask.n(error);
				} else if (image.b >= 32 && image.c >= 32) {
					task = scanner.f.a(scanner.h, new fb1(scanner, image), scanner.g.a);
				} else {
					w81 error = new w81("InputImage width and height should be at least 32!", 3);
					xy0 failedTask = new xy0<>();
					task = failedTask;
					failedTask.n(error);
				}
			}

			BarcodeResultListener resultListener = new BarcodeResultListener(this);
			xy0 scanTask = (xy0) task;
			Executor mainThread = by0.a;
			scanTask.d(mainThread, resultListener);
			scanTask.c(mainThread, BarcodeFailureListener.INSTANCE);
		}
	  };
}
