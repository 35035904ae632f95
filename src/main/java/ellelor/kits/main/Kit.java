/*
 * Keeps kits (armor, inventory contents, lore and icon name) in the plugin config and hands them
 * out through a shared chest GUI or through the kit command. The command fills the static page1
 * inventory from the "Kits" list, and can also create a kit from the player's current inventory,
 * remove one, give one directly or print help. Clicking a COMMAND item in page1 loads the kit
 * whose config key is the item's display name lowercased, and records that key under
 * "Player.Kit.<uuid>". Join, death and quit set that entry back to "NO KIT", and interactions by
 * players holding any other value fire SpecialRightClickEvent. Each config change is written to
 * disk through registerConfig.
 */
package ellelor.kits.main;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

import sgtbud.kits.util.Util;

import ellelor.kits.events.SpecialRightClickEvent;

public class Kit extends JavaPlugin implements Listener {

    /**
     * Set in onEnable and cleared in onDisable, so getInstance returns null while the plugin is
     * not enabled.
     */
    static Kit instance;
    /**
     * One inventory shared by every player; each plain /kit run clears and refills it before
     * opening it.
     */
    public static Inventory page1 = Bukkit.createInventory(null, 54, ChatColor.DARK_BLUE + "Kits");

    public void onEnable() {
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        instance = this;
        File f = new File(getDataFolder(), "config.yml");
        if (!f.exists()) {
            getLogger().info(ChatColor.DARK_RED + "Kits: There's an error. Please re-install the plugin");
            // Both branches write the config with defaults copied in, so config.yml is created on
            // disk if it was absent.
            registerConfig();
        } else {
            registerConfig();
        }
    }
    public void onDisable() {
        instance = null;
    }
    public static Kit getInstance() {
        return instance;
    }

    public boolean onCommand(CommandSender s, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("kit")) {
            if (s instanceof Player) {
                Player p = (Player) s;
                if (args.length == 0) {
                if (s.hasPermission("kits.use")) {
                    // Kit icons start at slot 18, the first slot of the third row, so slots 18 to
                    // 53 hold at most 36 kits and the 37th entry stops the loop.
                    int kitLine = 18;
                    page1.clear();
                    for (String kits : getConfig().getStringList("Kits")) {
                        if (kitLine > 53) break;
                        ItemStack item = new ItemStack(Material.COMMAND);
                    // A kit with no Lore entry gets no icon, but kitLine still advances below, so
                    // its slot stays empty and the next kit keeps its own position.
                    if (item != null && page1 != null && kits != null && getConfig().getString("Kit." + kits.toLowerCase() + ".Lore") != null) {
                        createDisplay(item, page1, kitLine, kits, getConfig().getString("Kit." + kits.toLowerCase() + ".Lore"));
                        System.out.println("Created Inventory Display");
                    }   else {
                        System.out.println("ERROR, VARIABLE IS NULL");
                        if (page1 == null) {
                            System.out.println("INVENTORY == NULL");
                        }
                        if (kits == null) {
                            System.out.println("KIT == NULL");
                        }
                        if (getConfig().getString("Kit." + kits.toLowerCase() + ".Lore") == null) {
                            System.out.println("LORE == NULL");
                        }
                    }
                        kitLine++;
                    }
                    p.openInventory(page1);
                }
                }
                else if (args.length == 3) {
                if (args[0].equalsIgnoreCase("create")) {
                    if (s.hasPermission("kits.create")) {
                        // Underscores let a multi-word name fit in one argument: "Example_kit"
                        // becomes "Example kit", stored under the key "Kit.example kit" while the
                        // list keeps the original case.
                        String name = args[1].replace('_', ' ');
                        String lore = args[2].replace('_', ' ');
                        // The new name goes to the front of the list, so it takes slot 18 in the
                        // GUI. A name already present is added again and its Kit section is
                        // overwritten.
                        ArrayList<String> kits = new ArrayList<>();
                        kits.add(name);
                        kits.addAll(getConfig().getStringList("Kits"));
                        getConfig().set("Kits", kits);
                        getConfig().set("Kit." + name.toLowerCase() + ".ArmorItems", Arrays.asList(p.getInventory().getArmorContents()));
                        getConfig().set("Kit." + name.toLowerCase() + ".InventoryItems", Arrays.asList(p.getInventory().getContents()));
                        getConfig().set("Kit." + name.toLowerCase() + ".Lore", lore);
                        // The held item's material name is saved, but the GUI builds every icon
                        // from Material.COMMAND.
                        getConfig().set("Kit." + name.toLowerCase() + ".Icon", p.getItemInHand().getType().name());
                        registerConfig();
                        Util.sendMsg(s, "&aYou have saved your current inventory to the kit \"" + args[1] + "\" using the icon \"" + p.getItemInHand().getType().name() + "\"");
                        p.getInventory().clear();
                    }   else {
                        Util.sendMsg(s, "&cInvalid permissions...");
                    }
                }   else {
                    Util.sendMsg(s, "&cDid you mean /kit create [name] [lore] or /kit remove [name]?");
                }
                }   else if (!args[0].matches(args.length > 1 ? "(?i)remove|get|help" : "(?i)help")) {
                    Util.sendMsg(s, "&cThat command does not exist, type /kit help");
                }
                // This runs after the length-based branches above for two or more arguments, and it
                // takes the kit name from args[1].
                if (args.length > 1)
                if (args[0].equalsIgnoreCase("remove")) {
                    if (s.hasPermission("kits.remove")) {
                        String name = args[1].replace('_', ' ');
                        // Removes the whole Kit section, then rebuilds the Kits list without any
                        // entry equal to the name ignoring case, sending one message for each
                        // entry dropped.
                        if (getConfig().get("Kit." + name.toLowerCase()) != null) {
                            getConfig().set("Kit." + name.toLowerCase(), null);
                            ArrayList<String> kits = new ArrayList<>();
                            for (String currentKit : getConfig().getStringList("Kits")) {
                                if (!currentKit.equalsIgnoreCase(name)) {
                                    kits.add(currentKit);
                                    continue;
                                }
                                Util.sendMsg(s, "&aYou have removed the kit " + currentKit);
                            }
                            getConfig().set("Kits", kits);
                            registerConfig();
                        }   else {
                            Util.sendMsg(s, "&cThat kit does not exist!");
                        }
                    }   else {
                        Util.sendMsg(s, "&cInvalid permissions...");
                    }
                }   else
                if (args[0].equalsIgnoreCase("get")) {
                    if (s.hasPermission("kits.get")) {
                        String name = args[1].replace('_', ' ');
                        if (getConfig().getString("Kit." + name.toLowerCase()) != null) {
                            p.getInventory().clear();
                            // Armor is read before the main contents but applied after them, so
                            // the ArmorItems entries are what end up in the armor slots.
                            ItemStack[] content = (ItemStack[]) ((List) getConfig().get("Kit." + name.toLowerCase() + ".ArmorItems")).toArray(new ItemStack[0]);
                            p.getInventory().setContents((ItemStack[]) ((List) getConfig().get("Kit." + name.toLowerCase() + ".InventoryItems")).toArray(new ItemStack[0]));
                            p.getInventory().setArmorContents(content);
                            Util.sendMsg(s, "&aYou now have kit " + args[1]);
                        }   else {
                            Util.sendMsg(s, "&cThat kit does not exist!");
                        }
                    }   else {
                        Util.sendMsg(s, "&cInvalid permissions...");
                    }
                }
                // Checked separately from the branches above, so help output follows whatever they
                // already sent.
                if (args.length > 0)
                if (args[0].equalsIgnoreCase("help")) if (s.hasPermission("kits.help")) {
                    Util.sendMsg(s, "&2Commands available to you:");
                    if (s.hasPermission("kits.use")) {
                        Util.sendMsg(s, "&b/kit &7|&3 Main kit command, run this to get a kit GUI");
                    }
                    if (s.hasPermission("kits.create")) {
                        Util.sendMsg(s, "&b/kit create <name> <lore> &7|&3 Create a kit with your current inventory, your inventory gets cleared, example usage:");
                        Util.sendMsg(s, "&6\"&6/kit create Example_kit Some_Lore \"&3, this creates a kit with the name \"Example kit\", with the lore of \"Some Lore\", with the GUI icon of the item in your hand, GUI icons are still in development.");
                    }
                    if (s.hasPermission("kits.remove")) {
                        Util.sendMsg(s, "&b/kit remove <name> &7|&3 Remove the kit from the configuration, example usage:");
                        Util.sendMsg(s, "&6\"&6/kit remove Example_kit\"&3, this removes the kit \"Example kit\"");
                    }
                }
            }   else {
                Util.sendMsg(s, "&cPlayer only command, don't do from console");
            }
        }
        // Returning true on every path stops Bukkit from printing the command's usage text.
        return true;
    }

    /**
     * Overwrites whatever is in the given slot. The display name is the raw kit name, which the
     * click handler lowercases to find the kit's config section, so it has to match the list
     * entry.
     */
    public static void createDisplay(ItemStack item, Inventory inv, int Slot, String name, String lore) {

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);

        ArrayList<String> Lore = new ArrayList<String>();

        lore = ChatColor.translateAlternateColorCodes('&', lore);
        name = ChatColor.translateAlternateColorCodes('&', name);

        Lore.add(lore);
        meta.setLore(Lore);
        item.setItemMeta(meta);
        inv.setItem(Slot, item);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        ItemStack clicked = event.getCurrentItem();
        Inventory inventory = event.getInventory();
        Material icon = Material.COMMAND;
        if (icon == null) {
            System.out.println("ERROR ICON IS NULL!!!!");
        } else if (clicked == null) {
            System.out.println("ERROR CLICKED IS NULL!!!!");
        }

        // Only clicks while page1 is the viewed inventory are handled; items that are not COMMAND
        // pass through without being cancelled.
        if (inventory.equals(page1)) {
            if (getConfig() == null) {
                player.sendMessage("Error config = null");
            }
            if (clicked != null && clicked.getType().equals(icon)) {
                event.setCancelled(true);
                player.closeInventory();
                player.getInventory().clear();
                // The config key comes from the display name, e.g. "Example kit" gives
                // "Kit.example kit.ArmorItems".
                ItemStack[] Armorcontent = (ItemStack[]) ((List) getConfig().get("Kit." + clicked.getItemMeta().getDisplayName().toLowerCase() + ".ArmorItems")).toArray(new ItemStack[0]);
                ItemStack[] contents = (ItemStack[]) ((List) getConfig().get("Kit." + clicked.getItemMeta().getDisplayName().toLowerCase() + ".InventoryItems")).toArray(new ItemStack[0]);
                player.getInventory().setContents(contents);
                player.getInventory().setArmorContents(Armorcontent);
                Util.sendMsg(player,"&aYou now have selected the kit " + clicked.getItemMeta().getDisplayName());
                // Stores the lowercased kit key that getKit later reads for
                // SpecialRightClickEvent.
                getConfig().set("Player.Kit." + player.getUniqueId(), clicked.getItemMeta().getDisplayName().toLowerCase());
                registerConfig();
            }
        }
    }

    @EventHandler
    public void onPlayerUse(PlayerInteractEvent event) {
        Player p = event.getPlayer();
        // getKit returns null for a player with no entry, and "NO KIT".equals(null) is false, so
        // such a player also fires the event.
        if (!"NO KIT".equals(getKit(p))) {
            // Fires when the hand is unknown, when it is the off hand, or when the action name
            // contains RIGHT, such as RIGHT_CLICK_AIR or RIGHT_CLICK_BLOCK.
            if (event.getHand() == null || event.getHand().equals(EquipmentSlot.OFF_HAND) || event.getAction().toString().contains("RIGHT")) {
                SpecialRightClickEvent e = new SpecialRightClickEvent(p, getKit(p));
                Bukkit.getServer().getPluginManager().callEvent(e);
            }
        }
    }

    private String getKit(Player player) {
        return getConfig().getString("Player.Kit." + player.getUniqueId());
    }

    @EventHandler
    public void PlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Resetting on join means a kit selection never carries over between sessions.
        getConfig().set("Player.Kit." + player.getUniqueId(), "NO KIT");
        registerConfig();
    }

    @EventHandler
    public void AutoRemoveKit(PlayerDeathEvent event) {
        Player player = event.getEntity();
        getConfig().set("Player.Kit." + player.getUniqueId(), "NO KIT");
        registerConfig();
    }

    /**
     * Static access to the config through Bukkit's plugin lookup, usable without the instance
     * field.
     */
    public static FileConfiguration config() {
        return JavaPlugin.getPlugin(Kit.class).getConfig();
    }

    @EventHandler
    public void AutoRemoveKitOnPlayerLeave(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        getConfig().set("Player.Kit." + player.getUniqueId(), "NO KIT");
        registerConfig();
    }

    /**
     * copyDefaults(true) adds any missing default keys before saveConfig writes the in-memory
     * config to config.yml.
     */
    private void registerConfig() {
        getConfig().options().copyDefaults(true);
        saveConfig();
    }
}
