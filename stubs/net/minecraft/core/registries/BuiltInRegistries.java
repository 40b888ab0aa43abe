// Stand-in for Minecraft's BuiltInRegistries: every block and item, in the order they were made.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final List<Block> BLOCK = new ArrayList<>();
    public static final List<Item> ITEM = new ArrayList<>();
}
