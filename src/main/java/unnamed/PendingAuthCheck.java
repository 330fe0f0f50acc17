/*
 * RxJava consumer that ignores each emitted value and asks the SDK to check pending
 * authentication, passing 0.
 */
package unnamed;

import com.norberen.aucoresdk.SdkProxy;

import io.reactivex.functions.Consumer;

public final class PendingAuthCheck implements Consumer{
    public static final PendingAuthCheck INSTANCE = new PendingAuthCheck();

    @Override
    public final void accept(Object value){
        SdkProxy.getInstance().checkPendingAuthentication(0);
    }
}
