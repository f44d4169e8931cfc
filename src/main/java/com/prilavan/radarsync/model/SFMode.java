/*
 * Pairs a filter constant with a display name, which toString returns.
 */
package com.prilavan.radarsync.model;

public class SFMode {
	private final SFFiltersEnum flt;
	private final String name;

	public SFMode(final SFFiltersEnum flt, final String name) {
		this.flt = flt;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public SFFiltersEnum getType() {
		return flt;
	}
}
