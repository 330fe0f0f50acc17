package unnamed;

/**
 * An abstract record type without any fields or methods.
 */
public abstract class ReportRecord {
}
