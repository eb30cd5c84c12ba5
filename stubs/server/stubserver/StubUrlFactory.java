// The setting that points the app at the stub server: http and https URLs of the app's hosts (and the media host)
// open http://127.0.0.1:PORT/<host><path>?<query> on StubServer; every other URL keeps the JDK's own handler.
package stubserver;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.List;

public class StubUrlFactory implements URLStreamHandlerFactory {
    public static final List<String> HOSTS = List.of("app-config.example", "pickup-server.example",
            "ads-config.example", "api-v2.soundcloud.com", "www.googleapis.com", StubServer.MEDIA_HOST);

    // URLs made before the factory is installed carry the JDK's handlers; a URL made in their context
    // with the same protocol inherits that handler.
    private final URL server;
    private final URL http = new URL("http://localhost/");
    private final URL https = new URL("https://localhost/");

    private StubUrlFactory(int port) throws IOException {
        server = new URL("http://127.0.0.1:" + port + "/");
    }

    // Starts the stub server and installs the factory, once per JVM (URL takes only one factory; the mark is
    // a system property so that it holds across Robolectric's class loaders).
    public static synchronized void install() throws IOException {
        int port = StubServer.start();
        if (System.getProperty("stubserver.port") == null) {
            URL.setURLStreamHandlerFactory(new StubUrlFactory(port));
            System.setProperty("stubserver.port", String.valueOf(port));
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        final URL jdk = protocol.equals("http") ? http : protocol.equals("https") ? https : null;
        if (jdk == null) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (HOSTS.contains(u.getHost())) {
                    return new URL(server, "/" + u.getHost() + u.getFile()).openConnection();
                }
                return new URL(jdk, u.toExternalForm()).openConnection();
            }
        };
    }
}
