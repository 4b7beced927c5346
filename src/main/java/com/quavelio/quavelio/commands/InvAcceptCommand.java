/*
 * Handles the accept command for inventory-view requests. A player either names the requester or,
 * when only one request is pending, accepts it without an argument. That request is removed, which
 * also cancels its expiry timer, and the requester is granted access to view the accepting
 * player's inventory. Both players are then messaged, the requester only if online. Tab completion
 * offers the sender names of the player's pending requests.
 */
package com.quavelio.quavelio.commands;

import com.quavelio.quavelio.QuaveLioPlugin;
import com.quavelio.quavelio.models.InvRequest;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class InvAcceptCommand implements CommandExecutor, TabCompleter {

    private final QuaveLioPlugin plugin;

    public InvAcceptCommand(QuaveLioPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Every path returns true, so Bukkit never prints the command's usage line; each failure is
     * reported through a configured message instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        if (!player.hasPermission("quavelio.accept")) {
            player.sendMessage(plugin.getMessage("no-permission"));
            return true;
        }

        // This is the manager's own stored list, or an empty one, so it shrinks once removeRequest
        // runs; the request is picked out before that.
        List<InvRequest> requests = plugin.getRequestManager().getRequestsFor(player.getUniqueId());
        if (requests.isEmpty()) {
            player.sendMessage(plugin.getMessage("no-pending-request"));
            return true;
        }

        InvRequest request = null;
        // A name is matched case-insensitively, and the first match in arrival order wins; extra
        // arguments are ignored. With no name, exactly one request must be pending: with two, the
        // player gets request-from-multiple.
        if (args.length >= 1) {
            String senderName = args[0];
            request = requests.stream()
                    .filter(r -> r.getSenderName().equalsIgnoreCase(senderName))
                    .findFirst()
                    .orElse(null);
            if (request == null) {
                player.sendMessage(plugin.getMessage("no-pending-request"));
                return true;
            }
        } else {
            if (requests.size() != 1) {
                player.sendMessage(plugin.getMessage("request-from-multiple"));
                return true;
            }
            request = requests.get(0);
        }

        // Remove request and grant access
        plugin.getRequestManager().removeRequest(request);
        // The requester becomes the viewer and the accepting player becomes the target, so the
        // requester can then open this player's inventory, for as long as access-duration allows.
        plugin.getRequestManager().grantAccess(request.getSenderUUID(), player.getUniqueId(),
                request.getSenderName(), player.getName());

        // Notify sender (if online)
        Player requester = plugin.getServer().getPlayer(request.getSenderUUID());
        if (requester != null) {
            requester.sendMessage(plugin.getMessage("request-accepted", "{player}", player.getName()));
        }

        player.sendMessage(plugin.getMessage("request-accepted-target", "{player}", request.getSenderName()));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The suggestions come from the same pending list that onCommand searches, so every
        // suggested name resolves there with a case-insensitive match.
        List<String> completions = new ArrayList<>();
        if (args.length == 1 && sender instanceof Player player) {
            String partial = args[0].toLowerCase();
            List<InvRequest> requests = plugin.getRequestManager().getRequestsFor(player.getUniqueId());
            for (InvRequest r : requests) {
                if (r.getSenderName().toLowerCase().startsWith(partial)) {
                    completions.add(r.getSenderName());
                }
            }
        }
        return completions;
    }
}
