package unnamed;

/**
 * An abstract summary record type with no fields or methods.
 */
public abstract class SummaryRecord {
}
