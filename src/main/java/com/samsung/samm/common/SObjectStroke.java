package com.samsung.samm.common;

/**
 * A stroke object.
 */
public class SObjectStroke extends SObject {
}
