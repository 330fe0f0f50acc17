package unnamed;

/**
 * An abstract class with an empty body: no fields, no methods.
 */
public abstract class ProtoMessage57 {
}
