/*
 * Fills Android accessibility collection and item info from Compose semantics nodes. A node with
 * explicit CollectionInfo or CollectionItemInfo semantics has that data converted directly.
 * Otherwise, for a selectable group, the children holding a Selected property count as the items.
 * isAligned then decides whether they form one row (mostly horizontal spread) or one column.
 * setCollectionInfo and setCollectionItemInfo use the same child filter and the same alignment
 * test, so the container's counts and each item's index agree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.a11y.collection

import kotlin.math.abs
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

// Sums the per-axis distances between neighbouring items and compares the two totals.
internal fun isAligned(items: List<SemanticsNode>): Boolean {
    // With fewer than two nodes there are no distances, and reduce on an empty list would throw. A
    // single item therefore counts as aligned, which gives a 1×1 row.
    if (items.size < 2) return true
    val diffs = mutableListOf<Offset>()
    var last = items[0]
    items.forEachIndexed { idx, node ->
        if (idx != 0) {
            diffs.add(
                Offset(
                    abs(last.boundsInRoot.center.x - node.boundsInRoot.center.x),
                    abs(last.boundsInRoot.center.y - node.boundsInRoot.center.y)
                )
            )
        }
        last = node
    }
    // Example: centers (0,0), (100,5) and (200,0) give a sum of (200,10). Since 10 < 200 the
    // result is true. Equal totals give false.
    val maxDiff = diffs.reduce(Offset::plus)
    return maxDiff.y < maxDiff.x
}

/**
 * True when the node declares CollectionInfo or is a SelectableGroup, with or without children.
 */
internal fun SemanticsNode.isScrollableCollection(): Boolean =
    config.getOrNull(SemanticsProperties.CollectionInfo) != null ||
        config.getOrNull(SemanticsProperties.SelectableGroup) != null

/**
 * A negative row or column count marks the collection as lazy. setCollectionItemInfo then stops
 * before computing sibling-based indices.
 */
internal fun CollectionInfo.isLazyCollection(): Boolean =
    rowCount < 0 || columnCount < 0

internal fun setCollectionInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    // Explicit CollectionInfo takes precedence, and the return skips the child scan entirely.
    node.config.getOrNull(SemanticsProperties.CollectionInfo)?.let {
        info.setCollectionInfo(it.toCollectionInfo())
        return
    }
    val scrollables = mutableListOf<SemanticsNode>()
    if (node.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
        node.children.forEach {
            // Only the presence of the Selected key counts, so unselected children still become
            // items.
            if (it.config.contains(SemanticsProperties.Selected)) {
                scrollables.add(it)
            }
        }
    }
    // With no qualifying children the info object is left untouched.
    if (scrollables.isNotEmpty()) {
        val isGrid = isAligned(scrollables)
        info.setCollectionInfo(
            AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                if (isGrid) 1 else scrollables.count(),
                if (isGrid) scrollables.count() else 1,
                false, 0
            )
        )
    }
}

internal fun setCollectionItemInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    // There is no return here. Under a non-lazy selectable group, the computed info below replaces
    // this value.
    node.config.getOrNull(SemanticsProperties.CollectionItemInfo)?.let {
        info.setCollectionItemInfo(it.toCollectionItemInfo(node))
    }
    node.parent?.let {
        if (it.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
            val parentCollectionInfo = it.config.getOrNull(SemanticsProperties.CollectionInfo)
            // A lazy parent keeps any explicit item info set above and skips the sibling scan.
            if (parentCollectionInfo?.isLazyCollection() == true) return@let

            if (node.config.contains(SemanticsProperties.Selected)) {
                val scrollables = mutableListOf<SemanticsNode>()
                var rowIndex = 0
                it.children.forEach { child ->
                    if (child.config.contains(SemanticsProperties.Selected)) {
                        scrollables.add(child)
                        // Counts matching siblings with a strictly smaller placeOrder; the node itself and
                        // ties are not counted, so two smaller siblings give index 2.
                        if (child.layoutNode.placeOrder < node.layoutNode.placeOrder) rowIndex++
                    }
                }
                if (scrollables.isNotEmpty()) {
                    val isGrid = isAligned(scrollables)
                    // The arguments are row index, row span, column index, column span, heading
                    // and selected. For the third horizontally placed tab the result is (0, 1, 2,
                    // 1).
                    AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                        if (isGrid) 0 else rowIndex,
                        1,
                        if (isGrid) rowIndex else 0,
                        1,
                        false,
                        node.config.getOrElse(SemanticsProperties.Selected) { false }
                    )?.let(info::setCollectionItemInfo)
                }
            }
        }
    }
}

/**
 * Converts with hierarchical false and selection mode 0, whatever the source holds.
 */
internal fun CollectionInfo.toCollectionInfo() =
    AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(rowCount, columnCount, false, 0)

internal fun CollectionItemInfo.toCollectionItemInfo(itemNode: SemanticsNode) =
    AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
        rowIndex,
        rowSpan,
        columnIndex,
        columnSpan,
        false,
        itemNode.config.getOrElse(SemanticsProperties.Selected) { false }
    )
