/*
 * Marks Int? properties for the nullable hex color JSON adapter.
 */
package com.talsano.surveys.infrastructure.serialization

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
internal annotation class NullableHexColor
