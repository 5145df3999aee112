/*
 * Builds ExoPlayer media sources that all read through one shared disk cache. Each build method
 * picks an upstream factory, either the default local one or HTTP with a fixed user agent. It
 * hands that factory to getMediaSource, which creates the cache on first use and wraps the
 * upstream in a cache data source. getMediaSource then picks HLS or progressive playback from the
 * URI.
 */
package com.bravatec.android.lib.media.classes

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import java.io.File

object VideoUtils {

  /**
   * Assigned by initCache. Reading it before initCache or getMediaSource has run throws
   * UninitializedPropertyAccessException.
   */
  lateinit var cache: SimpleCache
  /**
   * 50 * 1024 * 1024 = 52,428,800 bytes. Above this size, the least recently used entries are
   * evicted.
   */
  private const val CACHE_SIZE: Long = 50 * 1024 * 1024 // 50 MB

  @JvmStatic
  fun buildLocalMediaSource(uri: Uri, context: Context): MediaSource {
    return getMediaSource(DefaultDataSourceFactory(context, "exoplayer"), uri, context)
  }

  @JvmStatic
  fun buildMediaSource(uri: Uri, context: Context): MediaSource {
    return getMediaSource(DefaultHttpDataSource.Factory().setUserAgent("exoplayer"), uri, context)
  }

  @JvmStatic
  fun getMediaSource(dataSourceFactory: DataSource.Factory, uri: Uri, context: Context): MediaSource {
    // Only the first call creates the cache and later calls reuse it, because SimpleCache allows
    // one instance per folder.
    if (!::cache.isInitialized) {
      initCache(context)
    }
    val cacheDataSourceFactory = CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(dataSourceFactory)

    // The type is inferred from the URI. For example, a path ending in .m3u8 gives TYPE_HLS and
    // one ending in .mp4 gives TYPE_OTHER. DASH or SmoothStreaming URIs reach the error branch.
    return when (val type = Util.inferContentType(uri)) {
      C.TYPE_HLS -> HlsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
      C.TYPE_OTHER -> ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
      else -> {
        throw IllegalStateException("Unsupported type: $type")
      }
    }
  }

  @JvmStatic
  fun initCache(context: Context) {
    // Files go into a media folder inside the app's cache directory, which the system may clear.
    val mediaDirectory = File(context.cacheDir, "media")
    val evictor = LeastRecentlyUsedCacheEvictor(CACHE_SIZE)

    val databaseProvider = StandaloneDatabaseProvider(context)
    cache = SimpleCache(mediaDirectory, evictor, databaseProvider)
  }
}
