// Stand-in for Minecraft's Level: the entities and blocks of one world, printed as they change. The
// ground is stone below y = 0 and air above, until a block is set. No physics, drops or block updates.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level {
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final BlockState ground = Blocks.STONE.defaultBlockState();
    private final BlockState air = Blocks.AIR.defaultBlockState();

    public enum ExplosionInteraction {
        BLOCK
    }

    /**
     * Only prints; unlike Minecraft's explode, it breaks no blocks and hurts no entities.
     */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        System.out.println("[World] explosion at (" + x + ", " + y + ", " + z + "), radius " + radius);
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        System.out.println("[World] + " + entity + " at (" + entity.getX() + ", " + entity.getY() + ", " + entity.getZ() + ")");
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, pos.getY() < 0 ? ground : air);
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /**
     * Flags are ignored and true is always returned; Minecraft's setBlock returns false when
     * nothing changed.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        System.out.println("[World] block " + pos + " = " + state.block());
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, area, entity -> entity != except && filter.test(entity));
    }
}
