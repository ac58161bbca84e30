/*
 * Returns a String for the int it receives.
 */
package com.samsung.spensdk.listener;

public interface TextResolver {
    String resolveText(int i);
}
