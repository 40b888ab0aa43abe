// Stand-in for Minecraft's Arrow. It hits nothing.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends Entity {
    /**
     * Both stacks are ignored, unlike Minecraft's arrow, which keeps them.
     */
    public Arrow(Level level, double x, double y, double z, ItemStack pickupItem, ItemStack firedFromWeapon) {
        super(EntityType.ARROW, level);
        moveTo(x, y, z);
    }
}
