package unnamed;

/**
 * A mutable holder for one public name field, null until set.
 */
public final class Request {
    public String name;
}
