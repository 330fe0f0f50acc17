/*
 * Single-method callback taking one int, so a lambda can implement it.
 */
package unnamed;

public interface IndexConsumer {
    void accept(int iteration);
}
