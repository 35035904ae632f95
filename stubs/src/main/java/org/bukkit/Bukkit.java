// Bukkit API stand-in: the server, its plugin manager and a console that plays one player.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {

    static final Bukkit server = new Bukkit();
    public JavaPlugin plugin;
    public Set<?> commands;
    final List<Object[]> handlers = new ArrayList<>();

    /**
     * The owner is ignored here; in Bukkit it becomes the inventory's holder.
     */
    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }
    public static Bukkit getServer() {
        return server;
    }
    public Bukkit getPluginManager() {
        return this;
    }
    /**
     * Only public handlers are found, with no priority; Bukkit also takes non-public declared
     * handlers and sorts them by priority.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class)) {
                m.setAccessible(true);
                handlers.add(new Object[] {listener, m});
            }
        }
    }
    /**
     * Unlike Bukkit, this prints the event's class name first.
     */
    public void callEvent(Event event) {
        System.out.println("[event " + event.getClass().getSimpleName() + "]");
        fire(event);
    }
    void fire(Event event) {
        for (Object[] h : handlers) {
            Method m = (Method) h[1];
            if (m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.invoke(h[0], event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception stops dispatch and propagates here, whereas Bukkit
                    // logs it and calls the remaining handlers.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    public Player start(File jar, File pluginsFolder) throws Exception {
        JavaPlugin.load(jar, pluginsFolder);
        Player steve = new Player("Steve");
        fire(new PlayerJoinEvent(steve));
        return steve;
    }
    public void stop() {
        plugin.onDisable();
        handlers.clear();
    }

    public void console(Player steve, String line) {
        String[] w = line.split(" ");
        switch (w[0]) {
            case "console":
                command(new CommandSender("Console"), line.substring(8));
                break;
            case "give":
            case "wear":
                steve.getInventory().add(new ItemStack(Material.valueOf(w[1])), w[0].equals("wear") ? 36 : 0);
                break;
            case "inv":
                System.out.println("Steve's inventory:" + steve.getInventory());
                break;
            case "click":
                InventoryClickEvent click = new InventoryClickEvent(steve, Integer.parseInt(w[1]));
                fire(click);
                System.out.println(click.isCancelled() ? "[click cancelled]" : "[click done]");
                break;
            case "right":
                fire(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
                break;
            case "die":
                fire(new PlayerDeathEvent(steve));
                break;
            case "quit":
                fire(new PlayerQuitEvent(steve));
                break;
            case "join":
                fire(new PlayerJoinEvent(steve));
                break;
            case "op":
            case "deop":
                steve.setOp(w[0].equals("op"));
                break;
            default:
                command(steve, line.replaceFirst("^/", ""));
        }
    }
    void command(CommandSender sender, String line) {
        String[] w = line.trim().split(" ");
        if (!commands.contains(w[0].toLowerCase())) {
            sender.sendMessage("Unknown command");
        } else {
            // The returned false is ignored; Bukkit would then send the command's usage.
            plugin.onCommand(sender, new Command(w[0].toLowerCase()), w[0], Arrays.copyOfRange(w, 1, w.length));
        }
    }

    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        Player steve = server.start(jar, jar.getParentFile());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                server.console(steve, line.trim());
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
    }
}
