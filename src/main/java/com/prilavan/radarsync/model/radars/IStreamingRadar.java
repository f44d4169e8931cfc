package com.prilavan.radarsync.model.radars;

import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.model.LaneDefinition;
import com.prilavan.radarsync.model.LaneDirectionEnum;

import java.util.Collection;

// Streaming radars supports the addition of lane definition
public interface IStreamingRadar
{
	// get the default packet interval
	double getDefaultPacketIntervalSecs();

	// set the distance for the specified lane
	void setLaneDist(LaneDefinition lane, CompletionCallback<Void> completionCallback);

	// return the number of lanes this radar supports
	int getMaxLanes();

	// impulse set this lane's configuration info
	void impSetLaneDefinition(LaneDefinition lane, CompletionCallback<Void> completionCallback);

	// impulse remove lane at that index.
	void impRemoveLaneDefinition(int index, CompletionCallback<Void> completionCallback);

	// impulse set that lane's direction
	void impSetLaneDirection(int laneIndex, LaneDirectionEnum dir);

	// return the lane definitions for this device
	Collection<LaneDefinition> getLaneDefinitions();

	// get the streaming radar cycle interval
	int getCycleInterval();

	/**
	 * Display name used for the streaming radar.
	 */
	public String getStreamingName();

	/**
	 * Range values are in the radar's raw units, which are scaled by getRangeResolution().
	 */
	int getRangeMax();
	int getRangeResolution();

	/**
	 * When false, every lane shares a single direction.
	 */
	boolean supportsTwoLaneDirections();
}
