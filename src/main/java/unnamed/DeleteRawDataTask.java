package unnamed;

import com.fenvelin.oathtoken.data.AppDatabase;

/** Deletes the raw_data row of a name. */
public final class DeleteRawDataTask implements Runnable {
    public final String name;

    public DeleteRawDataTask(String name) {
        this.name = name;
    }

    /**
     * Runs the delete on whichever thread calls run.
     */
    @Override
    public void run() {
        AppDatabase.instance.rawDataDao().delete(name);
    }
}
