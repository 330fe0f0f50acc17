package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.mlkit_vision_barcode.zzmf;
import com.google.android.gms.internal.mlkit_vision_barcode.zzna;

import java.util.List;

/**
 * initialize and close declare RemoteException, but detect does not.
 */
public interface BarcodeService extends IInterface {
    public void initialize() throws RemoteException;
    public List<zzmf> detect(ImageData imageData, zzna options);
    public void close() throws RemoteException;
}
