package unnamed;

/** A row of the raw_data table: bytes kept under a name. */
public final class RawDataEntry {
    public String name;
    public byte[] data;

    /**
     * Fields stay null until set; the DAO binds nulls as SQL NULL.
     */
    public RawDataEntry() {
    }

    public RawDataEntry(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
