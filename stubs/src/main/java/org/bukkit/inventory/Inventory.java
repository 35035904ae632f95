// Bukkit API stand-in: a chest's or a player's inventory (0-35, 0 in hand, then 4 armour slots); empty slots give AIR.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class Inventory {

    public final String title;
    final ItemStack[] items;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }
    /**
     * Bukkit gives null for an empty slot rather than an AIR stack.
     */
    public ItemStack getItem(int slot) {
        return items[slot] == null ? new ItemStack(Material.AIR) : items[slot];
    }
    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
    public ItemStack[] getContents() {
        return Arrays.copyOf(items, 36);
    }
    public void setContents(ItemStack[] contents) {
        System.arraycopy(contents, 0, items, 0, 36);
    }
    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(items, 36, 40);
    }
    public void setArmorContents(ItemStack[] armor) {
        System.arraycopy(armor, 0, items, 36, 4);
    }
    public void clear() {
        Arrays.fill(items, null);
    }
    public void add(ItemStack item, int from) {
        items[Arrays.asList(items).subList(from, items.length).indexOf(null) + from] = item;
    }
    public String toString() {
        String list = "";
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                list += "\n  slot " + i + ": " + items[i];
            }
        }
        return list;
    }
}
