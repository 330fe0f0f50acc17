package unnamed;

/**
 * A one-method interface that takes a RequestHolder to send.
 */
public interface RequestSender {
    void send(RequestHolder holder);
}
