/*
 * Runs random disruptive events on a Minecraft server, driven by the server tick. A tick handler
 * counts down a timer. Each time the timer runs out, it picks a random online player, runs one of
 * a fixed set of world or player events near them, and then calls one reflectively chosen
 * Minecraft method with generated arguments. On the first tick it scans the server's code source
 * and the class path for net.minecraft classes, which fills shared static lists of classes and
 * candidate methods. A method that cannot get arguments or a target, or that throws when invoked,
 * is recorded by signature key and skipped from then on.
 */
package au.ixtetro.cursedchaos;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class ChaosEngine {
    /**
     * One unseeded generator serves every random choice below, so the events differ from run to
     * run.
     */
    private static final Random RANDOM = new Random();
    /**
     * Loaded net.minecraft classes, kept free of duplicates by the contains check in addClass.
     * They are read only for the count logged after the scan.
     */
    private static final List<Class<?>> CLASSES = new ArrayList<>();
    /**
     * Candidate methods that passed isFunnyMethod. Duplicates are kept out by a linear contains
     * check in addClass.
     */
    private static final List<Method> METHODS = new ArrayList<>();
    /**
     * Dotted class names gathered from jars and directories before any class is loaded. Because it
     * is a set, a class found in both the code source and the class path is loaded only once.
     */
    private static final Set<String> CLASS_NAMES = new HashSet<>();
    /**
     * Signature keys from methodKey for methods that failed. addClass and chooseMethod both
     * consult it, and nothing ever removes a key.
     */
    private static final Set<String> BROKEN_METHODS = new HashSet<>();
    /**
     * Simple method names that may be called reflectively. Matching is by name only, so any
     * overload in any net.minecraft class qualifies if its parameters also pass isFunnyMethod.
     */
    private static final Set<String> FUNNY_METHODS = Set.of("teleportTo", "kill", "hurt", "setDeltaMovement", "move", "push", "heal", "setHealth", "addEffect", "drop");

    /**
     * Static, so the scan happens once per JVM, not once per server instance.
     */
    private static boolean scanned = false;
    /**
     * Delay before the first event. After each event it is reset to a random value from 40 to 119.
     */
    private static int ticksUntilChaos = 40;

    private ChaosEngine() {
        NeoForge.EVENT_BUS.register(this);
    }

    public static void register() {
        NeoForge.EVENT_BUS.register(new ChaosEngine());
    }

    /**
     * Fires after each server tick. The first call does the class scan, and every call advances
     * the countdown toward the next event.
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (!scanned) {
            // The flag is set before the scan starts. The scan runs lazily on the first tick, when
            // the game classes are surely available.
            scanned = true;
            scanMinecraft();
            System.out.println("[CursedChaos] Minecraft scan complete: " + CLASSES.size() + " classes, " + METHODS.size() + " funny methods.");
        }
        ticksUntilChaos--;
        if (ticksUntilChaos <= 0) {
            // nextInt(80) yields 0 to 79, so the next event comes 40 to 119 ticks later. At the
            // standard 20 ticks per second, that is 2 to just under 6 seconds.
            ticksUntilChaos = 40 + RANDOM.nextInt(80);
            runChaos(server);
        }
    }

    private static void runChaos(MinecraftServer server) {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // With nobody online the event is simply skipped. The timer has already been reset, so it
        // counts down again.
        if (players.isEmpty()) {
            return;
        }
        ServerPlayer player = players.get(RANDOM.nextInt(players.size()));
        // The two stages sit in separate try blocks, so a failing native event does not prevent
        // the reflective call, and the reverse holds too.
        try {
            runNativeChaos(server, player);
        } catch (Throwable throwable) {
            System.err.println("[CursedChaos] Native chaos failed: " + throwable);
        }
        try {
            invokeRandomMethod(server, player);
        } catch (Throwable throwable) {
            System.err.println("[CursedChaos] Reflection chaos failed: " + throwable);
        }
    }

    private static void runNativeChaos(MinecraftServer server, ServerPlayer player) {
        // nextInt(22) yields 0 to 21, one value per case, so each event has an equal chance.
        int event = RANDOM.nextInt(22);
        switch (event) {
            case 0 -> mobSwarm(player);
            case 1 -> randomExplosion(player);
            case 2 -> itemRain(player);
            case 3 -> randomTeleport(player);
            case 4 -> randomPotionEffect(player);
            case 5 -> lightningParty(player);
            case 6 -> randomFire(player);
            case 7 -> arrowStorm(player);
            case 8 -> xpDrop(player);
            case 9 -> entityDuplication(player);
            case 10 -> inventoryChaos(player);
            case 11 -> weatherRoulette(player);
            case 12 -> timeRoulette(player);
            case 13 -> animalRain(player);
            case 14 -> creeperProblem(player);
            case 15 -> blockPillar(player);
            case 16 -> entityLaunch(player);
            case 17 -> nearbyEntityEffect(player);
            case 18 -> itemTransformation(player);
            case 19 -> waterLavaMoment(player);
            case 20 -> randomBlockUnderPlayer(player);
            case 21 -> randomBlocksAroundPlayer(player);
        }
    }

    private static void mobSwarm(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        EntityType<?>[] types = new EntityType<?>[] {EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER, EntityType.CREEPER, EntityType.COW, EntityType.PIG, EntityType.CHICKEN, EntityType.SHEEP, EntityType.VILLAGER, EntityType.ENDERMITE};
        // nextInt(3, 11) gives 3 to 10 spawns. Each picks a type uniformly from the ten listed and
        // lands 4 to 12 blocks away.
        int amount = RANDOM.nextInt(3, 11);
        for (int i = 0; i < amount; i++) {
            EntityType<?> type = types[RANDOM.nextInt(types.length)];
            spawnEntityNear(level, type, player, 4, 12);
        }
    }

    private static void randomExplosion(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Picks a point on a horizontal ring 3 to 12 blocks from the player, at up to 2 blocks
        // above or below. For example, angle 0 and distance 5 places it 5 blocks along +x.
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        double distance = 3 + RANDOM.nextDouble() * 9;
        double x = player.getX() + Math.cos(angle) * distance;
        double z = player.getZ() + Math.sin(angle) * distance;
        double y = player.getY() + RANDOM.nextDouble() * 4 - 2;
        // Power ranges from 1.0 to 4.0. A null source and BLOCK interaction let the blast break
        // terrain.
        float power = 1.0F + RANDOM.nextFloat() * 3.0F;
        level.explode(null, x, y, z, power, Level.ExplosionInteraction.BLOCK);
    }

    private static void itemRain(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        List<Item> items = new ArrayList<>();
        // A list of every registered item is rebuilt on each call, so items added to the registry
        // later are included.
        for (Item item : BuiltInRegistries.ITEM) {
            items.add(item);
        }
        if (items.isEmpty()) {
            return;
        }
        int amount = RANDOM.nextInt(5, 21);
        for (int i = 0; i < amount; i++) {
            Item item = items.get(RANDOM.nextInt(items.size()));
            // Stack size is capped at 16 and kept at least 1. An item whose default maximum is 64
            // gets 1 to 16, and one whose maximum is 1 gets exactly 1.
            int maxStack = Math.max(1, Math.min(item.getDefaultMaxStackSize(), 16));
            ItemStack stack = new ItemStack(item, RANDOM.nextInt(1, maxStack + 1));
            // Drops land within a 8-by-8 area centred on the player, spawning 2 to 8 blocks above
            // their feet.
            double x = player.getX() + RANDOM.nextDouble() * 8 - 4;
            double y = player.getY() + 2 + RANDOM.nextDouble() * 6;
            double z = player.getZ() + RANDOM.nextDouble() * 8 - 4;
            ItemEntity entity = new ItemEntity(level, x, y, z, stack);
            level.addFreshEntity(entity);
        }
    }

    private static void randomTeleport(ServerPlayer player) {
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // Horizontal distance is 5 to 35 blocks, and the vertical offset is a whole number from -3
        // to 7.
        double distance = 5 + RANDOM.nextDouble() * 30;
        double x = player.getX() + Math.cos(angle) * distance;
        double z = player.getZ() + Math.sin(angle) * distance;
        double y = player.getY() + RANDOM.nextInt(-3, 8);
        player.teleportTo(x, y, z);
    }

    private static void randomPotionEffect(ServerPlayer player) {
        // Durations are in ticks, so 200 is ten seconds at the standard rate. Amplifiers come from
        // nextInt(3), which gives levels 0 to 2. All ten instances are built on each call, but
        // only one is applied.
        MobEffectInstance[] effects = new MobEffectInstance[] {new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, RANDOM.nextInt(3)), new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 400, RANDOM.nextInt(3)), new MobEffectInstance(MobEffects.JUMP, 600, RANDOM.nextInt(3)), new MobEffectInstance(MobEffects.LEVITATION, 200, RANDOM.nextInt(3)), new MobEffectInstance(MobEffects.GLOWING, 600, 0), new MobEffectInstance(MobEffects.BLINDNESS, 200, 0), new MobEffectInstance(MobEffects.NIGHT_VISION, 600, 0), new MobEffectInstance(MobEffects.POISON, 200, RANDOM.nextInt(2)), new MobEffectInstance(MobEffects.REGENERATION, 400, RANDOM.nextInt(3)), new MobEffectInstance(MobEffects.DIG_SPEED, 600, RANDOM.nextInt(3))};
        player.addEffect(effects[RANDOM.nextInt(effects.length)]);
    }

    private static void lightningParty(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Summons 1 to 5 bolts on a ring 3 to 15 blocks out. Each is centred on its block at the
        // player's height.
        int amount = RANDOM.nextInt(1, 6);
        for (int i = 0; i < amount; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double distance = 3 + RANDOM.nextDouble() * 12;
            double x = player.getX() + Math.cos(angle) * distance;
            double z = player.getZ() + Math.sin(angle) * distance;
            BlockPos pos = BlockPos.containing(x, player.getY(), z);
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            // create can return null, so a bolt is only added when it was actually made.
            if (bolt != null) {
                bolt.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                level.addFreshEntity(bolt);
            }
        }
    }

    private static void randomFire(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        int amount = RANDOM.nextInt(2, 10);
        for (int i = 0; i < amount; i++) {
            // X and z offsets are whole numbers from -4 to 4 at the player's feet level. Fire goes
            // only into an empty block where it can survive.
            BlockPos pos = BlockPos.containing(player.getX() + RANDOM.nextInt(-4, 5), player.getY(), player.getZ() + RANDOM.nextInt(-4, 5));
            if (level.isEmptyBlock(pos) && Blocks.FIRE.defaultBlockState().canSurvive(level, pos)) {
                // Flag 3 combines the standard neighbour-update and send-to-clients block flags.
                level.setBlock(pos, Blocks.FIRE.defaultBlockState(), 3);
            }
        }
    }

    private static void arrowStorm(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Spawns 3 to 10 arrows 8 to 16 blocks above an 8-by-8 area around the player.
        int amount = RANDOM.nextInt(3, 11);
        for (int i = 0; i < amount; i++) {
            double x = player.getX() + RANDOM.nextDouble() * 8 - 4;
            double y = player.getY() + 8 + RANDOM.nextDouble() * 8;
            double z = player.getZ() + RANDOM.nextDouble() * 8 - 4;
            Arrow arrow = new Arrow(level, x, y, z, ItemStack.EMPTY, ItemStack.EMPTY);
            // The arrows fall straight down at 1.0 to 1.8 blocks per tick. Empty stacks are passed
            // for both the pickup item and the weapon.
            arrow.setDeltaMovement(0, -1 - RANDOM.nextDouble() * 0.8, 0);
            level.addFreshEntity(arrow);
        }
    }

    private static void xpDrop(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Drops a single orb worth 10 to 100 experience at the player's position.
        int amount = RANDOM.nextInt(10, 101);
        ExperienceOrb orb = new ExperienceOrb(level, player.getX(), player.getY(), player.getZ(), amount);
        level.addFreshEntity(orb);
    }

    private static void entityDuplication(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        AABB area = player.getBoundingBox().inflate(12);
        // Considers only living Mob instances within 12 blocks of the player's bounding box, so
        // players and non-mob entities are never duplicated.
        List<Mob> mobs = level.getEntitiesOfClass(Mob.class, area, mob -> mob.isAlive());
        if (mobs.isEmpty()) {
            return;
        }
        Mob original = mobs.get(RANDOM.nextInt(mobs.size()));
        EntityType<?> type = original.getType();
        // The duplicate is a fresh entity of the same type. Only the position, with up to 1.5
        // blocks of jitter, and the rotation are copied, not health or equipment.
        Entity duplicate = type.create(level);
        if (duplicate == null) {
            return;
        }
        duplicate.moveTo(original.getX() + RANDOM.nextDouble() * 3 - 1.5, original.getY(), original.getZ() + RANDOM.nextDouble() * 3 - 1.5, original.getYRot(), original.getXRot());
        level.addFreshEntity(duplicate);
    }

    private static void inventoryChaos(ServerPlayer player) {
        // Chooses one of four actions evenly. Cases 0, 1 and 3 change the count of an existing
        // stack in place, to a value from 1 to that stack's maximum.
        int action = RANDOM.nextInt(4);
        switch (action) {
            case 0 -> {
                ItemStack stack = player.getMainHandItem();
                if (!stack.isEmpty()) {
                    int amount = RANDOM.nextInt(1, stack.getMaxStackSize() + 1);
                    stack.setCount(amount);
                }
            }
            case 1 -> {
                ItemStack stack = player.getOffhandItem();
                if (!stack.isEmpty()) {
                    int amount = RANDOM.nextInt(1, stack.getMaxStackSize() + 1);
                    stack.setCount(amount);
                }
            }
            case 2 -> {
                // Adds 1 to 32 dirt to the inventory.
                ItemStack dirt = new ItemStack(Blocks.DIRT.asItem(), RANDOM.nextInt(1, 33));
                player.getInventory().add(dirt);
            }
            case 3 -> {
                // The slot is drawn from the whole container size, so it can land on armour or
                // off-hand slots as well as main slots.
                int slot = RANDOM.nextInt(player.getInventory().getContainerSize());
                ItemStack stack = player.getInventory().getItem(slot);
                if (!stack.isEmpty()) {
                    stack.setCount(RANDOM.nextInt(1, stack.getMaxStackSize() + 1));
                }
            }
        }
        // Syncs the altered stacks to the player's client after any of the four actions.
        player.inventoryMenu.broadcastChanges();
    }

    private static void weatherRoulette(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // A coin flip chooses between clear weather and a storm. The duration is 600 to 5999
        // ticks.
        boolean storm = RANDOM.nextBoolean();
        int duration = RANDOM.nextInt(600, 6000);
        // A storm gets no clear time, or the next weather tick would end it. The single storm flag
        // sets rain and thunder together.
        level.setWeatherParameters(storm ? 0 : duration, duration, storm, storm);
    }

    private static void timeRoulette(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Sets the absolute day time to a value inside one 24000-tick day cycle.
        level.setDayTime(RANDOM.nextLong(0, 24000));
    }

    private static void animalRain(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        EntityType<?>[] animals = new EntityType<?>[] {EntityType.COW, EntityType.PIG, EntityType.SHEEP, EntityType.CHICKEN, EntityType.RABBIT, EntityType.HORSE, EntityType.GOAT};
        // Spawns 2 to 7 animals 10 to 18 blocks above the player. Each starts with a downward
        // speed of 0.2 blocks per tick.
        int amount = RANDOM.nextInt(2, 8);
        for (int i = 0; i < amount; i++) {
            EntityType<?> type = animals[RANDOM.nextInt(animals.length)];
            Entity entity = type.create(level);
            if (entity != null) {
                entity.moveTo(player.getX() + RANDOM.nextDouble() * 8 - 4, player.getY() + 10 + RANDOM.nextDouble() * 8, player.getZ() + RANDOM.nextDouble() * 8 - 4, RANDOM.nextFloat() * 360, 0);
                entity.setDeltaMovement(0, -0.2, 0);
                level.addFreshEntity(entity);
            }
        }
    }

    private static void creeperProblem(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Spawns 1 to 3 creepers within 5 blocks horizontally, at the player's height, each facing
        // a random direction.
        int amount = RANDOM.nextInt(1, 4);
        for (int i = 0; i < amount; i++) {
            Creeper creeper = EntityType.CREEPER.create(level);
            if (creeper != null) {
                creeper.moveTo(player.getX() + RANDOM.nextDouble() * 10 - 5, player.getY(), player.getZ() + RANDOM.nextDouble() * 10 - 5, RANDOM.nextFloat() * 360, 0);
                level.addFreshEntity(creeper);
            }
        }
    }

    private static void blockPillar(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Block[] blocks = new Block[] {Blocks.DIRT, Blocks.COBBLESTONE, Blocks.GLASS, Blocks.OAK_LOG, Blocks.SAND, Blocks.GRAVEL, Blocks.TNT, Blocks.SLIME_BLOCK, Blocks.HAY_BLOCK};
        Block block = blocks[RANDOM.nextInt(blocks.length)];
        // The column is 2 to 9 blocks tall and based within 5 blocks of the player. Only empty
        // cells are filled, so existing blocks leave gaps in it.
        int height = RANDOM.nextInt(2, 10);
        BlockPos base = BlockPos.containing(player.getX() + RANDOM.nextInt(-5, 6), player.getY(), player.getZ() + RANDOM.nextInt(-5, 6));
        for (int y = 0; y < height; y++) {
            BlockPos pos = base.above(y);
            if (level.isEmptyBlock(pos)) {
                level.setBlock(pos, block.defaultBlockState(), 3);
            }
        }
    }

    private static void entityLaunch(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        AABB area = player.getBoundingBox().inflate(12);
        // Passing the player as the excluded entity drops them, and the filter also drops every
        // other server player, so only non-player entities get launched.
        List<Entity> entities = level.getEntities(player, area, candidate -> candidate.isAlive() && !(candidate instanceof ServerPlayer));
        if (entities.isEmpty()) {
            return;
        }
        Entity entity = entities.get(RANDOM.nextInt(entities.size()));
        // Horizontal speed is -1 to 1 on each axis, and upward speed is 0.5 to 3.0.
        entity.setDeltaMovement(RANDOM.nextDouble() * 2 - 1, 0.5 + RANDOM.nextDouble() * 2.5, RANDOM.nextDouble() * 2 - 1);
        // Flags the entity so the new velocity is sent to clients.
        entity.hurtMarked = true;
    }

    private static void nearbyEntityEffect(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Only the chosen player is excluded, so other players within 12 blocks can receive the
        // effect.
        List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(12), candidate -> candidate.isAlive() && candidate != player);
        if (entities.isEmpty()) {
            return;
        }
        LivingEntity entity = entities.get(RANDOM.nextInt(entities.size()));
        MobEffectInstance[] effects = new MobEffectInstance[] {new MobEffectInstance(MobEffects.GLOWING, 600, 0), new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 1), new MobEffectInstance(MobEffects.LEVITATION, 200, 0), new MobEffectInstance(MobEffects.POISON, 200, 0)};
        entity.addEffect(effects[RANDOM.nextInt(effects.length)]);
    }

    private static void itemTransformation(ServerPlayer player) {
        ItemStack current = player.getMainHandItem();
        // An empty hand reports a count of 0, which becomes 1, so an empty hand receives one item.
        int count = Math.max(1, current.getCount());
        List<Item> items = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            items.add(item);
        }
        if (items.isEmpty()) {
            return;
        }
        Item replacement = items.get(RANDOM.nextInt(items.size()));
        // The count is capped at the new item's default maximum. For example, 64 of a stackable
        // item turned into an item with a maximum of 1 becomes a single item.
        int newCount = Math.min(count, replacement.getDefaultMaxStackSize());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(replacement, Math.max(1, newCount)));
    }

    private static void waterLavaMoment(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // The target is within 4 blocks horizontally and from 1 below to 2 above the player's
        // feet.
        BlockPos pos = BlockPos.containing(player.getX() + RANDOM.nextInt(-4, 5), player.getY() + RANDOM.nextInt(-1, 3), player.getZ() + RANDOM.nextInt(-4, 5));
        // Only replaceable blocks are overwritten, such as air or similar.
        if (!level.getBlockState(pos).canBeReplaced()) {
            return;
        }
        Block block = RANDOM.nextBoolean() ? Blocks.WATER : Blocks.LAVA;
        level.setBlock(pos, block.defaultBlockState(), 3);
    }

    /**
     * Builds the list from the block registry on every call, leaving out air. It falls back to
     * dirt only if nothing else is registered.
     */
    private static Block randomRegisteredBlock() {
        List<Block> blocks = new ArrayList<>();
        for (Block block : BuiltInRegistries.BLOCK) {
            if (block == Blocks.AIR) continue;
            blocks.add(block);
        }
        if (blocks.isEmpty()) return Blocks.DIRT;
        return blocks.get(RANDOM.nextInt(blocks.size()));
    }

    private static void randomBlockUnderPlayer(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Replaces the block directly under the player's feet unconditionally, whatever it was.
        BlockPos pos = player.blockPosition().below();
        Block block = randomRegisteredBlock();
        level.setBlock(pos, block.defaultBlockState(), 3);
    }

    private static void randomBlocksAroundPlayer(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Sets 3 to 12 positions within 6 blocks horizontally and from 2 below to 3 above. These
        // overwrite whatever occupies them.
        int amount = RANDOM.nextInt(3, 13);
        for (int i = 0; i < amount; i++) {
            BlockPos pos = BlockPos.containing(
                    player.getX() + RANDOM.nextInt(-6, 7),
                    player.getY() + RANDOM.nextInt(-2, 4),
                    player.getZ() + RANDOM.nextInt(-6, 7)
            );
            Block block = randomRegisteredBlock();
            level.setBlock(pos, block.defaultBlockState(), 3);
        }
    }

    // Collects net.minecraft class names from the server's code source and the class path, then loads them.
    private static void scanMinecraft() {
        try {
            // Discovered names are later loaded with the server class's own loader, so they
            // resolve to the same classes the running game uses.
            ClassLoader loader = MinecraftServer.class.getClassLoader();
            // Core types are registered directly, so their methods are candidates even if neither
            // scan finds anything.
            addClass(MinecraftServer.class);
            addClass(ServerLevel.class);
            addClass(ServerPlayer.class);
            addClass(Entity.class);
            addClass(LivingEntity.class);
            addClass(Player.class);
            addClass(Item.class);
            addClass(ItemStack.class);
            addClass(Level.class);
            addClass(EntityType.class);
            addClass(Block.class);
            addClass(BlockState.class);
            try {
                // getCodeSource may return null. The resulting exception lands in the surrounding
                // catch, which skips only this source.
                URL location = MinecraftServer.class.getProtectionDomain().getCodeSource().getLocation();
                if (location != null) {
                    // The code-source URL is converted through a URI to a Path. If that conversion
                    // throws, only this source is skipped: the class path below is still scanned.
                    Path path = Path.of(URI.create(location.toString()));
                    if (Files.isDirectory(path)) {
                        scanDirectory(path);
                    } else {
                        scanJar(path);
                    }
                }
            } catch (Throwable ignored) {
            }
            // Entries are split on the platform path separator. Only directories and files ending
            // in .jar are scanned, and each entry has its own try so a bad one does not stop the
            // rest.
            String classPath = System.getProperty("java.class.path");
            if (classPath != null) {
                for (String entry : classPath.split(File.pathSeparator)) {
                    try {
                        Path path = Path.of(entry);
                        if (Files.isDirectory(path)) {
                            scanDirectory(path);
                        } else if (path.toString().endsWith(".jar")) {
                            scanJar(path);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Loading happens only after every source has contributed names, so each name is tried
            // once.
            loadDiscoveredClasses(loader);
        } catch (Throwable throwable) {
            System.err.println("[CursedChaos] Minecraft scan failed: " + throwable);
        }
    }

    private static void scanJar(Path jarPath) {
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                // Keeps only class files under net/minecraft and drops module descriptors.
                if (!name.startsWith("net/minecraft/")) continue;
                if (!name.endsWith(".class")) continue;
                if (name.contains("module-info")) continue;
                // Removes the six-character ".class" suffix and converts slashes to dots. For
                // example, net/minecraft/a/B.class becomes net.minecraft.a.B, and nested classes
                // keep their $ separator.
                String className = name.substring(0, name.length() - 6).replace('/', '.');
                CLASS_NAMES.add(className);
            }
        } catch (IOException ignored) {
        }
    }

    private static void scanDirectory(Path root) {
        // The scan starts at the net/minecraft subfolder. Roots without that folder are skipped
        // entirely.
        Path minecraft = root.resolve("net/minecraft");
        if (!Files.exists(minecraft)) return;
        try (Stream<Path> stream = Files.walk(minecraft)) {
            stream.filter(Files::isRegularFile).filter(path -> path.toString().endsWith(".class")).forEach(path -> {
                // Makes the path relative to the root and turns backslashes into forward slashes,
                // so names come out the same on Windows.
                String value = root.relativize(path).toString().replace('\\', '/');
                if (!value.startsWith("net/minecraft/")) return;
                String className = value.substring(0, value.length() - 6).replace('/', '.');
                CLASS_NAMES.add(className);
            });
        } catch (IOException ignored) {
        }
    }

    private static void loadDiscoveredClasses(ClassLoader loader) {
        for (String name : CLASS_NAMES) {
            try {
                // Passing false for initialization means static initializers do not run while the
                // names are loaded. Catching Throwable also absorbs linkage errors from classes
                // that cannot load.
                Class<?> clazz = Class.forName(name, false, loader);
                addClass(clazz);
            } catch (Throwable ignored) {
            }
        }
    }

    private static void addClass(Class<?> clazz) {
        if (clazz == null) return;
        // Classes outside net.minecraft are ignored, which also filters the seed classes passed in
        // directly.
        if (!clazz.getName().startsWith("net.minecraft.")) return;
        if (!CLASSES.contains(clazz)) CLASSES.add(clazz);
        // getDeclaredMethods includes private methods but not inherited ones. Inherited methods
        // enter the list through their own declaring class.
        for (Method method : clazz.getDeclaredMethods()) {
            if (!isFunnyMethod(method)) continue;
            String key = methodKey(method);
            if (BROKEN_METHODS.contains(key)) continue;
            if (METHODS.contains(method)) continue;
            try {
                // Accessibility is requested so non-public methods can be called. If it is
                // refused, the method is still added, and its later invocation fails and gets
                // blacklisted.
                method.setAccessible(true);
            } catch (Throwable ignored) {
            }
            METHODS.add(method);
        }
    }

    /**
     * Shared by addClass and chooseMethod. It checks modifiers, name, parameter count, the
     * declaring class name and the parameter types.
     */
    private static boolean isFunnyMethod(Method method) {
        int modifiers = method.getModifiers();
        if (Modifier.isAbstract(modifiers)) return false;
        if (Modifier.isNative(modifiers)) return false;
        if (method.isSynthetic()) return false;
        if (method.isBridge()) return false;
        if (method.getDeclaringClass() == Object.class) return false;
        if (!FUNNY_METHODS.contains(method.getName())) return false;
        // Methods with more than eight parameters are rejected.
        if (method.getParameterCount() > 8) return false;
        if (Modifier.isStatic(modifiers)) return false;
        String lowerClass = method.getDeclaringClass().getName().toLowerCase(Locale.ROOT);
        // Declaring classes whose lower-cased names contain these networking-related substrings
        // are excluded.
        if (lowerClass.contains("packet")) return false;
        if (lowerClass.contains("connection")) return false;
        if (lowerClass.contains("servergamepacketlistener")) return false;
        if (lowerClass.contains("serverentity")) return false;
        if (lowerClass.contains("entitytracker")) return false;
        Class<?>[] parameters = method.getParameterTypes();
        // Among no-argument methods, only kill and heal are accepted.
        if (parameters.length == 0) {
            return method.getName().equals("kill") || method.getName().equals("heal");
        }
        // At least one parameter must be a type accepted by isUsefulType. The others still need
        // support in generateArgument, or the call is blacklisted when it is attempted.
        boolean useful = false;
        for (Class<?> parameter : parameters) {
            if (isUsefulType(parameter)) {
                useful = true;
                break;
            }
        }
        return useful;
    }

    /**
     * Matches classes exactly, so subclasses and the boxed primitive types do not count here, even
     * though generateArgument can build boxed values.
     */
    private static boolean isUsefulType(Class<?> type) {
        return type == Entity.class || type == LivingEntity.class || type == ServerPlayer.class || type == Level.class || type == ServerLevel.class || type == ItemStack.class || type == Item.class || type == Block.class || type == BlockState.class || type == BlockPos.class || type == Vec3.class || type == AABB.class || type == Direction.class || type == InteractionHand.class || type == Component.class || type == UUID.class || type == EntityType.class || type == float.class || type == double.class || type == int.class || type == long.class || type == boolean.class || type == short.class || type == byte.class;
    }

    private static void invokeRandomMethod(MinecraftServer server, ServerPlayer player) throws Exception {
        Method method = chooseMethod();
        if (method == null) return;
        Object[] arguments;
        try {
            // If arguments cannot be built, the method is blacklisted and no call is made this
            // round.
            arguments = generateArguments(method, server, player);
        } catch (UnsafeArgumentException exception) {
            blacklistMethod(method, exception.getMessage());
            return;
        }
        // Half of the kill picks are cancelled. Instead of making the call, the code logs it and
        // broadcasts a message to all players.
        if (method.getName().equals("kill") && RANDOM.nextBoolean()) {
            String playerName = player.getGameProfile().getName();
            System.out.println("[CursedChaos] Reflection chaos: " + method.getDeclaringClass().getName() + ".kill | SPARED " + playerName);
            serverBroadcast(server, playerName + " was spared a painful death");
            return;
        }
        // Logs the arguments before the call, so an invocation that throws still leaves its inputs
        // in the log.
        System.out.println("[CursedChaos] Reflection chaos: " + method.getDeclaringClass().getName() + "." + method.getName() + " | args=" + Arrays.toString(arguments));
        try {
            // Methods whose declaring class has no matching target are blacklisted without being
            // invoked.
            Object target = findTarget(method, server, player);
            if (target == null) {
                blacklistMethod(method, "Could not resolve target");
                return;
            }
            method.invoke(target, arguments);
        } catch (InvocationTargetException exception) {
            // Unwraps the reflective wrapper, so the blacklist reason shows the method's own
            // exception.
            Throwable cause = exception.getCause();
            blacklistMethod(method, cause == null ? exception.toString() : cause.toString());
        } catch (Throwable throwable) {
            blacklistMethod(method, throwable.toString());
        }
    }

    private static void serverBroadcast(MinecraftServer server, String message) {
        // The false argument sends the message as a chat line rather than an action-bar overlay.
        server.getPlayerList().broadcastSystemMessage(Component.literal(message), false);
    }

    /**
     * Filters out blacklisted methods on every call and re-checks isFunnyMethod, then picks
     * uniformly from the rest. It returns null when nothing is left.
     */
    private static Method chooseMethod() {
        List<Method> available = new ArrayList<>();
        for (Method method : METHODS) {
            String key = methodKey(method);
            if (BROKEN_METHODS.contains(key)) continue;
            if (!isFunnyMethod(method)) continue;
            available.add(method);
        }
        if (available.isEmpty()) return null;
        return available.get(RANDOM.nextInt(available.size()));
    }

    /**
     * Finds a receiver for the chosen method. Methods declared on the player's class or any of its
     * supertypes run on the player, and those declared on ServerLevel or its supertypes run on the
     * player's level. For example, a method on LivingEntity runs on the player, and one on Level
     * runs on the player's level. A method declared only on an unrelated class, such as a specific
     * mob type, gets null.
     */
    private static Object findTarget(Method method, MinecraftServer server, ServerPlayer player) {
        Class<?> owner = method.getDeclaringClass();
        if (owner.isAssignableFrom(player.getClass())) return player;
        if (owner.isAssignableFrom(ServerPlayer.class)) return player;
        if (owner.isAssignableFrom(ServerLevel.class)) return player.serverLevel();
        if (owner.isAssignableFrom(Level.class)) return player.serverLevel();
        if (owner.isAssignableFrom(Entity.class)) return player;
        if (owner.isInstance(player)) return player;
        return null;
    }

    private static Object[] generateArguments(Method method, MinecraftServer server, ServerPlayer player) throws UnsafeArgumentException {
        Class<?>[] parameters = method.getParameterTypes();
        Object[] arguments = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            arguments[i] = generateArgument(parameters[i], server, player);
        }
        return arguments;
    }

    private static Object generateArgument(Class<?> type, MinecraftServer server, ServerPlayer player) throws UnsafeArgumentException {
        // This check comes first, so a parameter typed as Object or as any supertype of the
        // player's class receives the player.
        if (type == ServerPlayer.class || type.isAssignableFrom(player.getClass())) return player;
        if (type == MinecraftServer.class || type.isAssignableFrom(server.getClass())) return server;
        if (type == ServerLevel.class || type.isAssignableFrom(player.serverLevel().getClass())) return player.serverLevel();
        if (type == Level.class) return player.serverLevel();
        if (type == Entity.class) return player;
        if (type == LivingEntity.class) return player;
        if (type == ItemStack.class) {
            ItemStack stack = player.getMainHandItem();
            // The held stack is copied, so the call cannot change what the player holds. An empty
            // hand supplies one dirt instead.
            if (stack.isEmpty()) return new ItemStack(Blocks.DIRT.asItem());
            return stack.copy();
        }
        if (type == Item.class) {
            List<Item> items = new ArrayList<>();
            for (Item item : BuiltInRegistries.ITEM) {
                items.add(item);
            }
            if (items.isEmpty()) throw new UnsafeArgumentException("No registered items");
            return items.get(RANDOM.nextInt(items.size()));
        }
        if (type == Block.class) {
            return randomRegisteredBlock();
        }
        if (type == BlockState.class) {
            return randomRegisteredBlock().defaultBlockState();
        }
        if (type == BlockPos.class) {
            // The position is within 8 blocks horizontally and from 3 below to 7 above the player.
            return BlockPos.containing(player.getX() + RANDOM.nextInt(-8, 9), player.getY() + RANDOM.nextInt(-3, 8), player.getZ() + RANDOM.nextInt(-8, 9));
        }
        if (type == Vec3.class) {
            // The x and z components range from -2 to 2 and y from -1 to 3, which suits
            // velocity-style arguments.
            return new Vec3(RANDOM.nextDouble() * 4 - 2, RANDOM.nextDouble() * 4 - 1, RANDOM.nextDouble() * 4 - 2);
        }
        if (type == AABB.class) {
            // Returns the player's box grown by 0 to 8 blocks on each side.
            return player.getBoundingBox().inflate(RANDOM.nextDouble() * 8);
        }
        if (type == Direction.class) {
            Direction[] values = Direction.values();
            return values[RANDOM.nextInt(values.length)];
        }
        if (type == InteractionHand.class) {
            return RANDOM.nextBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        }
        if (type == Component.class) {
            return Component.literal(randomString());
        }
        if (type == UUID.class) {
            // Always returns the player's own id.
            return player.getUUID();
        }
        if (type == EntityType.class) {
            EntityType<?>[] types = new EntityType<?>[] {EntityType.ZOMBIE, EntityType.SKELETON, EntityType.CREEPER, EntityType.COW, EntityType.PIG, EntityType.CHICKEN, EntityType.SHEEP};
            return types[RANDOM.nextInt(types.length)];
        }
        if (type == boolean.class || type == Boolean.class) return RANDOM.nextBoolean();
        // Numeric arguments stay small. For example, ints and shorts range from -10 to 10, longs
        // from -100 to 100, and floats and doubles from -5 to 5.
        if (type == int.class || type == Integer.class) return RANDOM.nextInt(-10, 11);
        if (type == long.class || type == Long.class) return RANDOM.nextLong(-100, 101);
        if (type == float.class || type == Float.class) return RANDOM.nextFloat() * 10 - 5;
        if (type == double.class || type == Double.class) return RANDOM.nextDouble() * 10 - 5;
        if (type == short.class || type == Short.class) return (short) RANDOM.nextInt(-10, 11);
        if (type == byte.class || type == Byte.class) return (byte) RANDOM.nextInt(-10, 11);
        // Any other enum gets a random constant.
        if (type.isEnum()) {
            Object[] constants = type.getEnumConstants();
            if (constants != null && constants.length > 0) {
                return constants[RANDOM.nextInt(constants.length)];
            }
        }
        // Every remaining type is reported as unsupported, which leads the caller to blacklist the
        // method.
        throw new UnsafeArgumentException("Unsupported argument type: " + type.getName());
    }

    /**
     * Picks uniformly from a fixed list of phrases used as text for generated Component arguments.
     */
    private static String randomString() {
        String[] strings = new String[] {"CursedChaos", "Juniper", "Minecraft", "what", "bruh", "this was a mistake", "WHY", "reflection moment", "SUMMON THE CREATURE", "WHY IS THERE A COW", "DO NOT QUESTION THE COW"};
        return strings[RANDOM.nextInt(strings.length)];
    }

    /**
     * Builds a key from the declaring class, name and parameter types, with a trailing comma after
     * each type. For example, push taking three doubles on class X gives
     * X#push(double,double,double,). Overloads get distinct keys, so blacklisting one leaves the
     * others available.
     */
    private static String methodKey(Method method) {
        StringBuilder builder = new StringBuilder();
        builder.append(method.getDeclaringClass().getName());
        builder.append("#");
        builder.append(method.getName());
        builder.append("(");
        for (Class<?> parameter : method.getParameterTypes()) {
            builder.append(parameter.getName());
            builder.append(",");
        }
        builder.append(")");
        return builder.toString();
    }

    private static void blacklistMethod(Method method, String reason) {
        String key = methodKey(method);
        // Set.add returns false for a key already present, so each method is logged only once.
        if (BROKEN_METHODS.add(key)) {
            System.out.println("[CursedChaos] Blacklisted method: " + key + " | reason=" + reason);
        }
    }

    private static Entity spawnEntityNear(ServerLevel level, EntityType<?> type, ServerPlayer player, double minDistance, double maxDistance) {
        Entity entity = type.create(level);
        if (entity == null) return null;
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // The distance is spread evenly between the two bounds. With 4 and 12, a random value of
        // 0.5 gives 4 + 0.5 × 8 = 8 blocks.
        double distance = minDistance + RANDOM.nextDouble() * (maxDistance - minDistance);
        double x = player.getX() + Math.cos(angle) * distance;
        double z = player.getZ() + Math.sin(angle) * distance;
        double y = player.getY();
        entity.moveTo(x, y, z, RANDOM.nextFloat() * 360, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * A checked exception that signals an argument cannot be built for a parameter type. Only
     * invokeRandomMethod catches it, and it blacklists the method.
     */
    private static class UnsafeArgumentException extends Exception {
        public UnsafeArgumentException(String message) {
            super(message);
        }
    }
}
