/*
 * Abstract description of a client, giving its client type and its SDK version info.
 */
package unnamed;

public abstract class ClientInfo {
    public enum ClientType {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);
        ClientType(int index) {
        }
    }

    public abstract SdkVersion getAndroidClientInfo();

    public abstract ClientType getClientType();
}
