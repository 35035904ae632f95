// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    final Material type;
    final int amount;
    ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }
    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }
    public Material getType() {
        return type;
    }
    public int getAmount() {
        return amount;
    }
    /**
     * Bukkit returns a copy, or null for AIR; here the stored meta itself.
     */
    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta;
    }
    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : " " + meta);
    }
}
