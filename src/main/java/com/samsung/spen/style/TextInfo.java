package com.samsung.spen.style;

/**
 * Text settings of the setting view; the hover pointer only checks that one is present.
 */
public class TextInfo {
}
