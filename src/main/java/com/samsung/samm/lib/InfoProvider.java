package com.samsung.samm.lib;

/**
 * Supplies a label and two values; a SelectionManager takes one through setInfoProvider.
 */
public interface InfoProvider {

	String getLabel();

	int getPrimaryValue();

	int getSecondaryValue();
}
