/*
 * Compares a java.net.URL with an Android Uri by protocol, host, path and, optionally, query; port
 * and fragment are ignored.
 */
package com.bravatec.android.lib.android.extensions

import android.net.Uri

import java.net.URL

fun URL.isEqual(uri: Uri, checkQuery: Boolean = true) =
    if (checkQuery) {
        protocol == uri.scheme && host == uri.host && path == uri.encodedPath && query == uri.encodedQuery
    } else {
        protocol == uri.scheme && host == uri.host && path == uri.encodedPath
    }
