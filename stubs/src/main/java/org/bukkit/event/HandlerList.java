// Bukkit API stand-in: the handlers stay with the plugin manager.
package org.bukkit.event;

public class HandlerList {
}
