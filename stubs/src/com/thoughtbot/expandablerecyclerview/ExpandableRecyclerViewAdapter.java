// Stand-in for thoughtbot's expandablerecyclerview ExpandableRecyclerViewAdapter (the library is
// not served): a list of groups, each followed by its items while it is open; tapping a group row
// opens or closes it.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int GROUP = 2;
    private static final int CHILD = 1;

    private final List<? extends ExpandableGroup> groups;
    /**
     * Open groups are tracked by object identity, so a group stays open when the list is reordered
     * or grows. The library keeps one boolean per group index, sized when the adapter is created.
     */
    private final java.util.Set<ExpandableGroup> expanded =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private GroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expanded.contains(group);
    }

    /** Opens or closes the group at the flat position; returns whether it is open afterwards. */
    public boolean toggleGroup(int flatPosition) {
        int[] at = unflatten(flatPosition);
        if (at == null || at[1] != -1) return false;
        ExpandableGroup group = groups.get(at[0]);
        int count = group.getItemCount();
        boolean open = !expanded.contains(group);
        if (open) {
            expanded.add(group);
            notifyItemRangeInserted(flatPosition + 1, count);
        } else {
            expanded.remove(group);
            notifyItemRangeRemoved(flatPosition + 1, count);
        }
        notifyItemChanged(flatPosition);
        if (expandCollapseListener != null) {
            if (open) expandCollapseListener.onGroupExpanded(group);
            else expandCollapseListener.onGroupCollapsed(group);
        }
        return open;
    }

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    /** Whether a view type is one of a group row. */
    public boolean isGroup(int viewType) {
        return viewType == GROUP;
    }

    /** The group and child of a flat position, as the row's type and indexes. */
    public ExpandableListPosition getUnflattenedPosition(int flatPosition) {
        int[] at = unflatten(flatPosition);
        return new ExpandableListPosition(at[0], at[1], flatPosition);
    }

    /** The flat position of a group's row. */
    public int getFlatPosition(ExpandableGroup group) {
        int flat = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i) == group) return flat;
            flat += 1 + (isGroupExpanded(groups.get(i)) ? groups.get(i).getItemCount() : 0);
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (isGroupExpanded(groups.get(i)) ? groups.get(i).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = unflatten(position);
        return at != null && at[1] == -1 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGroup(viewType)) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(flatPosition -> {
                if (toggleGroup(flatPosition)) holder.expand();
                else holder.collapse();
            });
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = unflatten(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] == -1) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    /** {group index, child index} of a flat position; the child index is -1 for the group's row. */
    protected int[] unflatten(int position) {
        int flat = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (position == flat) return new int[]{i, -1};
            int children = isGroupExpanded(groups.get(i)) ? groups.get(i).getItemCount() : 0;
            if (position <= flat + children) return new int[]{i, position - flat - 1};
            flat += 1 + children;
        }
        return null;
    }
}
