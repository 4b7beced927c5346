// Stand-in for the Bukkit API (see README): colour codes, written from the plug-in's calls.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    private ChatColor() {}

    /** Turns each alt character followed by a colour or format code into the section sign form. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9A-FK-ORa-fk-or])", "\u00a7$1");
    }

    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
