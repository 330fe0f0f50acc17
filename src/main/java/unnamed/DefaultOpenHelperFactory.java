package unnamed;

/**
 * The factory of DefaultOpenHelper, the one open helper; it has no members of its own.
 */
public final class DefaultOpenHelperFactory implements OpenHelpers.Factory {}
