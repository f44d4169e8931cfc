package com.prilavan.radarsync.controllers;

import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LaneList extends AreaList<Lane>{
    /*
      Specialized area list of the detected lanes, which may include false detections.
      Gives methods for transforming list of hits to lane list, and for finding a lane by hit position.
    */
    private boolean allLanesHaveDirection;
    public boolean isLanesHaveDirection() {
        return allLanesHaveDirection;
    }
    private int dirred;

    public LaneList() {
        super();
    }

    public LaneList(List<Lane> laneList) {
        super();
        int dirred = 0;
        for(Lane lane: laneList) {
            // The direction count is taken from each lane as added, so allLanesHaveDirection
            // matches this list at construction.
            this.add(lane);
            dirred += lane.getDirection() == Lane.Direction.NONE ? 0 : 1;
        }
        this.allLanesHaveDirection = this.size() == dirred;
        this.dirred = dirred;

    }

    public LaneList(List<Integer> hitAreaNum, List<FilteredHit> updatedHits, EmptyAreaList emptySpaces, AtomicInteger emptyCount) {
        //hitAreaNum is full list of detected hits for cycle, with 0 for separate cars, and incrementing area numbers for each car with same coordinates.
        //TODO: check for false clusters like parking canopy and median signs - important for naming lane consistently
        //TODO: organize code elsewhere by class so that streaming controller just gives hits to initialize this class and the RawScan class.
        emptyCount.set(0);// number of hits in empty spaces

        try {
            Map<Integer, List<FilteredHit>> lanes = new HashMap<>();
            //Separates each vehicle into group of points clustered together (by previous method gapmaxdist)
            for (int i = 0; i < updatedHits.size(); i++) {
                // hitAreaNum and updatedHits are read by the same index, so they must have
                // matching order, and hitAreaNum must be at least as long.
                int laneNum = hitAreaNum.get(i);
                if (lanes.containsKey(laneNum)) {
                    lanes.get(laneNum).add(updatedHits.get(i));
                } else {
                    List<FilteredHit> insertList = new ArrayList<>();
                    insertList.add(updatedHits.get(i));
                    lanes.put(laneNum, insertList);
                }
                if(emptySpaces.containsPoint(updatedHits.get(i).getPos())) { emptyCount.incrementAndGet(); }
            }

            Lane newLane;
            //Turns each group (except area 0) into a lane centered on its average hit position
            for (Integer i : lanes.keySet()) {
                // Area 0 holds unrelated single hits, so it never becomes a lane.
                if (i == 0) {
                    continue;
                }
                newLane = new Lane(lanes.get(i));
                //Add lane to linked list for comparison if hit span of cluster is less than width of a lane (test out 9.5ft)
                if (newLane.spanHits <= StreamingController.tryToMeters(9.5)) {
                    this.add(newLane);
                }
            }

            // Later merge, width and change passes rely on lanes ordered left to right by mean
            // hit.
            this.sort(Comparator.comparingDouble(Lane::getMeanHit));
        } catch (Exception e) {
            // On failure the list keeps whatever lanes were added before the error, possibly
            // unsorted.
            System.out.println("LaneList creation error: " + e.getMessage());
        }
    }

    public boolean mergeAndRemoveInvalidLanes() {
        //TODO: test out params
        int lanesWithDirection = 0;
        try {
            double mergeOrKeep = StreamingController.tryToMeters(3);
            int i = 0;
            Lane newLane;
            Lane nextLane;
            boolean nextExists;
            // The loop re-reads size each pass because merges and removals shrink the list in
            // place.
            while (i <= this.size() - 1) {
                newLane = this.get(i);
                //need to save index of new next lane whenever there is potential merge,
                // or else it will be set at old index+1
                nextExists = true;
                if (i == this.size() - 1) {
                    nextLane = null;
                    nextExists = false;
                } else {
                    nextLane = this.get(i + 1);
                }

                while (nextExists) {
                    // A lane keeps absorbing the lane to its right until a merge fails, so a run
                    // of close clusters collapses into one.
                    if (newLane.tryMergeLane(nextLane, mergeOrKeep)) {
                        //This lane absorbs the next one, which gets deleted.
                        this.remove(i + 1);
                        //only do a second merge check if new lane exists to merge with
                        if (i == this.size() - 1) {
                            nextLane = null;
                            nextExists = false;
                        } else {
                            nextLane = this.get(i + 1);
                        }
                    } else {
                        break;
                    }
                }

                //Remove false cluster (maybe side rail or other tall vertical object) if too close to its neighbouring lanes.
                //The first lane is never checked.
                if (i != 0 && newLane.isFalseCluster(
                        this.get(i - 1), nextLane)) {
                    this.remove(i);
                    // Stepping back keeps the index on the lane that moved into this slot once the
                    // loop adds 1 again.
                    i -= 1;
                } else if (newLane.getDirection() != Lane.Direction.NONE) {
                    lanesWithDirection += 1;
                }
                // This is updated every pass, so it is only correct for the whole list after the
                // loop ends.
                allLanesHaveDirection = this.size() == lanesWithDirection;
                dirred = lanesWithDirection;
                i += 1;
            }
        } catch(Exception e) {
            Log.e("FirebaseCrashlytics", "mergeAndRemoveInvalidLanes: merge and remove exception", e);
            return false;
        }
        return true;
    }

    public Lane.Direction getDirectionFromHitPos(double hitPos) {
        Lane lane = (Lane) getAreaFromPoint(hitPos);
        if(lane != null) {
            return lane.getDirection();
        } else {
            return Lane.Direction.NONE;
        }
    }

    public boolean processWidths(double avgRoadWidth, EmptyAreaList emptySpaces) {
        try {
            for(int i = 0; i < this.size(); i++) {
                // Lanes are renumbered left to right by their position in the sorted list.
                this.get(i).num = i;
                int dbg = this.get(i).vehicleCount;
            }
            return this.calculateLaneWidthsByNeighbor(avgRoadWidth, emptySpaces);
        } catch(Exception e) {
            return false;
        }
    }

    public boolean calculateLaneWidthsByNeighbor(double avgRoadWidth, EmptyAreaList emptySpaces) {
        Lane curLane;
        Lane prevLane;
        Lane nextLane;

        if(this.size() == 0) {
            System.out.println("ll length 0");
            return false;
        }

        double maxGap = StreamingController.tryToMeters(14);

        EmptyAreaList newEmpties = new EmptyAreaList();
        double prevEdge = 0;
        //TODO: .isWidthed

        for(int i = 0; i < this.size(); i ++) {
            curLane = this.get(i);
            prevLane = i == 0 ? null : this.get(i-1);
            nextLane = i == this.size() - 1 ? null : this.get(i + 1);

            double leftWidth = -1D;
            double rightWidth = -1D;
            // A neighbour more than 14 ft worth of center distance away is treated as absent, so
            // half the center distance becomes each lane's side width.
            if(i != 0 && curLane.getCenterDistance(prevLane) <= maxGap) {
                leftWidth = curLane.getCenterDistance(prevLane) / 2;
            }
            if(i != this.size() - 1 && curLane.getCenterDistance(nextLane) <= maxGap) {
                rightWidth = curLane.getCenterDistance(nextLane) / 2;
            }

            // With a single close neighbour the lane is made symmetric and any space before it is
            // recorded as empty.
            if(leftWidth == -1D && rightWidth != -1D) {
                leftWidth = rightWidth;

                // The empty space before this lane is recorded from prevEdge up to the lane's new
                // left edge.
                newEmpties.recordEmptySpace(prevEdge, curLane.getMeanHit() - rightWidth);
            } else if (leftWidth != -1D && rightWidth == -1D) {
                rightWidth = leftWidth;
                // Only a lane with no close right neighbour sets prevEdge, so the next empty space
                // begins at this lane's right edge.
                prevEdge = curLane.getMeanHit() + leftWidth;
            } else if (leftWidth == -1D && rightWidth == -1D) {
                //no close neighbour on either side -- use default width
                leftWidth = rightWidth = avgRoadWidth / 2;

                newEmpties.recordEmptySpace(prevEdge, curLane.getMeanHit() - leftWidth);
                prevEdge = curLane.getMeanHit() + leftWidth;
            }
            //Later: throw exception or some other error control

            if(!curLane.setBoundariesByEdges(curLane.getMeanHit() - leftWidth, curLane.getMeanHit() + rightWidth)) {
                System.out.println("badboundariesHYBRID: " + (curLane.getMeanHit() - leftWidth) + ", " + (curLane.getMeanHit() + rightWidth));
                return false;
            }
        }

        // The last empty space runs from the final lane's right edge to the far limit, 255 ft
        // worth.
        newEmpties.recordEmptySpace(prevEdge, StreamingController.tryToMeters(255));
        // emptySpaces is replaced only after every lane received bounds.
        emptySpaces.clear();
        emptySpaces.addAll(newEmpties.toList());
        return true;
    }

    public List<Lane> savePrevLanes() {
        // The same Lane objects are kept, so later changes to their bounds show up in the stored
        // list as well.
        List<Lane> stored = new ArrayList<>();// shallow copy of the current lanes

        for (Lane area: this) {
            stored.add(area);
        }
        return stored;
    }

    public double getCurrentChange(List<Lane> prevLanes) {
        int i = 0;
        double changeSum = 0;

        int j = 0;
        while(i < prevLanes.size() && j < this.size()) {
            Lane prevLane = prevLanes.get(i);
            Lane newLane = this.get(j);
            //TODO: In list of clean prevlanes, number lanes from left to right
            double overlap = prevLane.getAvgOverlap(newLane);

            // The ordering is by center, not the fuzzy one, despite the variable name.
            int fuzzyComparison = prevLane.compareTo(newLane);

            // Overlap of at least half counts the two as the same lane and adds the movement of
            // both edges.
            if (overlap >= .5) {
                changeSum += (Math.abs(prevLane.getEnd() - newLane.getEnd())) + (Math.abs(prevLane.getStart() - newLane.getStart()));
                //Record total movement of lane from previous, 0 means perfectly in the same position.
                i += 1;
                j += 1;
            } else {
                if (overlap > 0) {
                    //As in, count the shift but not full lane movement to left/right
                    changeSum += Math.abs(prevLane.getStart() - newLane.getStart());
                } else {
                    //No overlap: add the entire width of the lane further left as movement / change proxy
                    changeSum += fuzzyComparison < 0 ? prevLane.getEnd() - prevLane.getStart() : newLane.getEnd() - newLane.getStart();
                }
                //Advance past the lane further left
                if (fuzzyComparison < 0) {
                    i += 1;
                } else if (fuzzyComparison > 0) {
                    j += 1;
                } else {
                    i += 1;
                    j += 1;
                }
            }
        }

        // The result is the mean change per current lane; an empty list gives infinity or NaN.
        return changeSum / this.size();
    }

}
