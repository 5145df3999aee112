// Stand-in for ExoPlayer (a media engine that is not served): where caches keep their index.
package com.google.android.exoplayer2.database;

public interface DatabaseProvider {
}
