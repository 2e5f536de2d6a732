/*
 * Carries the placed block, the block it was placed against and the player.
 */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for Bukkit's BlockPlaceEvent: a player places a block against another.
 */
public class BlockPlaceEvent extends BlockEvent implements Cancellable {
    private final Block against;
    private final Player player;

    public BlockPlaceEvent(Block block, Block against, Player player) {
        super(block);
        this.against = against;
        this.player = player;
    }

    public Block getBlockAgainst() {
        return against;
    }

    public Player getPlayer() {
        return player;
    }
}
