// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {

    final Inventory inventory = new Inventory(40, null);
    Inventory open;

    public Player(String name) {
        super(name);
    }
    public Inventory getInventory() {
        return inventory;
    }
    /**
     * Always slot 0 here; Bukkit returns the item in the selected hotbar slot.
     */
    public ItemStack getItemInHand() {
        return inventory.getItem(0);
    }
    public void openInventory(Inventory inv) {
        open = inv;
        System.out.println("[" + name + " opens " + ChatColor.stripColor(inv.title + "]" + inv));
    }
    public void closeInventory() {
        open = null;
        System.out.println("[" + name + " closes the inventory]");
    }
    public Inventory getOpenInventory() {
        return open == null ? inventory : open;
    }
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }
}
