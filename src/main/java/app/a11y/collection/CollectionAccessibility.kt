package app.a11y.collection

import kotlin.math.abs
import m4.b0_2
import v2.b_2
import v2.c_2
import v2.m_2
import v2.p_2
import v2.s_2
import z1.f_2
import z1.g_2

// Sums the per-axis distances between neighbouring items and compares the two totals.
internal fun isAligned(items: List<p_2>): Boolean {
    // Fewer than two items have no neighbour distance, and reduce on an empty list would throw.
    if (items.size < 2) return true
    val diffs = mutableListOf<f_2>()
    var last = items[0]
    items.forEachIndexed { idx, node ->
        if (idx != 0) {
            diffs.add(
                g_2.a(
                    abs(last.h().d().o() - node.h().d().o()),
                    abs(last.h().d().p() - node.h().d().p())
                )
            )
        }
        // Moved after the comparison so each node is measured against its predecessor only.
        last = node
    }
    // With at least two items there is always at least one entry here.
    val maxDiff = diffs.reduce(f_2::t)
    return maxDiff.f() < maxDiff.e()
}

internal fun p_2.isScrollableCollection(): Boolean =
    m_2.a(l(), s_2.a_5.a()) != null ||
        m_2.a(l(), s_2.a_5.s()) != null

/**
 * A negative value in either field marks the collection as lazy.
 */
internal fun b_2.isLazyCollection(): Boolean =
    b() < 0 || a() < 0

internal fun setCollectionInfo(node: p_2, info: b0_2) {
    // An explicit entry on the node takes precedence and ends the method; the child scan below is
    // then skipped.
    m_2.a(node.l(), s_2.a_5.a())?.let {
        info.o0(it.toCollectionInfo())
        return
    }
    val scrollables = mutableListOf<p_2>()
    if (m_2.a(node.l(), s_2.a_5.s()) != null) {
        node.r().forEach {
            if (it.l().h(s_2.a_5.t())) {
                scrollables.add(it)
            }
        }
    }
    // With no matching children, no collection info is set at all.
    if (scrollables.isNotEmpty()) {
        val isGrid = isAligned(scrollables)
        info.o0(
            b0_2.f_2.a(
                if (isGrid) 1 else scrollables.count(),
                if (isGrid) scrollables.count() else 1,
                false, 0
            )
        )
    }
}

internal fun setCollectionItemInfo(node: p_2, info: b0_2) {
    m_2.a(node.l(), s_2.a_5.b())?.let {
        info.p0(it.toCollectionItemInfo(node))
    }
    node.p()?.let {
        if (m_2.a(it.l(), s_2.a_5.s()) != null) {
            val parentCollectionInfo = m_2.a(it.l(), s_2.a_5.a())
            // For a lazy parent only the explicit item info, if any, is kept.
            if (parentCollectionInfo?.isLazyCollection() == true) return@let

            if (node.l().h(s_2.a_5.t())) {
                val scrollables = mutableListOf<p_2>()
                var rowIndex = 0
                it.r().forEach { child ->
                    if (child.l().h(s_2.a_5.t())) {
                        scrollables.add(child)
                        // Counts matching siblings with a strictly smaller k0; the node itself and
                        // ties are not counted, so two smaller siblings give index 2.
                        if (child.o().k0() < node.o().k0()) rowIndex++
                    }
                }
                if (scrollables.isNotEmpty()) {
                    val isGrid = isAligned(scrollables)
                    b0_2.g_2.a(
                        if (isGrid) 0 else rowIndex,
                        1,
                        if (isGrid) rowIndex else 0,
                        1,
                        false,
                        node.l().s(s_2.a_5.t()) { false }
                    )?.let(info::p0)
                }
            }
        }
    }
}

internal fun b_2.toCollectionInfo() =
    b0_2.f_2.a(b(), a(), false, 0)

internal fun c_2.toCollectionItemInfo(itemNode: p_2) =
    b0_2.g_2.a(
        c(),
        d(),
        a(),
        b(),
        false,
        itemNode.l().s(s_2.a_5.t()) { false }
    )
