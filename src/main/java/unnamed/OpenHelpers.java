package unnamed;

/**
 * Holds only the nested Factory type and no members of its own.
 */
public final class OpenHelpers {
    /** The open-helper factory type of the database configuration; DefaultOpenHelperFactory is the one used. */
    public interface Factory {
    }
}
