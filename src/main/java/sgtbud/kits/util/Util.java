package sgtbud.kits.util;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Util {

    /**
     * Sends the message with its '&' colour codes translated.
     */
    public static void sendMsg(CommandSender s, String msg) {
        s.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }
}
