/*
 * Runs the Kits plug-in end to end on the stub server: before each test it loads from the compiled
 * classes into a fresh temporary plugins folder and Steve joins, and after each test the server
 * stops. Steps are console lines whose printed output run captures, and saved reads back the
 * Kits/config.yml the plug-in writes, so the assertions check message wording and slot numbers.
 */
package ellelor.kits.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ellelor.kits.events.SpecialRightClickEvent;

class KitTest {

    /**
     * What inv prints when only the kit's sword in slot 0 and helmet in slot 36 are present; tests
     * use it to show that a kit replaced the inventory.
     */
    static final String KIT = "Steve's inventory:\n  slot 0: IRON_SWORD x1\n  slot 36: IRON_HELMET x1\n";
    @TempDir
    File plugins;
    Bukkit server = Bukkit.getServer();
    Player steve;

    @BeforeEach
    void start() throws Exception {
        steve = server.start(new File("target/classes"), plugins);
    }
    @AfterEach
    void stop() {
        server.stop();
    }
    /**
     * The stub reports messages, GUIs and inventories only by printing, so System.out is swapped
     * for a buffer while the lines run.
     */
    String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Arrays.stream(lines).forEach(line -> server.console(steve, line));
        System.setOut(out);
        return printed.toString();
    }
    String saved() throws Exception {
        return new String(Files.readAllBytes(new File(plugins, "Kits/config.yml").toPath()));
    }

    @Test
    void enableWritesTheDefaultConfigAndStopDisables() throws Exception {
        // Joining at start stores Steve as NO KIT before any kit exists.
        assertEquals("Kits: []\nPlayer:\n  Kit:\n    " + steve.getUniqueId() + ": NO KIT\n", saved());
        server.stop();
        assertNull(Kit.getInstance());
    }

    @Test
    void guiShowsAnIconPerListedKit() {
        // Knight is created first, yet Archer gets slot 18; underscores in the lore show as
        // spaces.
        assertTrue(run("/kit create Knight Sword_and_shield", "/kit create Archer Bow", "/kit").endsWith("[Steve opens Kits]\n"
                + "  slot 18: COMMAND x1 \"Archer\" lore [Bow]\n  slot 19: COMMAND x1 \"Knight\" lore [Sword and shield]\n"));
    }

    @Test
    void createSavesInventoryArmourLoreAndIconAndClears() throws Exception {
        // Nothing after the heading shows that create cleared the inventory; the icon is the sword
        // held in slot 0.
        assertTrue(run("give IRON_SWORD", "wear IRON_HELMET", "/kit create Example_kit Strong_fighter", "inv")
                .endsWith("kit \"Example_kit\" using the icon \"IRON_SWORD\"\nSteve's inventory:\n"));
        // The section key is lowercased, with underscores turned to spaces.
        assertTrue(saved().matches("(?s).*\n  example kit:\n    ArmorItems:\n    - !item 'IRON_HELMET x1'\n.*"
                + "\n    InventoryItems:\n    - !item 'IRON_SWORD x1'\n.*\n    Lore: Strong fighter\n    Icon: IRON_SWORD\n.*"));
    }

    @Test
    void removeDropsTheKitFromListSectionGuiAndFile() throws Exception {
        assertTrue(run("/kit create C c", "/kit create Example_kit b", "/kit create A a", "/kit", "/kit remove A", "/kit remove Example_kit", "/kit")
                .endsWith("[Steve] You have removed the kit A\n[Steve] You have removed the kit Example kit\n"
                + "Created Inventory Display\n[Steve opens Kits]\n  slot 18: COMMAND x1 \"C\" lore [c]\n"));
        // Only C stays in the kit list, and neither removed section remains.
        assertTrue(saved().matches("(?s)Kits:\n- C\n(?!.*(example kit| a:)).*"));
    }

    @Test
    void getReplacesTheInventoryWithTheKit() {
        // Bread given after create is gone, so get replaces the inventory; the leading quote ends
        // the create message.
        assertTrue(run("give IRON_SWORD", "wear IRON_HELMET", "/kit create Iron_man x", "give BREAD", "/kit get Iron_man", "inv")
                .endsWith("\"\n[Steve] You now have kit Iron_man\n" + KIT));
    }

    @Test
    void helpListsTheCommandsThePermissionsAllow() {
        assertTrue(run("/kit help").matches("(?s)\\[Steve] Commands available to you:\n.*/kit \\|.*/kit create .*/kit remove .*"));
        // Without op, help prints nothing at all.
        assertEquals("", run("deop", "/kit help"));
    }

    @Test
    void clickingAnIconGivesAndStoresTheKitBeforeAndAfterARestart() throws Exception {
        run("give IRON_SWORD", "wear IRON_HELMET", "/kit create Warrior x");
        for (int restart = 0; restart < 2; restart++) {
            // Clicking -999, outside the GUI, must not fail; clicking slot 18 closes the GUI,
            // gives the kit and cancels the click, also after the restart.
            assertTrue(run("/kit", "click -999", "give BREAD", "click 18", "inv").endsWith("[Steve closes the inventory]\n"
                    + "[Steve] You now have selected the kit Warrior\n[click cancelled]\n" + KIT));
            // The choice is stored as the lowercased key under Steve's UUID.
            assertTrue(saved().contains(steve.getUniqueId() + ": warrior"));
            stop();
            start();
        }
    }

    @Test
    void rightClickWithAChosenKitRaisesTheEvent() {
        SpecialRightClickEvent[] raised = new SpecialRightClickEvent[1];
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(SpecialRightClickEvent e) {
                raised[0] = e;
            }
        }, Kit.getInstance());
        run("right", "/kit create Warrior x", "/kit", "click 18");
        // Right-clicking with no kit, creating one and clicking the GUI raise nothing.
        assertNull(raised[0]);
        run("right");
        assertSame(steve, raised[0].getPlayer());
        assertEquals("warrior", raised[0].getKit());
    }

    @Test
    void kitEndsOnDeathQuitAndJoin() throws Exception {
        run("/kit create Warrior x");
        for (String end : new String[] {"die", "quit", "join"}) {
            run("/kit", "click 18");
            assertTrue(saved().contains(": warrior"));
            run(end);
            // Die, quit and join each reset the stored choice.
            assertTrue(saved().contains(": NO KIT"));
        }
    }

    @Test
    void otherCodeReachesThePluginAndItsLiveConfig() {
        assertSame(Kit.getPlugin(Kit.class), Kit.getInstance());
        assertSame(Kit.getInstance().getConfig(), Kit.config());
    }

    @Test
    void mistakesAreAnswered() {
        // After deop, even get of a kit that was never created answers with the permission
        // message, so permission comes before existence; /kit get without a name counts as an
        // unknown command.
        assertEquals("[Console] Player only command, don't do from console\nThat kit does not exist!\nThat kit does not exist!\n"
                + "Did you mean /kit create [name] [lore] or /kit remove [name]?\nThat command does not exist, type /kit help\n"
                + "That command does not exist, type /kit help\n"
                + "Invalid permissions...\nInvalid permissions...\nInvalid permissions...\n", run("console kit", "/kit get Nope", "/kit remove Nope", "/kit foo a b", "/kit foo", "/kit get", "deop", "/kit create A b", "/kit get A", "/kit remove A")
                .replace("[Steve] ", ""));
    }
}
