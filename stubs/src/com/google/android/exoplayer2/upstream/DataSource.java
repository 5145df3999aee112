// Stand-in for ExoPlayer (a media engine that is not served): a source of media data.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
