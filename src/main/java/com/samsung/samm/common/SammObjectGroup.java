package com.samsung.samm.common;

/**
 * A group of SAMM objects as the animation engine passes it.
 */
public class SammObjectGroup {
}
