// Bukkit API stand-in: the materials Kits names, and a few for the console to give.
package org.bukkit;

public enum Material {
    AIR, COMMAND, IRON_SWORD, BREAD, IRON_HELMET, IRON_BOOTS
}
