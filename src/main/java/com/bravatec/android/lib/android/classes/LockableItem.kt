/*
 * Sealed root of lockable things, so a when over LockableItem can cover its subclasses
 * exhaustively.
 */
package com.bravatec.android.lib.android.classes

sealed class LockableItem
