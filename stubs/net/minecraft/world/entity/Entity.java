// Stand-in for Minecraft's Entity: position, rotation, motion and life; each change the mod makes is
// printed. No physics: motion is kept, not applied.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int lastId;

    private final int id = ++lastId;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean alive = true;
    public boolean hurtMarked;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Level level() {
        return level;
    }

    /**
     * Places the entity before it is added to a level; adding prints where it stands.
     */
    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        moveTo(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
        System.out.println("[World] " + this + " teleported to " + new Vec3(x, y, z));
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
        System.out.println("[World] " + this + " motion " + deltaMovement);
    }

    /**
     * Only marks the entity dead and prints; it stays in the level, while Minecraft removes a
     * killed entity.
     */
    public void kill() {
        alive = false;
        System.out.println("[World] " + this + " was killed");
    }

    public boolean isAlive() {
        return alive;
    }

    public EntityType<?> getType() {
        return type;
    }

    public AABB getBoundingBox() {
        // Every entity gets a 0.6 by 1.8 box here; Minecraft sizes it from the entity type's
        // dimensions.
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public UUID getUUID() {
        return uuid;
    }

    @Override
    public String toString() {
        return type + "#" + id;
    }
}
