package com.samsung.spen.style;

/**
 * Stroke settings read for the hover pointer: tool type, thickness and colour.
 */
public class StrokeInfo2 {
    /**
     * Set only in the constructor and never reassigned, so an instance keeps its values once
     * built.
     */
    private int toolType;
    private float thickness;
    private int color;

    public StrokeInfo2(int toolType, float thickness, int color) {
        this.toolType = toolType;
        this.thickness = thickness;
        this.color = color;
    }

    public int getToolType() {
        return toolType;
    }

    public float getThickness() {
        return thickness;
    }

    public int getColor() {
        return color;
    }
}
