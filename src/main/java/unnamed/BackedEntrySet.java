/*
 * An abstract entry set that keeps the BackedMap it belongs to.
 */
package unnamed;

public abstract class BackedEntrySet<K, V> extends AbstractEntrySet<K, V> {
    public final BackedMap<K, V> map;

    public BackedEntrySet(BackedMap<K, V> map) {
        this.map = map;
    }
}
