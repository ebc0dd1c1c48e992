// Stand-in of the server's CraftPlayer, the Bukkit Player of a ServerPlayer handle. It prints what
// its player is sent.
package org.bukkit.craftbukkit.v1_20_R1.entity;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.server.v1_20_R1.ServerPlayer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer implements Player {

    private final ServerPlayer handle;
    private InventoryView openInventory;
    private ItemStack cursor;

    public CraftPlayer(ServerPlayer handle) {
        this.handle = handle;
    }

    public ServerPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return handle.getGameProfile().getName();
    }

    @Override
    public UUID getUniqueId() {
        return handle.getUUID();
    }

    @Override
    public World getWorld() {
        return handle.level().getWorld();
    }

    @Override
    public Location getLocation() {
        // The pitch and yaw are always 0 here, while the server's location carries the player's
        // rotation.
        return new Location(getWorld(), handle.getX(), handle.getY(), handle.getZ(), 0, 0);
    }

    @Override
    public void setRotation(float yaw, float pitch) {
        handle.setRot(yaw, pitch);
    }

    @Override
    public boolean isOnline() {
        return handle.connection != null;
    }

    @Override
    public void sendMessage(String message) {
        // The message only goes to standard output, not to the player's client.
        System.out.println("[" + getName() + "] " + message);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory, this, ((CraftInventory) inventory).getTitle());
        System.out.println("[" + getName() + "] opens inventory '" + openInventory.getTitle() + "' " + Arrays.toString(inventory.getContents()));
        return openInventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    @Override
    public ItemStack getItemOnCursor() {
        // An empty cursor gives null here, where the server gives an air item.
        return cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        this.cursor = item;
    }
}
