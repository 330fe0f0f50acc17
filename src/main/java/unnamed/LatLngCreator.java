package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzlz;

public final class LatLngCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = ParcelReader.readHeader(parcel);
        // Missing fields default to 0.0.
        double d = 0.0;
        double d2 = 0.0;
        while (parcel.dataPosition() < end) {
            final int i = parcel.readInt();
            // The low 16 bits of the header are the field id; unknown ids are skipped so new
            // fields do not break reading.
            switch (0xFFFF & i) {
                default: {
                    ParcelReader.skipField(parcel, i);
                    continue;
                }
                case 2: {
                    d2 = ParcelReader.readDouble(parcel, i);
                    continue;
                }
                case 1: {
                    d = ParcelReader.readDouble(parcel, i);
                    continue;
                }
            }
        }
        // Fails if reading stopped short of or past the header's end.
        ParcelReader.ensureAtEnd(parcel, end);
        // Field 1 is the first argument and field 2 the second.
        return new zzlz(d, d2);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new zzlz[n];
    }
}
