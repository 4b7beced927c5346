package com.quavelio.quavelio.models;

import java.util.UUID;

/**
 * One pending request from a sender to see a target's inventory. Names are stored as they were
 * when the request was made. The id is made on creation and keys the request's expiry timer.
 */
public class InvRequest {

    private final UUID id = UUID.randomUUID();
    private final UUID senderUUID;
    private final String senderName;
    private final UUID targetUUID;
    private final String targetName;

    public InvRequest(UUID senderUUID, String senderName, UUID targetUUID, String targetName) {
        this.senderUUID = senderUUID;
        this.senderName = senderName;
        this.targetUUID = targetUUID;
        this.targetName = targetName;
    }

    public UUID getId() {
        return id;
    }

    public UUID getSenderUUID() {
        return senderUUID;
    }

    public String getSenderName() {
        return senderName;
    }

    public UUID getTargetUUID() {
        return targetUUID;
    }

    public String getTargetName() {
        return targetName;
    }
}
