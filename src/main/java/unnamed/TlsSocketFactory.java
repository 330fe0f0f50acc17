/*
 * Wraps the platform's default SSL socket factory. The cipher suite queries pass straight through
 * to it, and each socket returned by any createSocket overload goes through enableTls before the
 * caller gets it, so every socket comes from the one default context.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** The default socket factory, with TLS 1.2 and 1.3 enabled on each socket that supports them. */
public final class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public TlsSocketFactory() {
        try {
            // getDefault throws a checked NoSuchAlgorithmException; it is rethrown unchecked
            // because the final delegate must be set or construction must fail.
            delegate = SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands back the same socket object; a socket that is not an SSLSocket passes through
     * unchanged.
     */
    public static Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
            // reject add.
            List<String> protocols = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
            for (String protocol : new String[]{"TLSv1.2", "TLSv1.3"}) {
                // A protocol is appended only if the socket supports it, since setEnabledProtocols
                // rejects unsupported names; protocols already enabled keep their order. Example:
                // enabled [TLSv1.1] with no TLSv1.3 support gives [TLSv1.1, TLSv1.2].
                if (!protocols.contains(protocol) && Arrays.asList(ssl.getSupportedProtocols()).contains(protocol)) {
                    protocols.add(protocol);
                }
            }
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is still unconnected, so the new protocol list is in place before any
        // handshake.
        return enableTls(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
