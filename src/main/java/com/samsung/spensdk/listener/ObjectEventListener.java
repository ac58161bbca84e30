/*
 * Callbacks about SObject changes: a boolean check on whether an SObjectStroke is allowed, plus
 * notices for updates, moves, inserts, transforms and changes to all objects.
 */
package com.samsung.spensdk.listener;

import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SObjectStroke;

public interface ObjectEventListener {

    boolean isStrokeAllowed(SObjectStroke object);

    void onObjectUpdated(SObject object, boolean newObject);

    void onObjectMoved(SObject object, boolean wasEmpty, boolean isEmpty);

    void onObjectInserted(SObject object, boolean isUndo, boolean isRedo);

    void onObjectTransformed(SObject object, boolean updated, boolean finished, boolean hovering);

    void onAllObjectsChanged(boolean modified);

}
