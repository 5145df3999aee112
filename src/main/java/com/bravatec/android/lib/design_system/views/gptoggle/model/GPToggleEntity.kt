package com.bravatec.android.lib.design_system.views.gptoggle.model

/**
 * Basic toggle item.
 *
 * @param id - item identifier
 * @param name - item name
 */
class GPToggleEntity(val id: String = "", val name: String = "")
