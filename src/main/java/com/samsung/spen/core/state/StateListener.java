package com.samsung.spen.core.state;

/**
 * Active and visible state, and the pen settings (tool type, thickness, colour, and optionally a
 * name) to apply.
 */
public interface StateListener {
    void setActive(boolean active);
    boolean isActive();
    boolean applyPenSettings(int toolType, float thickness, int color);
    /**
     * Same as the overload above with a name added, and the three shared values keep their order.
     */
    boolean applyPenSettings(int toolType, float thickness, int color, String name);
    void setVisible(boolean visible);
}
