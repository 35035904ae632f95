// Bukkit API stand-in: every sender starts as an operator, and messages print without colour codes.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class CommandSender {

    protected final String name;
    boolean op = true;

    public CommandSender(String name) {
        this.name = name;
    }
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }
    public boolean hasPermission(String permission) {
        return op;
    }
    public void setOp(boolean op) {
        this.op = op;
    }
}
