/*
 * Holds an object array with a starting length of 16, plus head and tail indices.
 */
package unnamed;

public class ObjectBuffer<T> {

    public Object[] elements = new Object[16];

    public int head;

    public int tail;
}
