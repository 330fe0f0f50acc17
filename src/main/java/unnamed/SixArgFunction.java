package unnamed;

/**
 * 6-argument function interface.
 * 
 */
public interface SixArgFunction<P1, P2, P3, P4, P5, P6, R> extends ResultType<R> {

}
