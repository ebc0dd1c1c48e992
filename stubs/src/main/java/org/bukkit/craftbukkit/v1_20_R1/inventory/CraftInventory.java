// Stand-in of the server's CraftInventory: slots and the title it was created with.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {

    private final ItemStack[] items;
    private final String title;

    public CraftInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // The array keeps the given object itself, while the server stores a copy of the item.
        items[index] = item;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }
}
