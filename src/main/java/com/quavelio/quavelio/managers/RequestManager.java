/*
 * Keeps pending inventory-view requests and granted view access in memory, and expires both with
 * Bukkit scheduler tasks. addRequest files a request under its target and schedules its expiry.
 * removeRequest or the expiry clears it, and removeRequest also cancels the timer. grantAccess
 * records a viewer-to-target grant and, if a duration is set, schedules its revocation, while
 * revokeAccess undoes it. The plain HashMaps are shared between command handlers and scheduled
 * tasks, which run on the server thread.
 */
package com.quavelio.quavelio.managers;

import com.quavelio.quavelio.QuaveLioPlugin;
import com.quavelio.quavelio.models.InvRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class RequestManager {

    private final QuaveLioPlugin plugin;
    /**
     * Target UUID maps to requests in arrival order. A list is dropped once it empties, so callers
     * fall back to the empty default.
     */
    private final Map<UUID, List<InvRequest>> pendingRequests = new HashMap<>();
    /**
     * Viewer UUID maps to the targets whose inventories that viewer may open, and an empty set is
     * removed rather than kept.
     */
    private final Map<UUID, Set<UUID>> grantedAccess = new HashMap<>();
    private final Map<UUID, BukkitTask> expiryTasks = new HashMap<>(); // requestId -> task
    private final Map<String, BukkitTask> accessExpiryTasks = new HashMap<>(); // viewerUUID:targetUUID -> task

    public RequestManager(QuaveLioPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Lets a caller check for a duplicate, since addRequest itself appends without checking.
     */
    public boolean hasPendingRequest(UUID senderUUID, UUID targetUUID) {
        List<InvRequest> requests = pendingRequests.getOrDefault(targetUUID, Collections.emptyList());
        return requests.stream().anyMatch(r -> r.getSenderUUID().equals(senderUUID));
    }

    public void addRequest(InvRequest request) {
        pendingRequests.computeIfAbsent(request.getTargetUUID(), k -> new ArrayList<>()).add(request);

        // Schedule expiry
        int timeoutSeconds = plugin.getConfig().getInt("request-timeout", 60);
        // The timeout is converted from seconds to ticks at 20 per second, so the default 60 gives
        // 1200 ticks.
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> expireRequest(request),
                timeoutSeconds * 20L);
        expiryTasks.put(request.getId(), task);
    }

    private void expireRequest(InvRequest request) {
        List<InvRequest> requests = pendingRequests.get(request.getTargetUUID());
        // A null list means every request for this target is already gone, so nothing is removed
        // and nobody is notified.
        if (requests == null) return;
        requests.remove(request);
        if (requests.isEmpty()) {
            pendingRequests.remove(request.getTargetUUID());
        }
        expiryTasks.remove(request.getId());

        // Notify both players if online
        Player sender = plugin.getServer().getPlayer(request.getSenderUUID());
        Player target = plugin.getServer().getPlayer(request.getTargetUUID());
        if (sender != null) {
            sender.sendMessage(plugin.getMessage("request-expired-sender", "{player}", request.getTargetName()));
        }
        if (target != null) {
            target.sendMessage(plugin.getMessage("request-expired-target", "{player}", request.getSenderName()));
        }
    }

    /**
     * The stored list itself is returned, not a copy, so a caller that removes requests while
     * looping must iterate over its own copy.
     */
    public List<InvRequest> getRequestsFor(UUID targetUUID) {
        return pendingRequests.getOrDefault(targetUUID, Collections.emptyList());
    }

    public InvRequest getRequest(UUID targetUUID, UUID senderUUID) {
        return getRequestsFor(targetUUID).stream()
                .filter(r -> r.getSenderUUID().equals(senderUUID))
                .findFirst()
                .orElse(null);
    }

    /**
     * Safe to call for a request that was already removed: the list lookup and the task lookup
     * simply find nothing.
     */
    public void removeRequest(InvRequest request) {
        List<InvRequest> requests = pendingRequests.get(request.getTargetUUID());
        if (requests != null) {
            requests.remove(request);
            if (requests.isEmpty()) {
                pendingRequests.remove(request.getTargetUUID());
            }
        }
        BukkitTask task = expiryTasks.remove(request.getId());
        if (task != null) {
            task.cancel();
        }
    }

    public void grantAccess(UUID viewerUUID, UUID targetUUID, String viewerName, String targetName) {
        grantedAccess.computeIfAbsent(viewerUUID, k -> new HashSet<>()).add(targetUUID);

        // Schedule access expiry
        int durationSeconds = plugin.getConfig().getInt("access-duration", 300);
        // A duration of 0 or less schedules nothing, so the grant lasts until revokeAccess is
        // called. With the default of 300, expiry comes after 6000 ticks.
        if (durationSeconds > 0) {
            String key = viewerUUID + ":" + targetUUID;
            // Cancel existing task if any
            BukkitTask existing = accessExpiryTasks.remove(key);
            if (existing != null) {
                existing.cancel();
            }
            // revokeAccess also removes this task from accessExpiryTasks and cancels it, so no
            // entry is left behind once it fires.
            BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                revokeAccess(viewerUUID, targetUUID);
                // Notify viewer if online
                Player viewer = plugin.getServer().getPlayer(viewerUUID);
                if (viewer != null) {
                    viewer.sendMessage(plugin.getMessage("access-revoked", "{player}", targetName));
                }
            }, durationSeconds * 20L);
            accessExpiryTasks.put(key, task);
        }
    }

    public boolean hasAccess(UUID viewerUUID, UUID targetUUID) {
        Set<UUID> targets = grantedAccess.get(viewerUUID);
        return targets != null && targets.contains(targetUUID);
    }

    public void revokeAccess(UUID viewerUUID, UUID targetUUID) {
        Set<UUID> targets = grantedAccess.get(viewerUUID);
        if (targets != null) {
            targets.remove(targetUUID);
            if (targets.isEmpty()) {
                grantedAccess.remove(viewerUUID);
            }
        }
        String key = viewerUUID + ":" + targetUUID;
        BukkitTask task = accessExpiryTasks.remove(key);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Only timers are stopped; pending requests and grants stay in their maps, but nothing will
     * expire them after this.
     */
    public void cancelAllTasks() {
        expiryTasks.values().forEach(BukkitTask::cancel);
        expiryTasks.clear();
        accessExpiryTasks.values().forEach(BukkitTask::cancel);
        accessExpiryTasks.clear();
    }

    // Method to get all targets a viewer has access to
    public Set<UUID> getAccessibleTargets(UUID viewerUUID) {
        // Returns the stored set or an immutable empty set, so a caller must not add to the
        // result.
        return grantedAccess.getOrDefault(viewerUUID, Collections.emptySet());
    }
}
