/*
 * Two untyped public slots, first and second, with no behaviour.
 */
package unnamed;

public final class ImageSize {
    public Object first;
    public Object second;
}
