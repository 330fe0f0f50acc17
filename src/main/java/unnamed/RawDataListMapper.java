package unnamed;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A raw_data row holding tab-joined ids, as a list of ids; no row is an empty list. */
public final class RawDataListMapper implements Function<RawDataEntry, List<String>> {
    public static final RawDataListMapper INSTANCE = new RawDataListMapper();

    @Override
    public List<String> apply(RawDataEntry entry) {
        if (entry == null || entry.data == null || entry.data.length == 0) {
            return new ArrayList<>();
        }
        // Decodes with the platform default charset. split drops trailing empty ids, and the list
        // is fixed-size.
        return Arrays.asList(new String(entry.data).split("\t"));
    }
}
