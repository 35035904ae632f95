// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    DARK_BLUE('1'), DARK_RED('4');

    final char code;

    ChatColor(char code) {
        this.code = code;
    }
    public String toString() {
        return "\u00a7" + code;
    }
    /**
     * Bukkit lowercases the code letter; this keeps it.
     */
    public static String translateAlternateColorCodes(char alt, String text) {
        return text.replaceAll("(?i)\\Q" + alt + "\\E([0-9a-fk-or])", "\u00a7$1");
    }
    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
