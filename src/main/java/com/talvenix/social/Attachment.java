/*
 * Read-only view of an attached item: its id, its owner's id and its type.
 */
package com.talvenix.social;

public interface Attachment {
    String getId();
    String getOwnerId();
    String getType();
}
