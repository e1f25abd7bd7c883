package com.opensource.svgaplayer

// File-private state shared while SVGA archives are being unzipped
private var fileLock = 0
/**
 * Both flags can only be read or changed within this file.
 */
private var isUnzipping = false
