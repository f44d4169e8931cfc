/*
 * Vehicle classes: unknown, three sizes, then eight numbered bins.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

enum class TargetVehClass {
	VEH_UNKNOWN,
	VEH_SM,
	VEH_MED,
	VEH_LG,
	VEH_BIN0,
	VEH_BIN1,
	VEH_BIN2,
	VEH_BIN3,
	VEH_BIN4,
	VEH_BIN5,
	VEH_BIN6,
	VEH_BIN7
}
