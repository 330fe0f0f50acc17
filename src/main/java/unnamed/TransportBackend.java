package unnamed;

import java.net.URL;

/** A request to a transport back end and its response, as AppUtils.followRedirects reads them. */
public final class TransportBackend {
    /**
     * All three values are kept as given.
     */
    public static final class Request {
        public final URL url;
        public final Object body;
        public final String key;

        public Request(URL url, Object body, String key) {
            this.url = url;
            this.body = body;
            this.key = key;
        }
    }

    public static final class Response {
        public final URL redirectUrl;

        public Response(URL redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }
}
