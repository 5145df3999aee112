package com.bravatec.android.lib.android.classes.helpers.html

/**
 * Formats HTML text for display.
 */
interface HtmlFormatter

class HtmlFormatterImpl : HtmlFormatter
