package com.quavelio.quavelio.listeners;

import com.quavelio.quavelio.QuaveLioPlugin;
import com.quavelio.quavelio.models.InvRequest;
import com.quavelio.quavelio.util.ViewerInventoryHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryHolder;

public class InventoryListener implements Listener {

    private final QuaveLioPlugin plugin;

    public InventoryListener(QuaveLioPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        // Check if this is a viewer inventory (read-only copy)
        InventoryHolder holder = event.getInventory().getHolder();
        // getInventory() is the top inventory, so while a copy is open every click in that view is
        // cancelled, including clicks in the viewer's own slots. A copy shares no stack with the
        // target, so a click in it is cancelled even when taking items is allowed.
        if (holder instanceof ViewerInventoryHolder) {
            event.setCancelled(true);
            return;
        }
        // If not a viewer inventory, do not interfere (normal inventory management)
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();

        // Cancel any pending requests they received
        List<InvRequest> requests = new ArrayList<>(plugin.getRequestManager().getRequestsFor(playerUUID));
        for (InvRequest request : requests) {
            plugin.getRequestManager().removeRequest(request);
        }
    }
}
