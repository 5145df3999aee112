// Stand-in for ExoPlayer (a media engine that is not served): a media cache in a folder; one instance a folder at a time.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.DatabaseProvider;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class SimpleCache implements Cache {
    private static final Set<File> LOCKED = new HashSet<>();

    public final File cacheDir;
    public final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
        synchronized (LOCKED) {
            if (!LOCKED.add(cacheDir.getAbsoluteFile())) {
                throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
            }
        }
        cacheDir.mkdirs();
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }

    public void release() {
        synchronized (LOCKED) {
            LOCKED.remove(cacheDir.getAbsoluteFile());
        }
    }
}
