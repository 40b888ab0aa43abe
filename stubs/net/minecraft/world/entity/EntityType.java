// Stand-in for Minecraft's EntityType: a named kind of entity that makes new entities of itself.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Mob> ZOMBIE = mob("zombie");
    public static final EntityType<Mob> SKELETON = mob("skeleton");
    public static final EntityType<Mob> SPIDER = mob("spider");
    public static final EntityType<Creeper> CREEPER = new EntityType<>("creeper", Creeper::new);
    public static final EntityType<Mob> COW = mob("cow");
    public static final EntityType<Mob> PIG = mob("pig");
    public static final EntityType<Mob> CHICKEN = mob("chicken");
    public static final EntityType<Mob> SHEEP = mob("sheep");
    public static final EntityType<Mob> VILLAGER = mob("villager");
    public static final EntityType<Mob> ENDERMITE = mob("endermite");
    public static final EntityType<Mob> RABBIT = mob("rabbit");
    public static final EntityType<Mob> HORSE = mob("horse");
    public static final EntityType<Mob> GOAT = mob("goat");
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt", LightningBolt::new);
    // Made with their own constructors, which need more than a level.
    public static final EntityType<Entity> ITEM = new EntityType<>("item", null);
    public static final EntityType<Entity> EXPERIENCE_ORB = new EntityType<>("experience_orb", null);
    public static final EntityType<Entity> ARROW = new EntityType<>("arrow", null);
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", null);

    private final String name;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory) {
        this.name = name;
        this.factory = factory;
    }

    private static EntityType<Mob> mob(String name) {
        return new EntityType<>(name, Mob::new);
    }

    /**
     * Returns null for a type that can't be made from a level alone.
     */
    public T create(Level level) {
        // Item, experience orb and arrow types make null here, while Minecraft's make an entity of
        // each from a level; the player type makes null in both.
        return factory == null ? null : factory.apply(this, level);
    }

    @Override
    public String toString() {
        return name;
    }
}
