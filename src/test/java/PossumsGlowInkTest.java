/*
 * Drives the plug-in through Server, which loads and enables it in its constructor, by feeding
 * console lines and checking the printed text and the saved config file. Each test gets a fresh
 * temporary plugins folder and a fresh Server, so every test starts from the default config.
 * System.out is redirected to an in-memory buffer before the Server is built and restored after
 * each test. run clears the buffer first, so each call returns only its own output.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PossumsGlowInkTest {
    private static final PrintStream CONSOLE = System.out;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;
    private Path config;

    @BeforeEach
    void startServer(@TempDir Path pluginsFolder) throws ReflectiveOperationException {
        // This must come before new Server, since enabling may already print; autoflush sends each
        // println to the buffer at once.
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        server = new Server(pluginsFolder);
        // Server gives the plug-in pluginsFolder/<name from plugin.yml> as its data folder, and
        // the config is saved there.
        config = pluginsFolder.resolve("PossumsGlowInk/config.yml");
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(CONSOLE);
    }

    // Feeds console lines to the host and returns what it printed.
    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private void assertShown(String expected, String... lines) {
        String shown = run(lines);
        // The printed text is the failure message, so a mismatch shows everything that came out.
        assertTrue(shown.contains(expected), shown);
    }

    private void reloadWith(String yaml) throws IOException {
        Files.writeString(config, yaml);
        run("glowink reload");
    }

    @Test
    void enablingWritesDefaultConfigAndStatusReportsIt() throws IOException {
        assertTrue(Files.readString(config).contains("RED_DYE: '#FF3131'"));
        String status = run("glowink status");
        assertTrue(status.contains("ink: §aENABLED") && status.contains("colors: §e16") && status.contains("items: §aENABLED"), status);
    }

    @Test
    void glowInkSacTurnsTheClickedSideNeon() {
        // The stack of 2 ends as x1, so one sac was used. The four empty back lines all take a
        // color, and the front, set to Hi, is untouched.
        assertShown("sound ITEM_GLOW_INK_SAC_USE\ncancelled=true hand=GLOW_INK_SAC x1\nfront BLACK: Hi |  |  | \n"
                + "back BLACK: [#F2F2F2] | [#F2F2F2] | [#F2F2F2] | [#F2F2F2]\n", "text front Hi", "click GLOW_INK_SAC back 2");
    }

    @Test
    void inkSacTurnsNeonBackToPlainTextKeepingTheDye() {
        // The one ink sac is used up, and ItemStack turns an amount of 0 into AIR, hence hand=AIR
        // x0.
        assertShown("cancelled=true hand=AIR x0\nfront RED: Hi |  |  | \n",
                "text front Hi", "click GLOW_INK_SAC front", "click RED_DYE front", "click INK_SAC front");
    }

    @Test
    void dyeRecoloursANeonSide() {
        assertShown("cancelled=true hand=AIR x0\nfront BLUE: [#1F51FF]Hi | [#1F51FF] |", "text front Hi", "click GLOW_INK_SAC front", "click BLUE_DYE front");
    }

    @Test
    void disableIsSavedAndIgnoresClicksUntilEnabled() throws IOException {
        run("glowink disable");
        assertTrue(Files.readString(config).contains("enabled: false"));
        assertShown("cancelled=false hand=GLOW_INK_SAC x1", "click GLOW_INK_SAC front");
        run("glowink enable");
        assertTrue(Files.readString(config).contains("enabled: true"));
        assertShown("cancelled=true", "click GLOW_INK_SAC front");
    }

    @Test
    void reloadTakesTheEditedColorsAndLeavesInvalidOnesOut() throws IOException {
        // Only red_dye and GREEN_DYE load, hence 2: a lower-case name and a value without # are
        // accepted, while an unknown material and a non-hex value are dropped.
        reloadWith("colors:\n  red_dye: '#123456'\n  GREEN_DYE: 00ff00\n  NOT_A_DYE: '#FFFFFF'\n  BLUE_DYE: nothex\n");
        assertShown("Loaded dye colors: §e2", "glowink status");
        assertShown("front RED: [#123456]Hi", "text front Hi", "click GLOW_INK_SAC front", "click RED_DYE front");
    }

    @Test
    void tabCompletionFiltersSubCommandsByPrefixIgnoringCase() {
        // tab sends what follows its first four characters. An empty last word lists all four
        // sub-commands, and ST matches only status.
        assertEquals("enable disable status reload\nstatus\n", run("tab glowink ", "tab glowink ST"));
    }

    @Test
    void signsAreLeftAloneWhereTheyShouldBe() {
        // Neither an ink sac on a side that is not neon nor a dye on a plain side cancels the
        // click or uses the item.
        assertShown("cancelled=false hand=INK_SAC x1\nfront BLACK: Hi |", "text front Hi", "click INK_SAC front");
        assertShown("cancelled=false hand=RED_DYE x1\nfront BLACK: Hi |", "click RED_DYE front");

        // The main hand holds an ink sac, so its own event owns the click, not the off hand's.
        server.player.getInventory().mainHand = new ItemStack(Material.INK_SAC, 1);
        ItemStack offHand = new ItemStack(Material.GLOW_INK_SAC, 1);
        // This event is built by hand because the click line always uses the main hand.
        PlayerInteractEvent event = new PlayerInteractEvent(server.player, Action.RIGHT_CLICK_BLOCK, offHand, server.block, EquipmentSlot.OFF_HAND);
        server.getPluginManager().callEvent(event);
        assertFalse(event.isCancelled());
        assertEquals(1, offHand.getAmount());

        assertShown("cancelled=false hand=GLOW_INK_SAC x1\nfront BLACK: Hi |", "wax", "click GLOW_INK_SAC front");
    }

    @Test
    void itemsAreKeptInCreativeAndWhenConsumingIsOff() throws IOException {
        // Creative still cancels the event but keeps the stack at x1.
        assertShown("cancelled=true hand=GLOW_INK_SAC x1", "gamemode creative", "click GLOW_INK_SAC front");
        run("gamemode survival");
        reloadWith("consumeItems: false\n");
        assertShown("cancelled=true hand=INK_SAC x1", "click INK_SAC front");
    }

    @Test
    void missingDyeColorFallsBackToWhiteThenToPlainWhite() throws IOException {
        // BLACK has no entry, so the undyed side takes WHITE_DYE's color; once colors is empty,
        // RED gets plain #FFFFFF.
        reloadWith("colors:\n  WHITE_DYE: '#ABCDEF'\n");
        assertShown("front BLACK: [#ABCDEF]Hi", "text front Hi", "click GLOW_INK_SAC front");
        reloadWith("colors: {}\n");
        assertShown("front RED: [#FFFFFF]Hi", "click RED_DYE front");
    }

    @Test
    void sendersWithoutPermissionAreRefusedAndBadSubCommandsGetTheUsage() throws IOException {
        // The slash sends the command as the player, whose op is false, so it is refused and the
        // config keeps enabled: true.
        assertEquals("You do not have permission to use this command.\n", run("/glowink disable"));
        assertTrue(Files.readString(config).contains("enabled: true"));
        assertEquals(List.of(), server.tabComplete(server.player, "glowink "));
        assertShown("Usage:", "glowink");
        assertShown("/glowink reload", "glowink nope");
    }
}
