// Stand-in for Minecraft's BlockState: the one state of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block block, boolean canBeReplaced) {
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /**
     * Fire needs a solid block under it; every other block stands anywhere.
     */
    public boolean canSurvive(Level level, BlockPos pos) {
        return block != Blocks.FIRE || !level.getBlockState(pos.below()).canBeReplaced();
    }
}
