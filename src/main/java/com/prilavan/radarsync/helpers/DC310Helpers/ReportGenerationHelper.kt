/*
 * Pulls a serial id out of a radar stats file path.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

class ReportGenerationHelper {
	companion object {
		fun extractSerialIdFromFilePath(filePath: String?): String? {
			return filePath?.substringAfterLast('/')?.let {
				// Only the last path segment is searched, and the lazy group stops at the first
				// usable hyphen, so "/d/RadarStats-AB12-3.dat" yields "AB12"; a null path or a
				// name with no match yields null.
				val regex = Regex("RadarStats-(.+?)-.*\\.dat")
				regex.find(it)?.groups?.get(1)?.value
			}
		}
	}
}
