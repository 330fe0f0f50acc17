package unnamed;

import android.util.Base64;

import com.norberen.aucoresdk.SdkProxy;

import io.reactivex.functions.Consumer;

/** Hands the push token to the SDK as its push id. */
public final class PushIdConsumer implements Consumer<byte[]> {
    public static final PushIdConsumer INSTANCE = new PushIdConsumer();

    @Override
    public void accept(byte[] token) throws Exception {
        // NO_WRAP keeps the Base64 text on one line, with no breaks inside the push id.
        SdkProxy.getInstance().setPushId(Base64.encodeToString(token, Base64.NO_WRAP));
    }
}
