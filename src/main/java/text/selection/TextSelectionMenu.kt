package text.selection

import androidx.compose.ui.geometry.Rect

/**
 * Holds the position and the action callbacks of a text selection menu
 */
class TextSelectionMenu(
  /**
   * Callback that is called when the [ActionMode] is about to be destroyed
   */
  val onActionModeDestroy: (() -> Unit)? = null,

  /**
   * Defines the rect where the [ActionMode] should be show it
   */
  var rect: Rect = Rect.Zero,
  var onCopyRequested: (() -> Unit)? = null,
  var onPasteRequested: (() -> Unit)? = null,
  var onCutRequested: (() -> Unit)? = null,
  var onSelectAllRequested: (() -> Unit)? = null
)
