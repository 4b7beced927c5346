/*
 * Tags an inventory with the UUIDs of a viewing player and a target player. The inventory itself
 * is attached after construction through setInventory.
 */
package com.quavelio.quavelio.util;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public class ViewerInventoryHolder implements InventoryHolder {
    private final UUID viewerUUID;
    private final UUID targetUUID;
    private Inventory inventory;

    public ViewerInventoryHolder(UUID viewerUUID, UUID targetUUID) {
        this.viewerUUID = viewerUUID;
        this.targetUUID = targetUUID;
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        // This is null until setInventory has been called, so the inventory must be attached
        // before anything reads it.
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public UUID getViewerUUID() {
        return viewerUUID;
    }

    public UUID getTargetUUID() {
        return targetUUID;
    }
}
