package unnamed;

import com.fenvelin.oathtoken.data.AppDatabase;

/** Stores a raw_data row, replacing one of the same name. */
public final class SaveRawDataTask implements Runnable {
    public final RawDataEntry entry;

    public SaveRawDataTask(RawDataEntry entry) {
        this.entry = entry;
    }

    @Override
    public void run() {
        // Writes on whichever thread runs this task; the DAO then notifies raw_data observers.
        AppDatabase.instance.rawDataDao().insert(entry);
    }
}
