package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzlu;

/**
 * Rebuilds zzlu from a field-tagged parcel. Fields may arrive in any order, and absent ones keep
 * 0, false or null.
 */
public final class EightFieldParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginHeader = ParcelReader.beginHeader(parcel);
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        boolean z = false;
        String str = null;
        // beginHeader returns the end offset of this object's data; reading stops there.
        while (parcel.dataPosition() < beginHeader) {
            int readHeader = parcel.readInt();
            // The low 16 bits hold the field id, e.g. header 0x00040003 gives id 3. Unknown ids
            // are skipped, so extra fields do not stop the read.
            switch (0xffff & readHeader) {
                case 1:
                    i = ParcelReader.readIntField(parcel, readHeader);
                    continue;
                case 2:
                    i2 = ParcelReader.readIntField(parcel, readHeader);
                    continue;
                case 3:
                    i3 = ParcelReader.readIntField(parcel, readHeader);
                    continue;
                case 4:
                    i4 = ParcelReader.readIntField(parcel, readHeader);
                    continue;
                case 5:
                    i5 = ParcelReader.readIntField(parcel, readHeader);
                    continue;
                case 6:
                    i6 = ParcelReader.readIntField(parcel, readHeader);
                    continue;
                case 7:
                    z = ParcelReader.readBooleanField(parcel, readHeader);
                    continue;
                case 8:
                    str = ParcelReader.readStringField(parcel, readHeader);
                    continue;
                default:
                    ParcelReader.skipField(parcel, readHeader);
                    continue;
            }
        }
        ParcelReader.finishHeader(parcel, beginHeader);
        // Argument order follows field ids 1 to 8.
        return new zzlu(i, i2, i3, i4, i5, i6, z, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzlu[i];
    }
}
