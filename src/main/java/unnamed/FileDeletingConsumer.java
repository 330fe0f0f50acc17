/*
 * Reactive consumer that, for any Integer it receives, deletes the named file from storage and
 * then removes that name's entry from the storage's metadata map.
 */
package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Deletes the file with the given name and removes its metadata.
 */
public final class FileDeletingConsumer implements Consumer {

    public final FileStorage storage;
    public final String fileName;

    public FileDeletingConsumer(FileStorage storage, String fileName) {
        this.storage = storage;
        this.fileName = fileName;
    }

    @Override
    public final void accept(Object value) {
        FileStorage storage = this.storage;
        String fileName = this.fileName;
        // A non-Integer value throws ClassCastException here, before the file is touched.
        Integer statusCode = (Integer) value;
        storage.getFile(fileName).delete();
        storage.metadataStorage.remove(fileName);
    }
}
