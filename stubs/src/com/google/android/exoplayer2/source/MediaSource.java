// Stand-in for ExoPlayer (a media engine that is not served): a piece of media to play, with where its data comes from.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
