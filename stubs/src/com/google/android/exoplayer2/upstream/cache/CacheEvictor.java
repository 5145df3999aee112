// Stand-in for ExoPlayer (a media engine that is not served): decides which cached media is dropped.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
