package unnamed;

/**
 * Pairs a RequestState made with the holder and a builder that stays null until set.
 */
public final class RequestHolder {
    public final RequestState state = new RequestState();
    public RequestBuilder builder;
}
