package com.drarara.weepingwithers.misc;

/**
 * Created in WeepingWithers.onEnable and handed out by getStorage; it holds nothing yet.
 */
public class Storage {
}
