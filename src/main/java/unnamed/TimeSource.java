/*
 * Supplies a time value as a long through a single getter.
 */
package unnamed;

public interface TimeSource {
  long getTime();
}
