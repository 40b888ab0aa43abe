// Stand-in for Minecraft's Vec3: a motion or position in three doubles.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
