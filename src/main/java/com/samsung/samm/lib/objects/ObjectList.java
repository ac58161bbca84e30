package com.samsung.samm.lib.objects;

/**
 * A list of SAMM objects that ObjectRef entries point into.
 */
public class ObjectList {
}
