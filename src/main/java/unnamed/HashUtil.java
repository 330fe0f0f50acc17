/*
 * Null-tolerant helpers: smearedHash scrambles hashCode bits with multiplies and a rotate,
 * counting null as hash 0; equal treats two nulls as equal.
 */
package unnamed;

public final class HashUtil {
    public static int smearedHash(Object o) {
        return 0x1b873593 * Integer.rotateLeft((o == null ? 0 : o.hashCode()) * 0xcc9e2d51, 15);
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
