/*
 * Mutable frame record that ParsePlist creates and then fills in.
 */
package com.valribex.boost2;

/**
 * One frame of the HUD atlas: its image name and its rectangle in hud.png, in pixels.
 */
public class DataModel {
    public String name;
    public int x, y, width, height;
}
