package app.expense.ui

import androidx.appcompat.widget.Toolbar

/** Runs [action] when the toolbar's close (navigation) icon is tapped. */
fun Toolbar.setOnCloseClick(action: () -> Unit) = setNavigationOnClickListener { action() }
