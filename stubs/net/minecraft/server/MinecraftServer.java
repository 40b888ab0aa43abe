// Stand-in for Minecraft's MinecraftServer: holds the player list. Its classes are the ones the mod scans.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();

    public PlayerList getPlayerList() {
        return playerList;
    }
}
