package unnamed;

/**
 * Supplies a value each time get is called.
 */
public interface ValueFactory<R> extends BaseFunction<R> {
    public R get();
}
