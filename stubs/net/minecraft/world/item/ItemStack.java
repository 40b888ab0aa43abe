// Stand-in for Minecraft's ItemStack: an item and a count; a count change is printed.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public ItemStack copy() {
        return new ItemStack(item, count);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        System.out.println("[World] stack of " + item + ": " + this.count + " -> " + count);
        this.count = count;
    }

    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }

    @Override
    public String toString() {
        // Prints "2 x dirt" or "empty"; Minecraft's stack prints count and item with only a space
        // between.
        return isEmpty() ? "empty" : count + " x " + item;
    }
}
