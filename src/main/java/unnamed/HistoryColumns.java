/*
 * Holds five column names in a fixed order, with ID first.
 */
package unnamed;

public final class HistoryColumns {
  public static final String[] COLUMNS = new String[]{"ID", "ID_PARENT", "REC_NAME", "REC_VALUE", "IS_ENCRYPTED"};
}
