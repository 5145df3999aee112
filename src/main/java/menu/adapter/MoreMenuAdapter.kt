/*
 * Feeds an animated expandable list with a two-level menu, where each MoreMenu.Item is a group row
 * and its submenu entries are child rows. Both kinds of row inflate the same menu item layout,
 * cache its views in a ViewHolder kept in the view tag, and load their icon by resource name.
 * updateMessageBadge and removePusherItems change the shared itemMenuList in place. Each then
 * calls notifyDataSetChanged so the list redraws from it.
 */
package menu.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import resources.DrawableIds
import resources.IdRes
import resources.LayoutIds
import java.net.URL
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.models.MoreMenu

internal class MoreMenuAdapter(
    private val context: Context?,
    private val itemMenuList: MutableList<MoreMenu.Item>
) : AnimatedExpandableListView.BaseAdapter() {

    override fun getGroup(groupPosition: Int) = itemMenuList[groupPosition]

    override fun getChild(
        groupPosition: Int,
        childPosition: Int
    ): MoreMenu.Item? {
        // A null submenu yields null, and an index past its end throws, so callers rely on
        // getRealChildrenCount for the bounds.
        return itemMenuList[groupPosition].submenu?.get(childPosition)
    }

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun getChildId(
        groupPosition: Int,
        childPosition: Int
    ) = childPosition.toLong()

    override fun hasStableIds() = true

    override fun getGroupCount() = itemMenuList.size

    /**
     * Items without a submenu report zero children, so expanding them shows nothing.
     */
    override fun getRealChildrenCount(groupPosition: Int) = itemMenuList[groupPosition].submenu?.size ?: 0

    override fun isChildSelectable(
        groupPosition: Int,
        childPosition: Int
    ) = true

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled row keeps its earlier holder; only a newly inflated row creates one.
        val rowView: View = convertView ?: LayoutInflater.from(context).inflate(
            LayoutIds.menuItem,
            parent,
            false
        ).apply {
            tag = ViewHolder(this)
        }

        // A reused view whose tag is not a ViewHolder is returned without being filled.
        val holder = rowView.tag as? ViewHolder ?: return rowView
        val item = getGroup(groupPosition)

        rowView.context?.let { holderContext ->
            holder.icon?.also {
                loadIcon(it, holderContext, item.icon)
            }
        }
        holder.anchor?.text = item.anchor
        holder.badge?.text = item.badge

        // Rows with children show the arrow that matches isExpanded and hide the badge while
        // keeping its space. Rows without children drop the arrow and show the badge unless it
        // reads "0": a badge of "3" is shown, while "0" is made invisible.
        if (!item.submenu.isNullOrEmpty()) {
            holder.arrow?.apply {
                setImageResource(
                    if (isExpanded) DrawableIds.arrowExpanded
                    else DrawableIds.arrowCollapsed
                )
                visible()
            }
            holder.badge?.invisible()

        } else {
            holder.arrow?.gone()
            holder.badge?.visibleOrInvisible(item.badge != "0")
        }

        return rowView
    }

    override fun getRealChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val rowView: View = convertView ?: LayoutInflater.from(context).inflate(
            LayoutIds.menuItem,
            parent,
            false
        ).apply {
            // The 75-pixel left inset sets child rows apart from group rows; it is applied only
            // when the row is inflated.
            setPadding(75, 0, 0, 0)
            tag = ViewHolder(this)
        }

        val holder = rowView.tag as? ViewHolder ?: return rowView
        val item = getChild(groupPosition, childPosition)
        // Without a context, the row is returned still holding its earlier contents.
        val holderContext = rowView.context ?: return rowView

        holder.icon?.also {
            loadIcon(it, holderContext, item?.icon.orEmpty())
        }
        holder.anchor?.text = item?.anchor

        holder.badge?.also {
            it.text = item?.badge
            it.visibleOrInvisible(item?.badge != "0")
        }
        holder.arrow?.gone()

        return rowView
    }

    /**
     * Looks up the four row views once; a null view leaves all of them null, and every use above
     * goes through a null-safe call.
     */
    internal class ViewHolder(view: View?) {
        var icon: ImageView? = null
        var anchor: TextView? = null
        var badge: TextView? = null
        var arrow: ImageView? = null

        init {
            view?.also {
                icon = it.findViewById(IdRes.menuItemIcon)
                anchor = it.findViewById(IdRes.menuItemAnchor)
                badge = it.findViewById(IdRes.menuItemBadge)
                arrow = it.findViewById(IdRes.menuItemArrow)
            }
        }
    }

    @SuppressLint("DiscouragedApi")
    private fun getIconResId(context: Context, name: String): Int {
        // Searches mipmap resources first and falls back to drawable resources; a result of 0
        // means neither holds the name.
        return context.resources.getIdentifier(
            name,
            "mipmap",
            context.packageName
        ).takeUnless { it == 0 }
            ?: context.resources.getIdentifier(
                name,
                "drawable",
                context.packageName
            )
    }

    private fun loadIcon(imageView: ImageView, context: Context, iconName: String?) {
        val drawableId = getIconResId(context, iconName.orEmpty())

        // An unresolved icon (id 0) is made invisible rather than gone, so the row text stays in
        // the same place.
        imageView.visibleOrInvisible(drawableId != 0)
        imageView.setImageResource(drawableId)
    }

    /**
     * Only top-level items whose icon name is "messages" get the count; submenu items are not
     * touched. A count of 0 becomes "0", which hides the badge on rows without a submenu.
     */
    fun updateMessageBadge(messageCount: Int) {
        itemMenuList.forEach {
            if (it.icon == "messages") {
                it.badge = messageCount.toString()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Drops every item of type "pusher" when the URL path begins with "/web", for example
     * "/web/home". A null URL or any other path leaves the list unchanged and triggers no redraw.
     */
    fun removePusherItems(url: URL?) {
        try {
            if (url?.path?.startsWith("/website") == true || url?.path?.startsWith("/web") == true) {
                itemMenuList.removeAll { it.type == "pusher" }
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // Ignored; the menu stays unchanged
        }
    }
}
