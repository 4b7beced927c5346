/*
 * Handles the inventory request command. It checks that a player sent it, that they hold
 * quavelio.request, and that they named a player who can be found. It refuses a repeat while a
 * request from this sender to that target is pending, then hands a new request to the plugin's
 * request manager and tells both players. Every exit returns true, so Bukkit never prints the
 * command's usage text.
 */
package com.quavelio.quavelio.commands;

import com.quavelio.quavelio.QuaveLioPlugin;
import com.quavelio.quavelio.models.InvRequest;
import com.quavelio.quavelio.util.PlayerUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InvRequestCommand implements CommandExecutor {

    private final QuaveLioPlugin plugin;

    public InvRequestCommand(QuaveLioPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders get a fixed, uncoloured line rather than a config
        // message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        if (!player.hasPermission("quavelio.request")) {
            player.sendMessage(plugin.getMessage("no-permission"));
            return true;
        }

        // Only args[0] is read, so any extra words after the name are ignored.
        if (args.length < 1) {
            player.sendMessage(plugin.getMessage("specify-player"));
            return true;
        }

        Player target = PlayerUtil.findPlayer(plugin, args[0]);
        if (target == null) {
            player.sendMessage(plugin.getMessage("player-not-found", "{player}", args[0]));
            return true;
        }

        // addRequest does not check for duplicates, so a second request from the same sender is
        // refused here while the first is pending.
        if (plugin.getRequestManager().hasPendingRequest(player.getUniqueId(), target.getUniqueId())) {
            player.sendMessage(plugin.getMessage("request-already-pending", "{player}", target.getName()));
            return true;
        }

        // The request starts its own expiry timer when added.
        plugin.getRequestManager().addRequest(new InvRequest(player.getUniqueId(), player.getName(),
                target.getUniqueId(), target.getName()));

        player.sendMessage(plugin.getMessage("request-sent", "{player}", target.getName()));
        // The target sees the sender's current name, which is also the name stored in the request.
        target.sendMessage(plugin.getMessage("request-received", "{player}", player.getName()));
        return true;
    }
}
