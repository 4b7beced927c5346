package com.quavelio.quavelio;

import com.quavelio.quavelio.commands.InvAcceptCommand;
import com.quavelio.quavelio.commands.InvDenyCommand;
import com.quavelio.quavelio.commands.InvRequestCommand;
import com.quavelio.quavelio.commands.InvViewCommand;
import com.quavelio.quavelio.listeners.InventoryListener;
import com.quavelio.quavelio.managers.RequestManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class. Saves the default config, creates the one request manager, and wires the commands
 * and the listener to it. Every text a player reads comes from the messages section of the config.
 */
public class QuaveLioPlugin extends JavaPlugin {

    private RequestManager requestManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        requestManager = new RequestManager(this);

        getCommand("invrequest").setExecutor(new InvRequestCommand(this));
        register("invaccept", new InvAcceptCommand(this));
        register("invdeny", new InvDenyCommand(this));
        register("invview", new InvViewCommand(this));

        getServer().getPluginManager().registerEvents(new InventoryListener(this), this);
    }

    @Override
    public void onDisable() {
        // Pending requests and access end with the server, so only their timers need stopping.
        requestManager.cancelAllTasks();
    }

    private <T extends CommandExecutor & TabCompleter> void register(String name, T command) {
        getCommand(name).setExecutor(command);
        getCommand(name).setTabCompleter(command);
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    /** The message under messages.key, coloured. A missing key is shown as the key itself. */
    public String getMessage(String key) {
        return colorize(getConfig().getString("messages." + key, key));
    }

    /** As getMessage(key), with the placeholder replaced by the value before colouring. */
    public String getMessage(String key, String placeholder, String value) {
        return colorize(getConfig().getString("messages." + key, key).replace(placeholder, value));
    }

    /** Translates & colour codes, such as &a, into the ones the client shows. */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
