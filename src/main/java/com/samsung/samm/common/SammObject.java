package com.samsung.samm.common;

/**
 * A SAMM object as the animation stroke calls pass it.
 */
public class SammObject {
}
