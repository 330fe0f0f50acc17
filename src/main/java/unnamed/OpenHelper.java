/*
 * Hands out the writable database as a DatabaseHandle.
 */
package unnamed;

public interface OpenHelper {
    DatabaseHandle getWritableDatabase();
}
