/*
 * Mutable holder for one hit's position, speed and Lane.Direction, with plain getters and setters
 * that do not check their values.
 */
package com.prilavan.radarsync.controllers;

public class FilteredHit {
    private double pos;
    private double spd;
    private Lane.Direction dir;

    public FilteredHit(double pos, double spd, Lane.Direction dir) {
        this.pos = pos;
        this.spd = spd;
        this.dir = dir;
    }

    public double getPos() {
        return pos;
    }

    public void setPos(double pos) {
        this.pos = pos;
    }

    public double getSpd() {
        return spd;
    }

    public void setSpd(double spd) {
        this.spd = spd;
    }

    public Lane.Direction getDir() {
        return dir;
    }

    public void setDir(Lane.Direction dir) {
        this.dir = dir;
    }
}
