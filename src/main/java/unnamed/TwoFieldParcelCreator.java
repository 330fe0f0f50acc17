package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzm;

/**
 * Rebuilds zzm from ids 2 and 3 only. Id 1 and any other id are skipped, and absent fields stay 0
 * or null.
 */
public final class TwoFieldParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginHeader = ParcelReader.beginHeader(parcel);
        int i = 0;
        String str = null;
        while (parcel.dataPosition() < beginHeader) {
            int readHeader = parcel.readInt();
            switch (0xffff & readHeader) {
                case 2:
                    i = ParcelReader.readIntField(parcel, readHeader);
                    break;
                case 3:
                    str = ParcelReader.readStringField(parcel, readHeader);
                    break;
                default:
                    ParcelReader.skipField(parcel, readHeader);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, beginHeader);
        return new zzm(i, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzm[i];
    }
}
