/*
 * Exposes one size value to callers through getSize.
 */
package unnamed;

public interface LengthProvider {

    int getSize();

}
