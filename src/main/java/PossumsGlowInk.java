/*
 * Lets players give sign text a "neon" look: right-clicking an unwaxed sign side with a glow ink
 * sac recolors each of its lines to a hex color taken from config.yml, chosen by the side's dye
 * color, and always turns vanilla glowing text off. While neon is on, a dye changes the side's dye
 * color and its hex color, and an ink sac switches neon off by restoring uncolored lines. Whether
 * neon is on is stored per side as a byte flag in the sign's persistent data container, with one
 * key for the front and one for the back. The enabled flag, the consume setting and the dye-to-hex
 * map are read from config.yml when the plugin is enabled and on reload. An admin command toggles,
 * reports and reloads these settings.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public final class PossumsGlowInk extends JavaPlugin implements Listener, TabExecutor {
    /**
     * Uses '&' color codes, which colorize converts before any message is sent.
     */
    private static final String PREFIX = "&a🐀 &2&lGlow ink &8»";
    private static final PlainTextComponentSerializer PLAIN_TEXT = PlainTextComponentSerializer.plainText();

    /**
     * Checked at the start of every interact event; the enable and disable commands change it and
     * write it back to config.yml.
     */
    private boolean enabled;
    private boolean consumeItems;

    /**
     * Maps a dye item to an uppercase "#RRGGBB" string, kept in the order of the config keys;
     * loadNeonColors rebuilds it on every load.
     */
    private final Map<Material, String> neonColors = new LinkedHashMap<>();

    /**
     * Both keys are created in onEnable before the listener is registered, because neonKeyForSide
     * hands them out for every flag read and write.
     */
    private NamespacedKey frontNeonKey;
    private NamespacedKey backNeonKey;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        frontNeonKey = new NamespacedKey(this, "front_neon");
        backNeonKey = new NamespacedKey(this, "back_neon");

        loadSettings();

        getServer().getPluginManager().registerEvents(this, this);

        // getCommand returns null when plugin.yml does not declare the command, so the executor is
        // bound only when it is declared.
        if (getCommand("glowink") != null) {
            getCommand("glowink").setExecutor(this);
            getCommand("glowink").setTabCompleter(this);
        }

        getLogger().info("PossumsGlowInk enabled. Features: " + statusText(enabled));
    }

    /**
     * Both flags default to true when their keys are missing.
     */
    private void loadSettings() {
        enabled = getConfig().getBoolean("enabled", true);
        consumeItems = getConfig().getBoolean("consumeItems", true);

        loadNeonColors();
    }

    private void loadNeonColors() {
        // Clearing first makes a reload drop removed entries; when the section is missing the map
        // stays empty, and hexForDyeColor then falls back to "#FFFFFF".
        neonColors.clear();

        ConfigurationSection colorsSection = getConfig().getConfigurationSection("colors");
        if (colorsSection == null) {
            getLogger().warning("No colors section found in config.yml.");
            return;
        }

        // Only the direct children are read, and each key is a material name in any case, for
        // example "red_dye" becomes RED_DYE.
        for (String key : colorsSection.getKeys(false)) {
            Material material = materialFromConfigKey(key);

            if (material == null) {
                getLogger().warning("Ignoring invalid dye material: " + key);
                continue;
            }

            String hexColor = normalizeHexColor(colorsSection.getString(key));

            if (hexColor == null) {
                getLogger().warning("Ignoring invalid hex color for " + key + ".");
                continue;
            }

            neonColors.put(material, hexColor);
        }
    }

    /**
     * HIGHEST priority runs after lower-priority listeners, and ignoreCancelled skips events they
     * have already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!enabled) {
            return;
        }

        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        ItemStack item = event.getItem();
        if (item == null) {
            return;
        }

        Block clickedBlock = event.getClickedBlock();
        if (clickedBlock == null) {
            return;
        }

        // getState returns a snapshot, so the changes below reach the world only through
        // sign.update.
        if (!(clickedBlock.getState() instanceof Sign sign)) {
            return;
        }

        // Waxed signs are left entirely to vanilla handling.
        if (sign.isWaxed()) {
            return;
        }

        Player player = event.getPlayer();
        Material clickedItem = item.getType();

        // The event fires once for each hand; when the main hand holds an ink sac, a glow ink sac
        // or a dye, the off-hand call is dropped so one click applies one item. Example: red dye
        // in the main hand and glow ink in the off-hand means only the dye is handled.
        if (event.getHand() == EquipmentSlot.OFF_HAND) {
            Material mainHand = player.getInventory().getItemInMainHand().getType();

            if (isPluginSignItem(mainHand)) {
                return;
            }
        }

        SignSide side = sign.getTargetSide(player);

        // Glow ink always turns neon on, even if it is already on, and re-applies the color; the
        // sound is played here because the vanilla item use is denied.
        if (clickedItem == Material.GLOW_INK_SAC) {
            stopVanillaBehavior(event);

            turnNeonOn(sign, side);
            // force=true writes the state even if the block type has changed, and
            // applyPhysics=false skips neighbor physics updates.
            sign.update(true, false);

            playGlowInkSacSound(clickedBlock);

            // Items are consumed only when consumeItems is set and the player is not in creative
            // mode.
            if (consumeItems && player.getGameMode() != GameMode.CREATIVE) {
                consumeOne(player, event.getHand());
            }

            return;
        }

        if (clickedItem == Material.INK_SAC) {
            // On a side without neon the event is not cancelled, so vanilla ink sac behavior runs.
            if (!isNeonActive(sign, side)) {
                return;
            }

            stopVanillaBehavior(event);

            turnNeonOff(sign, side);
            sign.update(true, false);

            if (consumeItems && player.getGameMode() != GameMode.CREATIVE) {
                consumeOne(player, event.getHand());
            }

            return;
        }

        DyeColor dyeColor = dyeColorFromMaterial(clickedItem);

        if (dyeColor == null) {
            return;
        }

        // Dye on a side without neon is left to vanilla dyeing.
        if (!isNeonActive(sign, side)) {
            return;
        }

        stopVanillaBehavior(event);

        // The dye color is stored on the side first, so a later turnNeonOff can restore it and
        // turnNeonOn can read it.
        side.setColor(dyeColor);
        applyNeonColorToSide(side, hexForDyeColor(dyeColor));
        side.setGlowingText(false);

        sign.update(true, false);

        if (consumeItems && player.getGameMode() != GameMode.CREATIVE) {
            consumeOne(player, event.getHand());
        }
    }

    /**
     * Adding 0.5 on each axis centers the sound in the block.
     */
    private void playGlowInkSacSound(Block block) {
        block.getWorld().playSound(
                block.getLocation().add(0.5D, 0.5D, 0.5D),
                Sound.ITEM_GLOW_INK_SAC_USE,
                1.0F,
                1.0F
        );
    }

    /**
     * Example: a side dyed RED, with red_dye set to "#FF3030" in the config, gets all four lines
     * colored #FF3030.
     */
    private void turnNeonOn(Sign sign, SignSide side) {
        setNeonActive(sign, side, true);

        DyeColor currentColor = side.getColor();
        String hexColor = hexForDyeColor(currentColor);

        applyNeonColorToSide(side, hexColor);
        side.setGlowingText(false);
    }

    /**
     * Plain, uncolored lines let the side's own dye color show through again.
     */
    private void turnNeonOff(Sign sign, SignSide side) {
        setNeonActive(sign, side, false);

        DyeColor currentColor = side.getColor();
        applyVanillaColorToSide(side, currentColor);

        side.setGlowingText(false);
    }

    /**
     * Each of the four lines is first flattened to plain text, which drops any earlier formatting,
     * and is then rebuilt as one component with a single color.
     */
    private void applyNeonColorToSide(SignSide side, String hexColor) {
        TextColor textColor = textColorFromHex(hexColor);

        for (int i = 0; i < 4; i++) {
            String plainLine = PLAIN_TEXT.serialize(side.line(i));
            side.line(i, Component.text(plainLine).color(textColor));
        }
    }

    private void applyVanillaColorToSide(SignSide side, DyeColor dyeColor) {
        for (int i = 0; i < 4; i++) {
            String plainLine = PLAIN_TEXT.serialize(side.line(i));
            side.line(i, Component.text(plainLine));
        }

        side.setColor(dyeColor);
        side.setGlowingText(false);
    }

    /**
     * The fallback order is the configured hex for the dye, then the configured white_dye hex,
     * then "#FFFFFF". Example: BLUE is missing from the config and white_dye is "#EEEEEE", so the
     * result is "#EEEEEE".
     */
    private String hexForDyeColor(DyeColor dyeColor) {
        Material dyeMaterial = materialFromDyeColor(dyeColor);
        String hexColor = neonColors.get(dyeMaterial);

        if (hexColor != null) {
            return hexColor;
        }

        return neonColors.getOrDefault(Material.WHITE_DYE, "#FFFFFF");
    }

    /**
     * Builds the material name from the DyeColor name plus "_DYE", for example LIGHT_BLUE becomes
     * LIGHT_BLUE_DYE; a name with no such material maps to WHITE_DYE.
     */
    private Material materialFromDyeColor(DyeColor dyeColor) {
        try {
            return Material.valueOf(dyeColor.name() + "_DYE");
        } catch (IllegalArgumentException ignored) {
            return Material.WHITE_DYE;
        }
    }

    /**
     * Only the sixteen dye items map to a color; any other item gives null, which callers read as
     * "not a dye".
     */
    private DyeColor dyeColorFromMaterial(Material material) {
        DyeColor color;

        switch (material) {
            case WHITE_DYE -> color = DyeColor.WHITE;
            case ORANGE_DYE -> color = DyeColor.ORANGE;
            case MAGENTA_DYE -> color = DyeColor.MAGENTA;
            case LIGHT_BLUE_DYE -> color = DyeColor.LIGHT_BLUE;
            case YELLOW_DYE -> color = DyeColor.YELLOW;
            case LIME_DYE -> color = DyeColor.LIME;
            case PINK_DYE -> color = DyeColor.PINK;
            case GRAY_DYE -> color = DyeColor.GRAY;
            case LIGHT_GRAY_DYE -> color = DyeColor.LIGHT_GRAY;
            case CYAN_DYE -> color = DyeColor.CYAN;
            case PURPLE_DYE -> color = DyeColor.PURPLE;
            case BLUE_DYE -> color = DyeColor.BLUE;
            case BROWN_DYE -> color = DyeColor.BROWN;
            case GREEN_DYE -> color = DyeColor.GREEN;
            case RED_DYE -> color = DyeColor.RED;
            case BLACK_DYE -> color = DyeColor.BLACK;
            default -> color = null;
        }

        return color;
    }

    /**
     * The same item set that the interact handler acts on, which the off-hand check uses.
     */
    private boolean isPluginSignItem(Material material) {
        return material == Material.GLOW_INK_SAC
                || material == Material.INK_SAC
                || dyeColorFromMaterial(material) != null;
    }

    /**
     * A missing flag (null) counts as off; only the byte value 1 counts as on.
     */
    private boolean isNeonActive(Sign sign, SignSide side) {
        Byte value = sign.getPersistentDataContainer().get(neonKeyForSide(sign, side), PersistentDataType.BYTE);
        return value != null && value == (byte) 1;
    }

    /**
     * Turning neon off removes the key instead of storing 0, so a side without neon has no entry.
     */
    private void setNeonActive(Sign sign, SignSide side, boolean active) {
        if (active) {
            sign.getPersistentDataContainer().set(neonKeyForSide(sign, side), PersistentDataType.BYTE, (byte) 1);
        } else {
            sign.getPersistentDataContainer().remove(neonKeyForSide(sign, side));
        }
    }

    /**
     * The side is compared by reference with the front side; anything else gets the back key.
     */
    private NamespacedKey neonKeyForSide(Sign sign, SignSide side) {
        if (sign.getSide(Side.FRONT) == side) {
            return frontNeonKey;
        }

        return backNeonKey;
    }

    /**
     * Cancelling the event and denying both block use and item use keeps vanilla from editing,
     * dyeing or glowing the sign as well.
     */
    private void stopVanillaBehavior(PlayerInteractEvent event) {
        event.setCancelled(true);
        event.setUseInteractedBlock(Event.Result.DENY);
        event.setUseItemInHand(Event.Result.DENY);
    }

    /**
     * Takes the item from the hand that fired the event, which is not always the main hand.
     */
    private void consumeOne(Player player, EquipmentSlot hand) {
        if (hand == EquipmentSlot.OFF_HAND) {
            consumeOne(player.getInventory().getItemInOffHand());
            return;
        }

        consumeOne(player.getInventory().getItemInMainHand());
    }

    /**
     * Example: a stack of 5 becomes 4, and a stack of 1 (or less) is set to 0, which empties it.
     */
    private void consumeOne(ItemStack item) {
        int amount = item.getAmount();

        if (amount <= 1) {
            item.setAmount(0);
            return;
        }

        item.setAmount(amount - 1);
    }

    /**
     * Blank or unknown names give null; " lime_dye " is trimmed and uppercased to LIME_DYE.
     */
    private Material materialFromConfigKey(String key) {
        if (key == null || key.trim().isEmpty()) {
            return null;
        }

        try {
            return Material.valueOf(key.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * The leading '#' is optional, and exactly six hex digits are required. Example: "ff8800"
     * becomes "#FF8800", while "#FFF" or "red" gives null.
     */
    private String normalizeHexColor(String rawColor) {
        if (rawColor == null) {
            return null;
        }

        String cleaned = rawColor.trim();

        if (!cleaned.startsWith("#")) {
            cleaned = "#" + cleaned;
        }

        if (!cleaned.matches("#[0-9a-fA-F]{6}")) {
            return null;
        }

        return cleaned.toUpperCase(Locale.ROOT);
    }

    /**
     * Expects the "#RRGGBB" form that normalizeHexColor or the "#FFFFFF" default produces;
     * substring(1) drops the '#', so "#FF8800" parses to 0xFF8800.
     */
    private TextColor textColorFromHex(String hexColor) {
        int rgb = Integer.parseInt(hexColor.substring(1), 16);
        return TextColor.color(rgb);
    }

    /**
     * Only the enabled key is changed, but saveConfig writes out the whole in-memory config.
     */
    private void saveEnabledSetting() {
        getConfig().set("enabled", enabled);
        saveConfig();
    }

    /**
     * Turns '&' codes into section-sign codes; a null message gives an empty string.
     */
    private String colorize(String message) {
        if (message == null) {
            return "";
        }

        return ChatColor.translateAlternateColorCodes('&', message);
    }

    private String statusText(boolean value) {
        return value ? "&aENABLED" : "&cDISABLED";
    }

    /**
     * The permission check runs first, and the method always returns true, so Bukkit never shows
     * its own usage message.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("possumsglowink.admin")) {
            sender.sendMessage("You do not have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sendUsage(sender, label);
            return true;
        }

        // Subcommands are matched case-insensitively, and any arguments after the first are
        // ignored.
        String action = args[0].toLowerCase(Locale.ROOT);

        switch (action) {
            case "enable" -> {
                enabled = true;
                saveEnabledSetting();
                sender.sendMessage(colorize(PREFIX + " &aGlow ink enabled."));
            }

            case "disable" -> {
                enabled = false;
                saveEnabledSetting();
                sender.sendMessage(colorize(PREFIX + " &cGlow ink disabled."));
            }

            case "status" -> {
                sender.sendMessage(colorize(PREFIX + " &fGlow ink: " + statusText(enabled)));
                sender.sendMessage(colorize(PREFIX + " &fLoaded dye colors: &e" + neonColors.size()));
                sender.sendMessage(colorize(PREFIX + " &fConsume items: " + statusText(consumeItems)));
            }

            case "reload" -> {
                // Re-reads the file and then rebuilds both flags and the color map from it.
                reloadConfig();
                loadSettings();
                sender.sendMessage(colorize(PREFIX + " &aConfig reloaded."));
            }

            default -> sendUsage(sender, label);
        }

        return true;
    }

    private void sendUsage(CommandSender sender, String label) {
        sender.sendMessage(colorize(PREFIX + " &cUsage:"));
        sender.sendMessage(colorize("/" + label + " enable"));
        sender.sendMessage(colorize("/" + label + " disable"));
        sender.sendMessage(colorize("/" + label + " status"));
        sender.sendMessage(colorize("/" + label + " reload"));
    }

    /**
     * Suggestions are offered only for the first argument, and only to senders with the admin
     * permission.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("possumsglowink.admin")) {
            return new ArrayList<>();
        }

        if (args.length == 1) {
            return filterStartingWith(args[0], Arrays.asList(
                    "enable",
                    "disable",
                    "status",
                    "reload"
            ));
        }

        return new ArrayList<>();
    }

    /**
     * Matches a prefix without regard to case; empty input matches every option.
     */
    private List<String> filterStartingWith(String input, List<String> options) {
        String lowerInput = input.toLowerCase(Locale.ROOT);
        List<String> matches = new ArrayList<>();

        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(lowerInput)) {
                matches.add(option);
            }
        }

        return matches;
    }
}
