package au.ixtetro.cursedchaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.neoforged.bus.api.BusBuilder;
import org.junit.jupiter.api.Test;

/**
 * Runs the mod as the start joins it: constructed once for this JVM (its state is static), then driven
 * by ServerTickEvent.Post on NeoForge's bus. Its random source can't be seeded, so each test runs enough
 * rounds that a missed event is out of the question, and reads what the stand-in world printed.
 */
class ChaosEngineTest {
    /**
     * Gets everything printed to standard output and error, by the mod and the stubs alike, until
     * tick drains it.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    /**
     * Never cleared, so a search of it covers every tick of every test run so far in this JVM.
     */
    private static final StringBuilder LOG = new StringBuilder();
    /**
     * Parses the line Level.setBlock prints, e.g. "block (3, 0, -2) = fire" gives x 3, y 0, z -2
     * and block fire.
     */
    private static final Pattern BLOCK = Pattern.compile("block \\((-?\\d+), (-?\\d+), (-?\\d+)\\) = (\\w+)");

    static {
        PrintStream printed = new PrintStream(OUT, true, StandardCharsets.UTF_8);
        System.setOut(printed);
        System.setErr(printed);
        // Anything this prints waits in OUT until the first tick of the first test to run.
        new Cursedchaos(BusBuilder.builder().build());
    }

    /**
     * Ticks the server once and returns what was printed: a whole round, or nothing.
     */
    private static String tick(MinecraftServer server) {
        Main.tickServer(server);
        // Read then reset, so each call returns only this tick's text; a tick with no round
        // returns an empty string.
        String printed = OUT.toString(StandardCharsets.UTF_8);
        OUT.reset();
        LOG.append(printed);
        return printed;
    }

    private static String tick(MinecraftServer server, int ticks) {
        StringBuilder printed = new StringBuilder();
        for (int i = 0; i < ticks; i++) {
            printed.append(tick(server));
        }
        return printed.toString();
    }

    private static int count(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        int found = 0;
        while (matcher.find()) {
            found++;
        }
        return found;
    }

    @Test
    void loadPutsTheTickHandlerOnTheBusUnderTheMetadataModId() throws IOException {
        try (InputStream metadata = Cursedchaos.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            String toml = new String(metadata.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(toml.contains("modId = \"" + Cursedchaos.MOD_ID + "\""), toml);
        }
        // 119 ticks is the longest gap between rounds the next test allows, so one round must come
        // within it.
        assertTrue(tick(Main.startServer("Steve"), 119).contains("[CursedChaos] "));
    }

    @Test
    void scanFindsMinecraftClassesAndFunnyMethods() {
        // This tick only drains OUT into LOG; the scan line may come from construction or an
        // earlier test, so LOG is searched.
        tick(Main.startServer(), 1);
        Matcher scan = Pattern.compile("\\[CursedChaos] Minecraft scan complete: (\\d+) classes, (\\d+) funny methods\\.").matcher(LOG);
        assertTrue(scan.find(), LOG::toString);
        assertTrue(Integer.parseInt(scan.group(1)) > 0 && Integer.parseInt(scan.group(2)) > 0, scan.group());
    }

    @Test
    void roundsComeEvery40To119TicksOnOnlinePlayersOnly() {
        String empty = tick(Main.startServer(), 1000);
        assertFalse(empty.contains("[World]") || empty.contains("Reflection chaos"), empty);

        int ticks = 12000;
        String printed = tick(Main.startServer("Ann", "Bob"), ticks);
        // A round shows as its reflection call or, for a method blacklisted for an unsupported
        // argument type, as that blacklist line.
        int rounds = count(printed, "Reflection chaos: ") + count(printed, "Blacklisted method: .*Unsupported argument type");
        // 12000 ticks at one round per 40 to 119 ticks allows 12000 / 119 - 1 = 99 to 12000 / 40 +
        // 1 = 301 rounds.
        assertTrue(rounds >= ticks / 119 - 1 && rounds <= ticks / 40 + 1, "rounds: " + rounds);
        assertTrue(printed.contains("Ann teleported") && printed.contains("Bob teleported"));
    }

    @Test
    void aFailedNativeHalfStillLetsTheReflectionHalfRun() {
        MinecraftServer server = new MinecraftServer();
        // No level: every native event that needs one throws.
        server.getPlayerList().getPlayers().add(new ServerPlayer(null, new GameProfile(UUID.randomUUID(), "Lost")));
        String printed = tick(server, 10000);
        // The failure must be followed directly by a reflection line, showing the same round went
        // on after the native half threw.
        Matcher failed = Pattern.compile("Native chaos failed: .*\\n\\[CursedChaos] Reflection chaos: ").matcher(printed);
        assertTrue(failed.find(), printed);
    }

    @Test
    void nativeChaosLeavesTheMarkOfEveryEvent() {
        MinecraftServer server = Main.startServer("Steve");
        ServerPlayer player = server.getPlayerList().getPlayers().get(0);
        ServerLevel level = player.serverLevel();
        // Each predicate tests one tick's text for the mark its event leaves; insertion order
        // keeps the failure message's list in this order.
        Map<String, Predicate<String>> events = new LinkedHashMap<>();
        events.put("mob swarm", round -> round.matches("(?s).*\\+ (zombie|skeleton|spider|villager|endermite)#.*"));
        events.put("explosion", round -> round.contains("[World] explosion at"));
        events.put("item rain", round -> round.contains("+ item#"));
        // The y after the first comma must end in .0, e.g. "(3.7, 5.0, -2.1)" matches but "(3.7,
        // 5.3, -2.1)" doesn't.
        events.put("teleport", round -> round.matches("(?s).*Steve teleported to \\([^,]+, -?\\d+\\.0, .*"));
        events.put("potion effect", round -> round.contains("Steve gets"));
        events.put("lightning", round -> round.contains("+ lightning_bolt#"));
        events.put("arrow storm", round -> round.contains("+ arrow#"));
        events.put("xp drop", round -> round.contains("+ experience_orb#"));
        events.put("inventory chaos", round -> round.matches("(?s).*(Steve inventory slot \\d+ = \\d+ x dirt|stack of \\w+: \\d+ -> \\d+).*"));
        events.put("weather", round -> round.contains("[World] weather:"));
        events.put("storm", round -> round.contains("raining=true, thundering=true"));
        events.put("day time", round -> round.contains("[World] day time = "));
        events.put("animal rain", round -> round.matches("(?s).*\\+ (rabbit|horse|goat)#.*"));
        events.put("launch", round -> round.matches("(?s).*#\\d+ motion \\([^,]+, \\d.*"));
        events.put("nearby effect", round -> round.matches("(?s).*#\\d+ gets .*"));
        events.put("item transformation", round -> round.contains("Steve MAIN_HAND = "));
        // The block events, told apart by the blocks each round set: {x, y, z, block} per line.
        events.put("fire", round -> {
            List<String[]> blocks = blocks(round);
            return !blocks.isEmpty() && blocks.stream().allMatch(block -> block[3].equals("fire") && block[1].equals("0"));
        });
        events.put("pillar", round -> {
            List<String[]> blocks = blocks(round);
            return blocks.size() >= 2 && blocks.stream().allMatch(block -> (block[0] + block[2] + block[3]).equals(blocks.get(0)[0] + blocks.get(0)[2] + blocks.get(0)[3]));
        });
        events.put("water or lava", round -> {
            List<String[]> blocks = blocks(round);
            return blocks.size() == 1 && blocks.get(0)[3].matches("water|lava") && !round.contains("block (0, -1, 0)");
        });
        // The player stands at (0.5, 0, 0.5), so its block is (0, 0, 0) and the one below it (0,
        // -1, 0).
        events.put("block under player", round -> blocks(round).size() == 1 && round.contains("block (0, -1, 0)"));
        events.put("blocks around", round -> blocks(round).stream().map(block -> block[3]).distinct().count() > 1);

        List<String> missing = new ArrayList<>(events.keySet());
        // Set if any round prints that the sky clears, which ServerLevel.tick does when clear time
        // is left while it rains or thunders.
        boolean stormCleared = false;
        for (int i = 0; i < 100000; i++) {
            // The player stands at spawn for every round, so each mark can be told by where it is.
            player.moveTo(0.5, 0, 0.5);
            String round = tick(server);
            missing.removeIf(event -> events.get(event).test(round));
            stormCleared |= round.contains("the sky clears");
        }
        List<Mob> mobs = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(100), mob -> true);
        // True when two separate mobs share type, yaw and y and stand within 1.5 blocks of each
        // other on x and z.
        boolean duplicated = mobs.stream().anyMatch(original -> mobs.stream().anyMatch(copy -> copy != original && copy.getType() == original.getType() && copy.getYRot() == original.getYRot() && copy.getY() == original.getY() && Math.abs(copy.getX() - original.getX()) <= 1.5 && Math.abs(copy.getZ() - original.getZ()) <= 1.5));
        // Any creeper less than 4 blocks across from spawn (0.5, 0.5) fails the test.
        boolean creepersClose = mobs.stream().anyMatch(mob -> mob instanceof Creeper && Math.hypot(mob.getX() - 0.5, mob.getZ() - 0.5) < 4);
        assertTrue(missing.isEmpty() && duplicated && creepersClose && !stormCleared, "missing " + missing + ", duplicate " + duplicated + ", creeper problem " + creepersClose + ", storm cleared at once " + stormCleared);
    }

    /**
     * Returns each setBlock line of the round as {x, y, z, block} strings, in printed order; none
     * gives an empty list.
     */
    private static List<String[]> blocks(String round) {
        List<String[]> blocks = new ArrayList<>();
        Matcher matcher = BLOCK.matcher(round);
        while (matcher.find()) {
            blocks.add(new String[] {matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4)});
        }
        return blocks;
    }

    @Test
    void reflectionChaosAppliesCallsSparesKillsAndBlacklistsBrokenMethodsOnce() {
        String printed = tick(Main.startServer("Ann", "Bob"), 30000);
        String call = "\\[CursedChaos] Reflection chaos: net\\.minecraft\\.world\\.entity\\.Entity\\.";
        // The back-references require the printed arguments to reappear in the teleport line right
        // after, so the call used them unchanged.
        assertTrue(printed.matches("(?s).*" + call + "teleportTo \\| args=\\[(\\S+), (\\S+), (\\S+)]\\n\\[World] \\w+ teleported to \\(\\1, \\2, \\3\\)\\n.*"));
        assertTrue(printed.matches("(?s).*" + call + "setDeltaMovement \\| args=\\[(\\S+), (\\S+), (\\S+)]\\n\\[World] \\w+ motion \\(\\1, \\2, \\3\\)\\n.*"));
        assertTrue(printed.matches("(?s).*" + call + "kill \\| args=\\[]\\n\\[World] \\w+ was killed\\n.*"));
        // A spared kill is broadcast to each online player in list order, Ann then Bob, naming the
        // same entity.
        assertTrue(printed.matches("(?s).*" + call + "kill \\| SPARED (\\w+)\\n\\[Chat to Ann] \\1 was spared a painful death\\n\\[Chat to Bob] \\1 was spared a painful death\\n.*"));

        // LOG spans every test in this JVM, so a count of 1 means one blacklisting in the whole
        // run.
        String log = LOG.toString();
        assertEquals(1, count(log, "Blacklisted method: net\\.minecraft\\.ChaosTargets#push\\(double,java\\.lang\\.StringBuilder,\\) \\| reason=Unsupported argument type"));
        assertEquals(1, count(log, "Reflection chaos: net\\.minecraft\\.ChaosTargets\\.hurt \\| args=\\[\\S+]\\n\\[CursedChaos] Blacklisted method: net\\.minecraft\\.ChaosTargets#hurt\\(float,\\) \\| reason=Could not resolve target"));
        // Only the reflection line writes ChaosTargets.hurt with a dot, so hurt was tried only
        // once.
        assertEquals(1, count(log, "ChaosTargets\\.hurt"));
    }
}
