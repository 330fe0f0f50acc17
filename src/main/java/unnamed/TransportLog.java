/*
 * Declares no members; it names a type and nothing more.
 */
package unnamed;

public interface TransportLog {
}
