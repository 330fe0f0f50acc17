/*
 * Dialog click handler. It closes the dialog, then asks the tracker's activity to start the
 * resolution held by a ResolvableApiException, with request code 104. If sending that intent
 * fails, the tracker falls back to its default.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.IntentSender;

import com.fenvelin.oathtoken.MainActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

import java.util.Objects;

/**
 * Click listener that starts the resolution of a resolvable exception and falls back on the
 * {@link LocationTracker} if it cannot be sent.
 */
public class ResolutionClickListener implements DialogInterface.OnClickListener {

  public final Exception exception;
  public final LocationTracker tracker;

  public ResolutionClickListener(LocationTracker tracker, Exception exception) {
    this.tracker = tracker;
    this.exception = exception;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    try {
      // A non-resolvable exception throws ClassCastException here, which the catch below does not
      // handle.
      ApiException apiException = (ResolvableApiException) exception;
      MainActivity activity = tracker.activity;
      PendingIntent resolution = ((ResolvableApiException) apiException).getResolution();
      // With no pending resolution, nothing starts and no fallback runs.
      if (resolution != null) {
        Objects.requireNonNull(resolution, "null reference");
        activity.startIntentSenderForResult(resolution.getIntentSender(), 104, null, 0, 0, 0);
      }
    } catch (IntentSender.SendIntentException e) {
      tracker.fallBackToDefault();
    }
  }
}
