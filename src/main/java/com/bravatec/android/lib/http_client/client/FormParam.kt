package com.bravatec.android.lib.http_client.client

/**
 * Model to hold body form data.
 */
data class FormParam(val key: String, val value: String)
