// Bukkit API stand-in: a plug-in, and the loader that reads its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    File dataFolder;
    FileConfiguration config;

    /** Loads the one plug-in that the server runs. */
    public static void load(File jar, File pluginsFolder) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(pluginsFolder, (String) yml.get("name"));
        plugin.config = new FileConfiguration(new File(plugin.dataFolder, "config.yml"), loader.getResourceAsStream("config.yml"));
        Bukkit.getServer().plugin = plugin;
        Bukkit.getServer().commands = ((Map<?, ?>) yml.get("commands")).keySet();
        plugin.onEnable();
    }

    public void onEnable() {
    }
    public void onDisable() {
    }
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
    /**
     * Casts the single plug-in; Bukkit finds the one providing the class, throwing if none does.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        return type.cast(Bukkit.getServer().plugin);
    }
    public File getDataFolder() {
        return dataFolder;
    }
    public Logger getLogger() {
        return Logger.getLogger(dataFolder.getName());
    }
    public FileConfiguration getConfig() {
        return config;
    }
    /**
     * A failed write throws here; Bukkit's saveConfig logs it instead.
     */
    public void saveConfig() {
        config.save();
    }
}
