/*
 * The number-encoding choices; DEFAULT is the only constant.
 */
package unnamed;

public enum NumberEncoding {
    DEFAULT
}
