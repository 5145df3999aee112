package com.bravatec.android.lib.android.classes.helpers.html

import android.text.Editable
import android.text.Html
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.XMLReader

/**
 * [WrapperContentHandler] is a [ContentHandler] wrapper to allow you to manually
 * process the HTML content nodes being passed to [Html.fromHtml].
 *
 * On the first [handleTag] call the original [ContentHandler] of the [XMLReader] is kept and
 * this wrapper takes its place. Every element is first offered to the [WrapperTagHandler];
 * elements it does not handle are passed on to the original [ContentHandler].
 */
internal class WrapperContentHandler constructor(
  private val tagHandler: WrapperTagHandler
) : ContentHandler, Html.TagHandler {

  private var contentHandler: ContentHandler? = null
  private var spannableStringBuilder: Editable? = null

  override fun characters(ch: CharArray, start: Int, length: Int) {
    contentHandler?.characters(ch, start, length)
  }

  override fun endDocument() {
    contentHandler?.endDocument()
  }

  override fun endElement(uri: String, localName: String, qName: String) {
    val wrapped = tagHandler.handleTag(
      opening = false,
      tag = localName,
      output = spannableStringBuilder,
      attributes = null
    )
    // When the tag handler consumes a closing tag, the original handler never sees it, so its own
    // rendering of that tag is skipped.
    if (!wrapped) {
      contentHandler?.endElement(uri, localName, qName)
    }
  }

  override fun endPrefixMapping(prefix: String) {
    contentHandler?.endPrefixMapping(prefix)
  }

  override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
    // Only the first handleTag call installs the wrapper. A later call would otherwise store this
    // wrapper as the original handler, and every forwarded event would loop back into itself.
    if (contentHandler == null) {
      spannableStringBuilder = output
      // Kept before the swap so that elements the tag handler declines still reach the handler
      // that builds the Spanned output.
      contentHandler = xmlReader.contentHandler
      xmlReader.contentHandler = this
    }
  }

  override fun ignorableWhitespace(ch: CharArray, start: Int, length: Int) {
    contentHandler?.ignorableWhitespace(ch, start, length)
  }

  override fun processingInstruction(target: String, data: String) {
    contentHandler?.processingInstruction(target, data)
  }

  override fun setDocumentLocator(locator: Locator) {
    contentHandler?.setDocumentLocator(locator)
  }

  override fun skippedEntity(name: String) {
    contentHandler?.skippedEntity(name)
  }

  override fun startDocument() {
    contentHandler?.startDocument()
  }

  override fun startElement(
    uri: String,
    localName: String,
    qName: String,
    attributes: Attributes
  ) {
    // Attributes reach the tag handler only on opening tags; closing tags pass null.
    val wrapped = tagHandler.handleTag(
      opening = true,
      tag = localName,
      output = spannableStringBuilder,
      attributes = attributes
    )
    if (!wrapped) {
      contentHandler?.startElement(uri, localName, qName, attributes)
    }
  }

  override fun startPrefixMapping(prefix: String, uri: String) {
    contentHandler?.startPrefixMapping(prefix, uri)
  }
}
