package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for Bukkit's BlockFromToEvent: liquid flows out of this block.
 */
public class BlockFromToEvent extends BlockEvent implements Cancellable {
    public BlockFromToEvent(Block block) {
        super(block);
    }
}
