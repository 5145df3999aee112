package net.wellavik.launcher.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.ForType;

/**
 * The host device's connections of Facebook's Graph requests. The SDK opens each one with a chunked
 * streaming mode, which a device's HttpURLConnection leaves unused on a GET (a request without a body);
 * the JVM's refuses such a GET ("cannot write to a URLConnection if doOutput=false"), so no Graph GET
 * (the `me` request) could be sent. Here the connection is opened as the SDK opens it, with its
 * headers, without that mode: a GET goes out as on a device, a POST with its length instead of in
 * chunks. Registered for every run in robolectric.properties.
 */
@Implements(className = "com.facebook.GraphRequest$Companion")
public class DeviceGraphConnections {
    @RealObject private Object realCompanion;

    @Implementation
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", reflector(Companion.class, realCompanion).getUserAgent());
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
        return connection;
    }

    @ForType(className = "com.facebook.GraphRequest$Companion")
    interface Companion {
        String getUserAgent();
    }
}
