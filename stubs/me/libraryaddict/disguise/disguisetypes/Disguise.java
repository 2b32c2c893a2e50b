// Stand-in for LibsDisguises' Disguise: its type and whether the disguised player sees it.
package me.libraryaddict.disguise.disguisetypes;

public abstract class Disguise {
    private final DisguiseType type;
    private boolean viewSelf;

    protected Disguise(DisguiseType type) { this.type = type; }

    public DisguiseType getType() { return type; }
    public void setViewSelfDisguise(boolean view) { viewSelf = view; }

    @Override
    public String toString() { return type + (viewSelf ? " (seen by itself)" : ""); }
}
