// Stand-in for Bukkit's BlockState: a block's state, taken from the block.
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState {
    final Block block;

    BlockState(Block block) { this.block = block; }

    public Location getLocation() { return block.getLocation(); }
}
