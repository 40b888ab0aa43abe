// The start: plays the mod loader and a dedicated server, no more. It constructs the @Mod class with a
// mod event bus, makes a server with one level and a player for each name given, and ticks it,
// posting ServerTickEvent.Post on NeoForge.EVENT_BUS after each tick.
// Usage: Main <ticks> [player names...]
package net.minecraft.server;

import java.util.Arrays;
import java.util.UUID;

import au.ixtetro.cursedchaos.Cursedchaos;
import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class Main {
    public static void main(String[] args) {
        new Cursedchaos(BusBuilder.builder().build());
        MinecraftServer server = startServer(Arrays.copyOfRange(args, 1, args.length));
        int ticks = Integer.parseInt(args[0]);
        for (int tick = 0; tick < ticks; tick++) {
            tickServer(server);
        }
    }

    /**
     * Every player joins at the world spawn, standing on the ground.
     */
    public static MinecraftServer startServer(String... names) {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        for (String name : names) {
            ServerPlayer player = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), name));
            player.moveTo(0.5, 0, 0.5);
            level.addFreshEntity(player);
            server.getPlayerList().getPlayers().add(player);
        }
        return server;
    }

    /**
     * Ticks the level's weather, then posts the event that follows a tick.
     */
    public static void tickServer(MinecraftServer server) {
        server.overworld().tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }
}
