/*
 * Empty class with no members; packet handling lives in WeepingWithers.onLoad.
 */
package com.drarara.weepingwithers.core;

public class PacketListeners {
}
