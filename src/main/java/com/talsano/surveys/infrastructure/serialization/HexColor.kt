package com.talsano.surveys.infrastructure.serialization

import com.squareup.moshi.JsonQualifier

/** Marks a colour kept as a colour int and sent as a hex string such as "#ff336699". */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
internal annotation class HexColor
