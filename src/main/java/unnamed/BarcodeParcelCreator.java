package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzmb;

public final class BarcodeParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel keeps its default here: 0 for the value and null for the
        // text.
        int value = 0;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header select the field. Unknown ids are skipped, so extra
            // fields do not stop the read.
            switch (0xFFFF & header) {
                case 1: {
                    value = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    text = ParcelReader.createString(parcel, header);
                    break;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
                }
            }
        }
        // Checks the final parcel position against the end returned by the header check.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzmb(value, text);
    }

    @Override
    public final Object[] newArray(int n) {
        return new zzmb[n];
    }
}
