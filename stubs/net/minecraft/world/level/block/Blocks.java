// Stand-in for Minecraft's Blocks: the blocks the mod names, and stone for the ground.
package net.minecraft.world.level.block;

/**
 * Air, fire, water and lava get null items here, whereas Minecraft's asItem gives the air item.
 */
public class Blocks {
    public static final Block AIR = new Block("air", true);
    public static final Block STONE = new Block("stone", false);
    public static final Block DIRT = new Block("dirt", false);
    public static final Block COBBLESTONE = new Block("cobblestone", false);
    public static final Block GLASS = new Block("glass", false);
    public static final Block OAK_LOG = new Block("oak_log", false);
    public static final Block SAND = new Block("sand", false);
    public static final Block GRAVEL = new Block("gravel", false);
    public static final Block TNT = new Block("tnt", false);
    public static final Block SLIME_BLOCK = new Block("slime_block", false);
    public static final Block HAY_BLOCK = new Block("hay_block", false);
    public static final Block FIRE = new Block("fire", true);
    public static final Block WATER = new Block("water", true);
    public static final Block LAVA = new Block("lava", true);
}
