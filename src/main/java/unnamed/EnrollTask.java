/*
 * Runnable that enrolls a user through the SDK proxy, reading the server URL, token and code from
 * the JSON keys "u", "t" and "c". Results go to an EnrollHandler bound to the login activity. If
 * reading the parameters or starting enrollment throws, the exception's message is posted to the
 * UI thread through EnrollErrorAction.
 */
package unnamed;

import com.fenvelin.oathtoken.LoginActivity;
import com.norberen.aucoresdk.SdkProxy;

import java.net.URL;

import org.json.JSONObject;

public final class EnrollTask implements Runnable {

  public final String password;
  public final LoginActivity activity;
  public final JSONObject params;
  public final String username;


  @Override
  public final void run() {
    LoginActivity activity = this.activity;
    JSONObject jsonParams = this.params;
    String username = this.username;
    String password = this.password;
    LoginActivity.EnrollHandler enrollHandler = activity.new EnrollHandler(null);
    try {
      // new URL throws MalformedURLException for a missing or malformed "u", and the catch below
      // handles it.
      String serverUrl = new URL(jsonParams.optString("u", null)).toExternalForm();
      // "t" and "c" come through as null when absent; no exception is raised for them.
      String token = jsonParams.optString("t", null);
      String code = jsonParams.optString("c", null);
      SdkProxy.getInstance().doEnrollWithHandler(username, password, serverUrl, token, code, enrollHandler);
    } catch (Exception e) {
      String message = e.getMessage();
      e.toString();
      // the handler's outer activity is activity
      activity.runOnUiThread(new EnrollErrorAction(enrollHandler, message));
    }
  }
  public EnrollTask( LoginActivity loginActivity, JSONObject jsonParams, String username,String password) {
    this.activity = loginActivity;
    this.params  = jsonParams;
    this.username = username;
    this.password = password;

  }


}
