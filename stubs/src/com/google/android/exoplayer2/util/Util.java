// Stand-in for ExoPlayer (a media engine that is not served): tells a media URI's content type by its file extension.
package com.google.android.exoplayer2.util;

import android.net.Uri;
import com.google.android.exoplayer2.C;

public final class Util {
    private Util() {
    }

    public static int inferContentType(Uri uri) {
        if ("rtsp".equalsIgnoreCase(uri.getScheme())) return C.TYPE_RTSP;
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(java.util.Locale.ROOT);
        if (path.endsWith(".mpd")) return C.TYPE_DASH;
        if (path.endsWith(".m3u8")) return C.TYPE_HLS;
        if (path.matches(".*\\.isml?(/manifest)?(\\(.*\\))?")) return C.TYPE_SS;
        return C.TYPE_OTHER;
    }
}
