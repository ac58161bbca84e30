/*
 * Holds a pen colour, black by default, and a filling style that accepts only 0.
 */
package com.samsung.spen.style;

import android.graphics.Color;
import android.util.Log;

/**
 * 펜 스타일 정보 클래스
 */
public class PenStyle {
    /**
     * 펜 색상
     */
    private int color;
    private int fillingStyle;
    
    public PenStyle() {
        color = Color.BLACK;
        fillingStyle = 0;
    }
    
    /**
     * Pen 의 색상 정보를 반환합니다.
     */
    public int getColor() {
        return color;
    }
    
    public boolean setFillingStyle(int f) {
        // Any other value is logged under the SAMMLibrary tag and rejected, and the stored style
        // is left unchanged.
        if (f == 0) {
            fillingStyle = f;
            return true;
        }
        else {
            Log.e("SAMMLibrary", "Undefined Filling style: " + f);
            return false;        
        }
    }

    public void setColor(int c) {
        color = c;
    }
}
