/*
 * Single callback that receives the selected SObject and a hovering flag.
 */
package com.samsung.spensdk.listener;

import com.samsung.samm.common.SObject;

public interface ObjectSelectionListener {

    void onObjectSelected(SObject object, boolean hovering);

}
