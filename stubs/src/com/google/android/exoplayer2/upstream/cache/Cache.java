// Stand-in for ExoPlayer (a media engine that is not served): a media cache.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
