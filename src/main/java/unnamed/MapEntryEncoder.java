/*
 * Encodes a map entry by writing its key, then its value, each under a fixed field of
 * `MapEntryFields`.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements Encoder {

    public static final Encoder INSTANCE = new MapEntryEncoder();

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        Map.Entry entry = (Map.Entry) value;
        DataWriter dataWriter = (DataWriter) writer;
        dataWriter.writeField(MapEntryFields.KEY, entry.getKey());
        dataWriter.writeField(MapEntryFields.VALUE, entry.getValue());
    }
}
