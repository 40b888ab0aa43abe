// Stand-in for Minecraft's LivingEntity: an entity with potion effects and two hands.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<MobEffects, MobEffectInstance> effects = new EnumMap<>(MobEffects.class);
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Always takes the effect and replaces any of the same kind; Minecraft may refuse it or merge
     * it with a running one.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
        System.out.println("[World] " + this + " gets " + effect);
        return true;
    }

    public ItemStack getMainHandItem() {
        return hands.getOrDefault(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    public ItemStack getOffhandItem() {
        return hands.getOrDefault(InteractionHand.OFF_HAND, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
        System.out.println("[World] " + this + " " + hand + " = " + stack);
    }
}
