// Stand-in for thoughtbot's expandablerecyclerview MultiTypeExpandableRecyclerViewAdapter (the
// library is not served): an expandable list whose group and child rows have several view types.
package com.thoughtbot.expandablerecyclerview;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import java.util.List;

public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends ExpandableRecyclerViewAdapter<GVH, CVH> {

    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    /**
     * Abstract in this stub, as are the three below, unlike the library, which gives defaults: the
     * base view type, and equality with GROUP or CHILD.
     */
    public abstract int getChildViewType(int position, ExpandableGroup group, int childIndex);

    public abstract int getGroupViewType(int position, ExpandableGroup group);

    @Override
    public abstract boolean isGroup(int viewType);

    public abstract boolean isChild(int viewType);

    @Override
    public int getItemViewType(int position) {
        int[] at = unflatten(position);
        ExpandableGroup group = getGroups().get(at[0]);
        return at[1] == -1 ? getGroupViewType(position, group) : getChildViewType(position, group, at[1]);
    }
}
