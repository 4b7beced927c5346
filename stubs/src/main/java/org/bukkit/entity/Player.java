// Stand-in for the Bukkit API (see README): an online player with permissions, the messages they
// were told, an inventory of their own and one open inventory.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Player implements HumanEntity, CommandSender, InventoryHolder {

    private final Server server;
    private final String name;
    private final UUID uniqueId;
    private final Inventory inventory;
    private final List<String> messages = new ArrayList<>();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private Inventory openInventory;
    private boolean op;

    public Player(Server server, String name, UUID uniqueId) {
        this.server = server;
        this.name = name;
        this.uniqueId = uniqueId;
        this.inventory = new Inventory(this, 36, name);
        this.openInventory = inventory;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /** Kept for getMessages and printed without colour codes. */
    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        System.out.println("[" + name + "] sees " + ChatColor.stripColor(inventory.toString()));
    }

    /** The inventory last opened, or the player's own. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An explicit grant or denial, as a permission plug-in would set it. */
    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    /** An explicit setting wins; else the default from plugin.yml, "op" when it names none. */
    public boolean hasPermission(String node) {
        Boolean value = permissions.get(node);
        if (value != null) return value;
        String byDefault = server.getPermissionDefault(node);
        return byDefault.equals("true") || byDefault.equals(op ? "op" : "not op");
    }
}
