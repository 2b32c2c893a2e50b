// Stand-in for LibsDisguises' MobDisguise: a disguise as a mob, adult or not.
package me.libraryaddict.disguise.disguisetypes;

public class MobDisguise extends Disguise {
    private final boolean adult;

    public MobDisguise(DisguiseType type, boolean adult) {
        super(type);
        this.adult = adult;
    }

    public boolean isAdult() { return adult; }
}
