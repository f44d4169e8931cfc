package com.prilavan.radarsync.standin;

/*
 * Test-only part of the stand-in radar (see StandInRadar): the vehicles that the simulated radar
 * sees driving through its lanes. Not shipped. Vehicles appear at random (seeded) times, stay in
 * the beam for as many cycles as their speed needs to cross it, then leave.
 */

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

final class StandInTraffic {

    /** A lane as the radar holds it: index 0-11 (L1..Lc), start and end in feet, LD direction bit. */
    static final class Lane {
        final int index;
        final int startFt;
        final int endFt;
        final boolean right;

        Lane(int index, int startFt, int endFt, boolean right) {
            this.index = index;
            this.startFt = startFt;
            this.endFt = endFt;
            this.right = right;
        }
    }

    static final class Vehicle {
        int uid;
        int laneIndex;       // -1 when no lane is defined (DC310 target statistics)
        boolean right;       // direction of travel; "right" counts as incoming
        double mph;
        double lengthFt;
        double rangeFt;      // distance from the radar, inside its lane
        int startCycle;
        int age;             // cycles seen, 1 on the first
        int lifeCycles;
        int mag;
        int magMax;
    }

    private static final double FT_PER_SEC_PER_MPH = 5280.0 / 3600.0;

    private final Random random;
    private final List<Vehicle> active = new ArrayList<>();
    private int nextUid = 1;
    double minMph = 20;
    double maxMph = 50;
    int meanGapMs = 1500;
    double beamFt = 40;

    StandInTraffic(long seed) {
        random = new Random(seed);
    }

    List<Vehicle> active() {
        return active;
    }

    void clear() {
        active.clear();
    }

    /**
     * Moves the traffic on by one radar cycle: ages the vehicles, removes those that crossed the
     * beam (returned) and lets new ones enter the given lanes.
     */
    List<Vehicle> step(List<Lane> lanes, int cycle, int cycleMs) {
        List<Vehicle> gone = new ArrayList<>();
        for (Iterator<Vehicle> it = active.iterator(); it.hasNext(); ) {
            Vehicle v = it.next();
            v.age++;
            if (v.age > v.lifeCycles) {
                it.remove();
                gone.add(v);
            } else {
                v.mag = 800 + random.nextInt(2200);
                v.magMax = Math.max(v.magMax, v.mag);
            }
        }
        double chance = (double) cycleMs / Math.max(1, meanGapMs);
        for (Lane lane : lanes) {
            if (random.nextDouble() < chance) {
                active.add(enter(lane, cycle, cycleMs));
            }
        }
        return gone;
    }

    private Vehicle enter(Lane lane, int cycle, int cycleMs) {
        Vehicle v = new Vehicle();
        v.uid = nextUid++;
        if (nextUid > 0x7FFF) {
            nextUid = 1;
        }
        v.laneIndex = lane == null ? -1 : lane.index;
        v.right = lane == null ? random.nextBoolean() : lane.right;
        v.mph = minMph + random.nextDouble() * Math.max(0, maxMph - minMph);
        v.lengthFt = 12 + random.nextDouble() * 50;
        if (lane != null) {
            double width = Math.max(0, lane.endFt - lane.startFt);
            v.rangeFt = lane.startFt + width * (0.3 + 0.4 * random.nextDouble());
        } else {
            v.rangeFt = 20 + random.nextDouble() * 60;
        }
        double crossSecs = (beamFt + v.lengthFt) / Math.max(1.0, v.mph * FT_PER_SEC_PER_MPH);
        v.lifeCycles = Math.max(3, (int) Math.ceil(crossSecs * 1000.0 / Math.max(1, cycleMs)));
        v.startCycle = cycle;
        v.age = 1;
        v.mag = 800 + random.nextInt(2200);
        v.magMax = v.mag;
        return v;
    }
}
