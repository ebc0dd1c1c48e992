/*
 * A nine-slot chest menu lets a player edit one NPC's main-hand item and armor. open fills slot 0
 * with the main hand and slots 5 to 8 with the armor from head to feet. The click handler
 * recognises its menu by title, swaps the cursor item into the clicked slot and writes it back
 * into the NPC. updateEquipment then sends the NPC's new gear to every online player.
 */
package com.github.pelrabex.advnpcs.gui;

import com.github.pelrabex.advnpcs.AdvNPCs;
import com.github.pelrabex.advnpcs.npc.NPC;
import com.github.pelrabex.advnpcs.util.NMSHelper;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class NPCEquipGUI implements Listener {

    private final AdvNPCs plugin;
    private final NPC npc;

    public NPCEquipGUI(AdvNPCs plugin, NPC npc) {
        this.plugin = plugin;
        this.npc = npc;
        // The constructor always registers the instance as a listener, so each menu built handles
        // clicks for its own NPC.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void open(Player player) {
        Inventory inventory = Bukkit.createInventory(null, 9, "Equip NPC: " + npc.getName());
        inventory.setItem(0, npc.getMainHand());
        // Armor index 3 is shown leftmost as the head slot and index 0 rightmost as the feet slot,
        // the same order updateEquipment uses.
        inventory.setItem(5, npc.getArmor()[3]);
        inventory.setItem(6, npc.getArmor()[2]);
        inventory.setItem(7, npc.getArmor()[1]);
        inventory.setItem(8, npc.getArmor()[0]);
        player.openInventory(inventory);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Menus are matched only by title text, so this handler reacts to any open view titled
        // with this NPC's name.
        if (!event.getView().getTitle().equals("Equip NPC: " + npc.getName())) return;

        Player player = (Player) event.getWhoClicked();
        int slot = event.getRawSlot();

        // Raw slots 0 to 8 are the menu itself. Clicks in the player's own inventory below have
        // raw slots of 9 or more and pass through unchanged.
        if (slot < 9) {
            event.setCancelled(true);
            ItemStack cursor = event.getCursor();
            ItemStack current = event.getCurrentItem();

            // The click is already cancelled, so an empty cursor leaves the slot untouched and
            // nothing can be taken out. Slots 1 to 4 hold no equipment and are left alone too.
            if (cursor == null || cursor.getType() == Material.AIR || (slot >= 1 && slot <= 4)) return;

            // The slot gets a copy of the cursor item and the old slot item goes to the cursor.
            // For example, placing a helmet on slot 5 while it holds a cap puts the cap on the
            // cursor.
            event.setCurrentItem(cursor.clone());
            player.setItemOnCursor(current);

            // getArmor returns the NPC's own array, so these writes change it directly.
            ItemStack[] armor = npc.getArmor();
            switch (slot) {
                case 0:
                    npc.setMainHand(cursor);
                    break;
                case 5:
                    armor[3] = cursor;
                    break;
                case 6:
                    armor[2] = cursor;
                    break;
                case 7:
                    armor[1] = cursor;
                    break;
                case 8:
                    armor[0] = cursor;
                    break;
            }
            npc.setArmor(armor);
            updateEquipment(npc);
        }
    }

    /**
     * Builds one slot-and-item pair for the main hand and each of the four armor pieces,
     * converting each item to a server item stack. It sends a single equipment packet for the
     * NPC's entity id to each online player. An NPC that is not spawned has no server player and
     * is skipped.
     */
    private void updateEquipment(NPC npc) {
        Object serverPlayer = npc.getServerPlayer();
        if (serverPlayer == null) return;

        List<Object> equipment = new ArrayList<>();
        equipment.add(NMSHelper.getPair(NMSHelper.getEquipmentSlot("MAINHAND"), NMSHelper.getCraftItemStackAsNMSCopy(npc.getMainHand())));
        equipment.add(NMSHelper.getPair(NMSHelper.getEquipmentSlot("HEAD"), NMSHelper.getCraftItemStackAsNMSCopy(npc.getArmor()[3])));
        equipment.add(NMSHelper.getPair(NMSHelper.getEquipmentSlot("CHEST"), NMSHelper.getCraftItemStackAsNMSCopy(npc.getArmor()[2])));
        equipment.add(NMSHelper.getPair(NMSHelper.getEquipmentSlot("LEGS"), NMSHelper.getCraftItemStackAsNMSCopy(npc.getArmor()[1])));
        equipment.add(NMSHelper.getPair(NMSHelper.getEquipmentSlot("FEET"), NMSHelper.getCraftItemStackAsNMSCopy(npc.getArmor()[0])));

        Object packet = NMSHelper.getClientboundSetEquipmentPacket((Integer) NMSHelper.getEntityId(serverPlayer), equipment);
        for (Player p : Bukkit.getOnlinePlayers()) {
            Object playerConnection = NMSHelper.getPlayerConnectionFromCraftPlayer(NMSHelper.getCraftPlayerHandle(p));
            NMSHelper.sendPacketToPlayerConnection(playerConnection, packet);
        }
    }
}
