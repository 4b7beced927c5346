/*
 * Handles the deny command for inventory-view requests. It picks a pending request in the same way
 * as the accept command, either by the requester's name or as the single pending one. It then
 * removes the request without granting access, which also cancels its expiry timer. The requester
 * is told if online, and the denying player gets a confirmation.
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

public class InvDenyCommand implements CommandExecutor, TabCompleter {

    private final QuaveLioPlugin plugin;

    public InvDenyCommand(QuaveLioPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Every path returns true, so Bukkit never shows usage text, and each failure is reported
     * through a configured message.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        if (!player.hasPermission("quavelio.deny")) {
            player.sendMessage(plugin.getMessage("no-permission"));
            return true;
        }

        List<InvRequest> requests = plugin.getRequestManager().getRequestsFor(player.getUniqueId());
        if (requests.isEmpty()) {
            player.sendMessage(plugin.getMessage("no-pending-request"));
            return true;
        }

        InvRequest request = null;
        // Names match case-insensitively and the first match in arrival order is denied. Without a
        // name, any count other than one is rejected, so a player with three pending requests must
        // name one.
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

        // Remove request without granting access
        plugin.getRequestManager().removeRequest(request);

        // Notify sender (if online)
        Player requester = plugin.getServer().getPlayer(request.getSenderUUID());
        // getPlayer gives null for an offline requester, who then gets no message. The request is
        // already gone by this point, so its expiry task cannot fire later.
        if (requester != null) {
            requester.sendMessage(plugin.getMessage("request-denied", "{player}", player.getName()));
        }

        player.sendMessage(plugin.getMessage("request-denied-target", "{player}", request.getSenderName()));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Partial input is lowercased and compared as a prefix, so "st" suggests a sender named
        // "Steve" exactly as that name is stored.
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
