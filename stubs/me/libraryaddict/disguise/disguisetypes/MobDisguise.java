// Stand-in for LibsDisguises' MobDisguise: a disguise as a mob.
package me.libraryaddict.disguise.disguisetypes;

public class MobDisguise extends Disguise {
    public MobDisguise(DisguiseType type, boolean adult) { super(type); }
}
