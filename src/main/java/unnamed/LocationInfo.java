package unnamed;

/**
 * Where a confirmation request was answered from.
 */
public class LocationInfo {
}
