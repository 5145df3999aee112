// Stand-in for thoughtbot's expandablerecyclerview ExpandableListPosition (the library is not
// served): where a flat row of an expandable list stands, a group row or a child row.
package com.thoughtbot.expandablerecyclerview.models;

public class ExpandableListPosition {
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public final int groupPos;
    public final int childPos;
    public final int flatListPos;
    public final int type;

    public ExpandableListPosition(int groupPos, int childPos, int flatListPos) {
        this.groupPos = groupPos;
        this.childPos = childPos;
        this.flatListPos = flatListPos;
        this.type = childPos == -1 ? GROUP : CHILD;
    }

    /** One number for the group and child, the same for the same row across data changes. */
    public long getPackedPosition() {
        return ((long) groupPos << 32) | (childPos & 0xffffffffL);
    }
}
