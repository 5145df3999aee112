// Stand-in for the StickyHeaders interface of the sticky-layoutmanager library (not served on
// Maven Central): an adapter tells which of its positions are headers.
package com.jay.widget;

public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
