// Stand-in of the server's CraftItemStack: the server's copy of an item is here a Bukkit copy.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {

    private CraftItemStack() {
    }

    public static ItemStack asNMSCopy(ItemStack original) {
        return original == null ? null : original.clone();
    }
}
