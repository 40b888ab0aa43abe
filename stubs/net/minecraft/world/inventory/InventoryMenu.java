// Stand-in for Minecraft's InventoryMenu. There is no client to send the slots to, so there is nothing to sync.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public void broadcastChanges() {
    }
}
