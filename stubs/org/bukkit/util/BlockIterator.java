// Stand-in for Bukkit's BlockIterator: the blocks along a ray, nearest first, up to maxDistance blocks.
package org.bukkit.util;

import java.util.Iterator;

import org.bukkit.World;
import org.bukkit.block.Block;

public class BlockIterator implements Iterator<Block> {
    /**
     * Fixed 0.05-block sampling can skip blocks the ray barely clips, unlike Bukkit's exact
     * traversal.
     */
    private static final double STEP = 0.05;
    private final World world;
    private final double dx, dy, dz;
    private double x, y, z;
    private int steps;
    private int bx, by, bz;
    private boolean hasNext = true;

    public BlockIterator(World world, Vector start, Vector direction, double yOffset, int maxDistance) {
        this.world = world;
        double len = Math.sqrt(direction.getX() * direction.getX() + direction.getY() * direction.getY() + direction.getZ() * direction.getZ());
        dx = direction.getX() / len * STEP;
        dy = direction.getY() / len * STEP;
        dz = direction.getZ() / len * STEP;
        x = start.getX();
        y = start.getY() + yOffset;
        z = start.getZ();
        // A maxDistance of 0 gives only the start block here, while Bukkit reads 0 as no limit.
        steps = (int) (maxDistance / STEP);
        bx = (int) Math.floor(x);
        by = (int) Math.floor(y);
        bz = (int) Math.floor(z);
    }

    public boolean hasNext() { return hasNext; }

    public Block next() {
        Block b = world.getBlockAt(bx, by, bz);
        hasNext = false;
        while (!hasNext && steps-- > 0) {
            x += dx;
            y += dy;
            z += dz;
            int nx = (int) Math.floor(x), ny = (int) Math.floor(y), nz = (int) Math.floor(z);
            hasNext = nx != bx || ny != by || nz != bz;
            bx = nx;
            by = ny;
            bz = nz;
        }
        return b;
    }
}
