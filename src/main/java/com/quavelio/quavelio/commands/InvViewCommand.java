/*
 * Opens another online player's inventory for a viewer who holds a granted access entry for that
 * player. It checks permission, resolves the target through PlayerUtil, and checks access with the
 * request manager. The target is told when their inventory is opened unless notify-on-open is
 * false. The viewer then gets either the live inventory or a 54-slot copy, depending on config and
 * permission.
 */
package com.quavelio.quavelio.commands;

import com.quavelio.quavelio.QuaveLioPlugin;
import com.quavelio.quavelio.util.PlayerUtil;
import com.quavelio.quavelio.util.ViewerInventoryHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InvViewCommand implements CommandExecutor, TabCompleter {

    private final QuaveLioPlugin plugin;

    public InvViewCommand(QuaveLioPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Every path returns true, so failures are reported only through configured messages and never
     * through usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player viewer)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        if (!viewer.hasPermission("quavelio.view")) {
            viewer.sendMessage(plugin.getMessage("no-permission"));
            return true;
        }

        if (args.length < 1) {
            viewer.sendMessage(plugin.getMessage("specify-player"));
            return true;
        }

        String targetName = args[0];
        // A null target covers names PlayerUtil cannot resolve, and the reply echoes the name
        // exactly as typed.
        Player target = PlayerUtil.findPlayer(plugin, targetName);
        if (target == null) {
            viewer.sendMessage(plugin.getMessage("player-not-found", "{player}", targetName));
            return true;
        }

        // Access is directional, from viewer to target, and exists only after the target accepted
        // a request from this viewer and before it expires.
        if (!plugin.getRequestManager().hasAccess(viewer.getUniqueId(), target.getUniqueId())) {
            viewer.sendMessage(plugin.getMessage("no-access", "{player}", target.getName()));
            return true;
        }

        openInventoryView(viewer, target);
        return true;
    }

    private void openInventoryView(Player viewer, Player target) {
        boolean notifyOnOpen = plugin.getConfig().getBoolean("notify-on-open", true);
        if (notifyOnOpen) {
            target.sendMessage(plugin.getMessage("opened-inventory", "{player}", viewer.getName()));
        }

        boolean configAllows = plugin.getConfig().getBoolean("allow-item-take", false);
        // Both the config switch, which defaults to false, and the permission are needed, so
        // either one alone gives only the copy.
        boolean canTake = configAllows && viewer.hasPermission("quavelio.take-items");

        if (canTake) {
            // Direct access: viewer can interact with target's inventory
            viewer.openInventory(target.getInventory());
        } else {
            // Read-only copy
            openReadOnlyCopy(viewer, target);
        }
    }

    private void openReadOnlyCopy(Player viewer, Player target) {
        ViewerInventoryHolder holder = new ViewerInventoryHolder(viewer.getUniqueId(), target.getUniqueId());
        Inventory copy = plugin.getServer().createInventory(holder, 54, 
                QuaveLioPlugin.colorize("&8[&6" + target.getName() + "&8] &7Inventory"));
        // The holder is created before the inventory, because createInventory needs it, and is
        // given the inventory afterwards. The click listener cancels every click in a view whose
        // top inventory has this holder type, which keeps the copy read-only.
        holder.setInventory(copy);

        // Copy contents
        ItemStack[] contents = target.getInventory().getContents();
        // At most 54 entries are copied, so a longer contents array is cut off. Null slots stay
        // empty. Each stack is cloned so that the copy and the target share no ItemStack.
        for (int i = 0; i < Math.min(contents.length, 54); i++) {
            if (contents[i] != null) {
                copy.setItem(i, contents[i].clone());
            }
        }

        viewer.openInventory(copy);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1 && sender instanceof Player viewer) {
            String partial = args[0].toLowerCase();
            // Only targets that are online now are suggested, because getPlayer returns null for
            // offline UUIDs.
            Set<UUID> accessTargets = plugin.getRequestManager().getAccessibleTargets(viewer.getUniqueId());
            for (UUID targetUUID : accessTargets) {
                Player target = plugin.getServer().getPlayer(targetUUID);
                if (target != null && target.getName().toLowerCase().startsWith(partial)) {
                    completions.add(target.getName());
                }
            }
        }
        return completions;
    }
}
