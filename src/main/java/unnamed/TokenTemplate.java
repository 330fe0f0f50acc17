/*
 * Carries every field of one authenticator and, when run as a TaskRunner task, hands them to the
 * SDK's createAuthenticator, then sets the info text and saves. The argument passed to call is
 * ignored, and the result is always null.
 */
package unnamed;

import com.norberen.aucoresdk.Authenticator;
import com.norberen.aucoresdk.SdkProxy;

/**
 * One authenticator of a migration payload; the task creates and saves it in the SDK, as
 * AuthenticatorSyncCallback does for a legacy record.
 */
public final class TokenTemplate implements TaskRunner.Task {
    public final String deviceId;
    public final String serverUrl;
    public final String secret;
    public final String secretAdditional;
    public final int step;
    public final int length;
    public final String projectId;
    public final int protocolVersion;
    public final boolean oobMode;
    public final String info;
    public final String additional;

    public TokenTemplate(String deviceId, String serverUrl, String secret, String secretAdditional, int step, int length,
                         String projectId, int protocolVersion, boolean oobMode, String info, String additional) {
        this.deviceId = deviceId;
        this.serverUrl = serverUrl;
        this.secret = secret;
        this.secretAdditional = secretAdditional;
        this.step = step;
        this.length = length;
        this.projectId = projectId;
        this.protocolVersion = protocolVersion;
        this.oobMode = oobMode;
        this.info = info;
        this.additional = additional;
    }

    @Override
    public Object call(Object arg) {
        // oobMode picks the mode string: true gives "Oob", false gives "Totp".
        Authenticator auth = SdkProxy.getInstance().createAuthenticator(deviceId, serverUrl, secret, secretAdditional,
                step, length, projectId, protocolVersion, oobMode ? "Oob" : "Totp");
        // info and additional are joined by one tab; for example "Mail" and "x" give "Mail\tx".
        auth.setInfo(info + "\t" + additional);
        auth.saveOrUpdate();
        return null;
    }
}
