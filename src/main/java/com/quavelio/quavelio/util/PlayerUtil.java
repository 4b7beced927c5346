/*
 * Finds an online player by name, ignoring case, in three passes: the name as given, then with the
 * configured Floodgate prefix added, then with that prefix removed. Returns null when no pass
 * matches.
 */
package com.quavelio.quavelio.util;

import com.quavelio.quavelio.QuaveLioPlugin;

import org.bukkit.entity.Player;

public final class PlayerUtil {

    private PlayerUtil() {}

    public static Player findPlayer(QuaveLioPlugin plugin, String name) {
        if (name == null || name.isEmpty()) return null;

        for (Player p : plugin.getServer().getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }

        // Retry with and without the configured Floodgate name prefix
        String prefix = plugin.getConfig().getString("floodgate-prefix", ".");
        // An empty prefix would make the later passes repeat the first, so the search stops here.
        if (prefix == null || prefix.isEmpty()) return null;

        String withPrefix = prefix + name;
        for (Player p : plugin.getServer().getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(withPrefix)) return p;
        }

        // With prefix ".", the input ".Steve" tries ".Steve", then "..Steve", then "Steve".
        if (name.startsWith(prefix)) {
            String withoutPrefix = name.substring(prefix.length());
            for (Player p : plugin.getServer().getOnlinePlayers()) {
                if (p.getName().equalsIgnoreCase(withoutPrefix)) return p;
            }
        }

        return null;
    }
}
