// Bukkit API stand-in: a click on a slot of the inventory that the player has open; slot -999 is outside it.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends PlayerEvent {

    final int slot;
    boolean cancelled;

    public InventoryClickEvent(Player who, int slot) {
        super(who);
        this.slot = slot;
    }
    public Player getWhoClicked() {
        return player;
    }
    public Inventory getInventory() {
        return player.getOpenInventory();
    }
    public ItemStack getCurrentItem() {
        return slot < 0 ? null : getInventory().getItem(slot);
    }
    public boolean isCancelled() {
        return cancelled;
    }
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
