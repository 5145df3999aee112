/*
 * Checks how UrlCheckerImpl matches request URLs to the same session by their authsolic query
 * value.
 */
package net.wellavik.launcher.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class UrlCheckerTest {

    private val checker = UrlCheckerImpl(UrlQueryParserImpl())

    @Test
    fun requestUrlsShareASessionOnlyWithTheSameNonEmptyAuthsolic() {
        val first = "https://www.nuptials.example/ureq.php?authsolic=abc&step=1"
        assertTrue(checker.isUserRequestUrl(first))
        // "abc" on both URLs counts as one session, although the first URL also has step=1.
        assertTrue(checker.isSameAuthSolicSession(first, "https://www.nuptials.example/ureq.php?authsolic=abc"))
        assertFalse(checker.isSameAuthSolicSession(first, "https://www.nuptials.example/ureq.php?authsolic=xyz"))
        // Equal but empty authsolic values must not count as a shared session.
        assertFalse(checker.isSameAuthSolicSession("https://x.example/?authsolic=", "https://x.example/?authsolic="))
        // A null URL answers false.
        assertFalse(checker.isUserRequestUrl(null))
    }
}
