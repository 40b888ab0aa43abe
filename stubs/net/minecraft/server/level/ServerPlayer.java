// Stand-in for Minecraft's ServerPlayer: a player on the server, in one server level.
package net.minecraft.server.level;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public UUID getUUID() {
        return getGameProfile().getId();
    }
}
