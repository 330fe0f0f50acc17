package unnamed;

public final class StringUtil {
    /**
     * Joins with no separator; a null part is appended as the text "null", as StringBuilder does.
     */
    public static String concat(String... parts) {
        return joinTo(new StringBuilder(), parts);
    }

    /** Appends the parts to the builder and returns its whole text. */
    public static String joinTo(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
