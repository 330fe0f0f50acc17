package unnamed;

/**
 * A mutable holder for Settings and a Request, both null until assigned.
 */
public final class RequestState {
    public Settings settings;
    public Request request;
}
