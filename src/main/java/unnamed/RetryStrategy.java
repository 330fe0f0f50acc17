package unnamed;

/** The retry parameter of AppUtils.followRedirects, which follows the redirects itself. */
public interface RetryStrategy<TInput, TResult> {
}
