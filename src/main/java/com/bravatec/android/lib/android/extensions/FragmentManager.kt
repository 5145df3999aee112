/*
 * Navigates between fragments in one container without the navigation library's back stack, using
 * tags derived from navigation destinations. navigateTo and navigateWithoutPersistingTo each open
 * one transaction and take the outgoing fragment out: detached, removed, or, when clearing, every
 * fragment removed. Each then reattaches the fragment already tagged for the destination, or
 * builds a new one through addFragmentInstance. Every path ends in push, which makes the incoming
 * fragment primary and commits, so that primary fragment is what the next navigation takes out.
 * setupForAccessibility is separate: it hides all but the last fragment from accessibility
 * services after back-stack changes.
 */
package com.bravatec.android.lib.android.extensions

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Creates the fragment through this manager's fragmentFactory with [args] as its arguments, adds it
 * under the given tag, then commits and makes it primary via push.
 */
fun FragmentManager.addFragmentInstance(
    transaction: FragmentTransaction,
    classLoader: ClassLoader,
    containerViewId: Int,
    className: String,
    tag: String,
    args: Bundle? = null
) {
    val fragment = fragmentFactory.instantiate(classLoader, className)
    fragment.arguments = args
    transaction.add(containerViewId, fragment, tag)
    // push commits the transaction, so this must be the last step on it. Any operations the caller
    // queued earlier on the same transaction are committed together with this add.
    transaction.push(fragment)
}

/**
 * Unless clearStack is set, the outgoing primary fragment is detached and stays in the manager, so
 * a later navigateTo to it reattaches the same instance with its state. With reattachOnPop false,
 * a found destination fragment is removed and built again with the new args instead.
 */
@SuppressLint("RestrictedApi")
fun FragmentManager.navigateTo(
    destination: FragmentNavigator.Destination,
    containerViewId: Int,
    classLoader: ClassLoader,
    clearStack: Boolean = false,
    reattachOnPop: Boolean = true,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    val numberDestinationName = destination
        .id
        .toString()
    // Reuses the tag of an existing fragment of the destination's class. Otherwise it falls back
    // to the destination id as text, e.g. id 42 gives tag "42". The same fallback applies when
    // that fragment's tag is null.
    val numberDestinationTag =
        fragments.firstOrNull { fragment -> fragment.javaClass.name == destination.className }?.tag
            ?: numberDestinationName

    val transaction = beginTransaction()
    // Detach tears down the outgoing fragment's view but keeps it findable by tag, which the
    // reattach branch below relies on.
    if (!clearStack) {
        primaryNavigationFragment?.let { primaryNavigationFragment ->
            transaction.detach(primaryNavigationFragment)
            primaryNavigationFragment.safetyChangeLifecycleState(CustomNavGraphState.HIDDEN)
            primaryNavigationFragment.manageChildrenLifecycle(true)
        }

        // The first fragment with a null or empty tag is put back under its own id as tag, e.g. id
        // 7 becomes tag "7", so later tag lookups can reach it.
        fragments
            .firstOrNull { fragment -> fragment.tag.isNullOrEmpty() }
            ?.let { fragmentWithoutTag -> transaction.replace(containerViewId, fragmentWithoutTag, fragmentWithoutTag.id.toString()) }

        findFragmentByTag(numberDestinationTag)?.let { fragment ->
            if (reattachOnPop) {
                transaction.attach(fragment)
                transaction.push(fragment)
                fragment.safetyChangeLifecycleState(CustomNavGraphState.SHOWN)
                fragment.manageChildrenLifecycle(false)
            } else {
                // Removal and the fresh instance go into one commit, so the old fragment and its
                // replacement with the new args swap at once under the same tag.
                transaction.remove(fragment)
                addFragmentInstance(
                    transaction = transaction,
                    classLoader = classLoader,
                    containerViewId = containerViewId,
                    className = destination.className,
                    tag = numberDestinationTag,
                    args = args
                )
            }
        } ?: addFragmentInstance(
            transaction = transaction,
            classLoader = classLoader,
            containerViewId = containerViewId,
            className = destination.className,
            tag = numberDestinationTag,
            args = args
        )
    } else {
        // Clearing removes every fragment the manager holds, not only the primary one, before
        // adding the new instance.
        fragments.forEach(transaction::remove)
        addFragmentInstance(
            transaction = transaction,
            classLoader = classLoader,
            containerViewId = containerViewId,
            className = destination.className,
            tag = numberDestinationTag,
            args = args
        )
    }
}

/**
 * Navigates to [destination] removing the current primary navigation fragment instead of detaching it.
 */
@SuppressLint("RestrictedApi")
fun FragmentManager.navigateWithoutPersistingTo(
    destination: FragmentNavigator.Destination,
    containerViewId: Int,
    classLoader: ClassLoader,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    val numberDestinationName = destination
        .id
        .toString()
    val numberDestinationTag =
        fragments.firstOrNull { fragment -> fragment.javaClass.name == destination.className }?.tag
            ?: numberDestinationName

    val transaction = beginTransaction()

    // Removing rather than detaching means a later navigation back to that destination finds no
    // tagged fragment and builds a new instance.
    primaryNavigationFragment?.let(transaction::remove)

    findFragmentByTag(numberDestinationTag)?.let { fragment ->
        transaction.attach(fragment)
        transaction.show(fragment)
        transaction.push(fragment)
    } ?: addFragmentInstance(
        transaction = transaction,
        classLoader = classLoader,
        containerViewId = containerViewId,
        className = destination.className,
        tag = numberDestinationTag,
        args = args
    )
}

/**
 * Only the last fragment stays visible to accessibility services; the others hide their descendants.
 */
fun FragmentManager.setupForAccessibility() {
    // Each call registers another listener. Visibility is recomputed on every back-stack change,
    // and an empty fragment list leaves nothing to update.
    addOnBackStackChangedListener {
        fragments.forEach { fragment ->
            fragment.view?.importantForAccessibility = if (fragment == fragments.last()) {
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
        }
    }
}
