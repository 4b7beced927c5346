// Stand-in for the Bukkit API (see README): what can click in an inventory, wider than Player.
package org.bukkit.entity;

public interface HumanEntity {
}
