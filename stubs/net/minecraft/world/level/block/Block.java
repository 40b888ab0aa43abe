// Stand-in for Minecraft's Block: a named block with one state; a solid block has an item of its own.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;
    private final Item item;

    /**
     * A replaceable block (air, fire, a fluid) can be built into and has no item.
     */
    public Block(String name, boolean replaceable) {
        this.name = name;
        this.defaultState = new BlockState(this, replaceable);
        this.item = replaceable ? null : new Item(name, 64);
        BuiltInRegistries.BLOCK.add(this);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Item asItem() {
        return item;
    }

    @Override
    public String toString() {
        return name;
    }
}
