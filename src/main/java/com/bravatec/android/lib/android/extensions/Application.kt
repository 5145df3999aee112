/*
 * Gives non-main processes their own WebView data directory, then checks that directory's lock
 * file. fixWebViewDataDirLock works out the suffix and passes it to ensureWebViewSuffixLock, which
 * deletes and recreates the lock file when it can't be locked.
 */
package com.bravatec.android.lib.android.extensions

import android.app.Application
import android.os.Build
import android.os.StrictMode
import android.webkit.WebView
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileLock

/**
 * Apply a strict mode from the app.
 */
fun Application.enableStrictMode() {
  val builder = StrictMode.VmPolicy.Builder()
  StrictMode.setVmPolicy(builder.build())
}

/**
 * Gives every process other than the main one its own WebView data directory suffix
 * and recreates the WebView data lock file when it can't be locked.
 */
fun Application.fixWebViewDataDirLock() {
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
    return
  }
  try {
    // The main process, whose name equals packageName, gets null and no suffix is set.
    var suffix = Application.getProcessName()?.let {
      if (packageName == it) {
        null
      } else {
        it
      }
    }?.let {
      it.ifEmpty { packageName }.also { dirSuffix ->
        WebView.setDataDirectorySuffix(dirSuffix)
      }
    }
    // Builds the directory suffix, e.g. process "app:web" gives "_app:web", so the path is
    // app_webview_app:web.
    if (suffix == null) {
      suffix = ""
    } else {
      suffix = "_$suffix"
    }
    ensureWebViewSuffixLock(suffix)
  } catch (e: Exception) {
    e.printStackTrace()
  }
}

private fun Application.ensureWebViewSuffixLock(suffix: String) {
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
    return
  }
  val lockFile = File(dataDir.absolutePath + "/app_webview" + suffix + "/webview_data.lock")
  val lockFileOrNull = lockFile.takeIf { it.exists() }
  lockFileOrNull?.let {
    runCatching {
      // The lock is released at once; a null result from tryLock counts as not locked.
      val locked = RandomAccessFile(it, "rw").use { raf -> raf.channel?.tryLock()?.also(FileLock::close) != null }
      if (!locked) {
        createWebViewLockFile(it, deleted = it.delete())
      }
    }.onFailure { exception ->
      exception.printStackTrace()
      // Any failure also deletes an existing file and recreates it.
      createWebViewLockFile(it, deleted = if (it.exists()) it.delete() else false)
    }
  }
}

private fun createWebViewLockFile(lockFile: File, deleted: Boolean) {
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
    return
  }
  // Only recreates after a successful delete.
  if (deleted) {
    runCatching {
      if (!lockFile.exists()) {
        lockFile.createNewFile()
      }
    }.onFailure {
      it.printStackTrace()
    }
  }
}
