/*
 * Builds text followed by an int, presizing the builder to capacity.
 */
package unnamed;

public final class Helpers {
    public static String concatInt(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }
}
