/*
 * A Bukkit player event carrying a kit name with the player; getHandlers and getHandlerList share
 * one static list, as Bukkit requires of every event class.
 */
package ellelor.kits.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class SpecialRightClickEvent extends PlayerEvent {

    private static final HandlerList handlers = new HandlerList();
    private final String kit;

    public SpecialRightClickEvent(Player player, String kit) {
        super(player);
        this.kit = kit;
    }
    public String getKit() {
        return kit;
    }
    public HandlerList getHandlers() {
        return handlers;
    }
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
