/*
 * Decodes fixed-layout little-endian byte arrays into flash storage structures: pages, out-of-band
 * areas, record headers and several status record versions. Each decoder reads fields at fixed
 * offsets, either through a ByteBuffer or by manual shifts. The V4 status decoder reuses the V3
 * decoder, which nests V2 and the base status. A Context extension copies a content Uri into a
 * cache file.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ByteArray.toFSOob(): FSOob {
	// Byte 1 is never read, and the array needs at least 8 bytes or indexing throws.
	val eccPlaceholder = this[0].toUByte()
	// Little-endian 16-bit value from bytes 6..7
	val sequenceNumber = (((this[7].toInt() and 0xFF) shl 8) or (this[6].toInt() and 0xFF)).toUShort()
	// Little-endian 32-bit value from bytes 2..5
	val lastPageInBlock = (((this[5].toInt() and 0xFF) shl 24) or
			((this[4].toInt() and 0xFF) shl 16) or
			((this[3].toInt() and 0xFF) shl 8) or
			(this[2].toInt() and 0xFF)).toUInt()

	return FSOob(
		Reserved1 = eccPlaceholder,
		Reserved2 = sequenceNumber,
		Reserved3 = lastPageInBlock
	)
}

fun ByteArray.toFSRecordHeader(): FSRecordHeader {
	// Reads two single bytes, a 4-byte int, then one byte mapped through FlashStorageRecord.from,
	// so at least 7 bytes are needed.
	val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)

	return FSRecordHeader(
		buffer.get().toUByte(),
		buffer.get().toUByte(),
		buffer.int.toUInt(),
		FlashStorageRecord.from(buffer.get().toUByte())
	)
}

fun ByteArray.toFSPageStruct(): FSPageStruct {
	// A 264-byte page splits into 256 data bytes and an 8-byte out-of-band area; shorter input
	// makes copyOfRange throw.
	return FSPageStruct(
		PageData = this.copyOfRange(0, 256),
		PageOob = this.copyOfRange(256, 264).toFSOob()
	)
}

fun ByteArray.toFSRecordStatus(): FSRecordStatus {
	val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)
	// Bytes 0x10 0x0E give mV 3600 because the buffer is little-endian.
	return FSRecordStatus(
		mV = buffer.short.toUShort(),
		bl = buffer.short.toUShort(),
		tmpC = buffer.get()
	)
}

fun ByteArray.toFSRecordStatusV4(): FSRecordStatusV4 {
	// The first 10 bytes are the V3 layout; V4 appends a 16-bit firmware version and a 32-bit
	// clock change.
	val baseStatus = this.copyOfRange(0, 10).toFSRecordStatusV3()
	// Wrapping with offset 10 starts reading at index 10, so fwVer comes from bytes 10..11 and the
	// array needs 16 bytes.
	val buffer = ByteBuffer.wrap(this, 10, 2).order(ByteOrder.LITTLE_ENDIAN)
	val fwVer = buffer.short.toUShort()
	// Little-endian 32-bit value from bytes 12..15
	val clockChange = ((this[12].toUByte().toInt()) or
			(this[13].toUByte().toInt() shl 8) or
			(this[14].toUByte().toInt() shl 16) or
			(this[15].toUByte().toInt() shl 24)).toUInt()
	// Converting the UInt with toInt keeps the bits, so values above Int.MAX_VALUE become
	// negative.
	return FSRecordStatusV4(recordStatusV3 = baseStatus, fwVer = fwVer, clockChange = clockChange.toInt())
}

/**
 * Layout is 10 bytes: millivolts and battery as little-endian shorts, temperature, sr, then four
 * single-byte averages.
 */
fun ByteArray.toFSRecordStatusV3(): FSRecordStatusV3 {
	val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)
	// Kotlin evaluates arguments left to right, so each buffer read lands in the field that
	// matches its byte position.
	return FSRecordStatusV3(
		recordStatusV2 = FSRecordStatusV2(
			recordStatus = FSRecordStatus(
				mV = buffer.short.toUShort(),
				bl = buffer.short.toUShort(),
				tmpC = buffer.get()
			),
			sr = buffer.get().toUByte().toUShort()),
		avgTrkFtIn = buffer.get().toUByte(),
		avgTrkFtOut = buffer.get().toUByte(),
		avgMagIn = buffer.get().toUByte(),
		avgMagOut = buffer.get().toUByte()
	)
}

fun Context.uriToFile(uri: Uri): File {
	val inputStream = contentResolver.openInputStream(uri)
	// Every call writes to the same name, replacing the previous copy.
	val file = File(cacheDir, "selectedFile.dat")
	// If openInputStream returns null, the returned file is empty.
	FileOutputStream(file).use { outputStream ->
		inputStream?.copyTo(outputStream)
	}
	return file
}
