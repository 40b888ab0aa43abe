// Stand-in for Minecraft's MobEffects: the potion effects the mod hands out.
package net.minecraft.world.effect;

public enum MobEffects {
    MOVEMENT_SPEED, MOVEMENT_SLOWDOWN, JUMP, LEVITATION, GLOWING, BLINDNESS, NIGHT_VISION, POISON, REGENERATION, DIG_SPEED
}
