package com.talsano.surveys.entities.survey.theme

/** The colours a survey's theme paints its screens with; each theme type has its own scheme. */
abstract class ColorScheme
