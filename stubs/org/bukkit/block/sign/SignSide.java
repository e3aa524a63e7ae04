// Stands in for the Paper server's API.
package org.bukkit.block.sign;

import net.kyori.adventure.text.Component;

import org.bukkit.DyeColor;

public class SignSide {
    private final Component[] lines = {Component.empty(), Component.empty(), Component.empty(), Component.empty()};
    private DyeColor color = DyeColor.BLACK;

    public SignSide copy() {
        SignSide copy = new SignSide();
        System.arraycopy(lines, 0, copy.lines, 0, 4);
        copy.color = color;
        return copy;
    }

    public Component line(int index) {
        return lines[index];
    }

    public void line(int index, Component line) {
        lines[index] = line;
    }

    public DyeColor getColor() {
        return color;
    }

    public void setColor(DyeColor color) {
        this.color = color;
    }

    // The stand-in draws no text, so there is no glow to show.
    public void setGlowingText(boolean glowingText) {
    }
}
