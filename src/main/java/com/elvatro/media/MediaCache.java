/*
 * Process-wide registry mapping string ids to MediaEntry objects, with a root container entry
 * under id "0" created when the class loads. Callers add entries with register and look them up
 * with getEntry or containsEntry. reset drops everything and builds a fresh root. All state is
 * static, so every user of the class sees the same map.
 */
package com.elvatro.media;

import java.util.HashMap;

import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.container.Container;

public class MediaCache {

    public static final String imageItemPrefix = "image-item-";
    public static final String audioItemPrefix = "audio-item-";
    public static final String videoItemPrefix = "video-item-";

    public static final String mediaCodeZero = "0";
    public static final String mediaCodeOne = "1";
    public static final String mediaCodeTwo = "2";
    public static final String mediaCodeThree = "3";
    public static final String mediaCodeFour = "4";
    public static final String mediaCodeFive = "5";
    public static final String mediaCodeSix = "6";
    public static final String mediaCodeSeven = "7";
    public static String mediaCodeEight = "8";

    public static String localIdBase = "10000";
    public static String remoteIdBase = "20000";


    /**
     * Shared id-to-entry map. register overwrites any entry already stored under the same id,
     * including "0".
     */
    private static HashMap<String, MediaEntry> entries;
    private static MediaEntry rootEntry;

    static {
        entries = new HashMap<String, MediaEntry>();
        // The map must exist before createRootEntry runs, because that method stores the root in
        // it.
        rootEntry = createRootEntry();
    }

    public static void register(String id, MediaEntry entry) {
        entries.put(id, entry);
    }

    /**
     * Builds a restricted, non-searchable container with id "0" and parent "-1", registers it
     * under "0" and returns it. Its child count stays 0, since register does not update it.
     */
    protected static MediaEntry createRootEntry() {
        Container container = new Container();
        container.setId("0");
        container.setParentID("-1");
        container.setTitle("Root");
        container.setCreator("Sample Digital Media Server");
        container.setClazz(new DIDLObject.Class("object.container"));
        container.setRestricted(true);
        container.setSearchable(false);
        container.setChildCount(0);

        MediaEntry entry = new MediaEntry("0", container);
        entries.put("0", entry);

        return entry;
    }

    public static MediaEntry getEntry(String id) {
        // Returns null for an unknown id.
        if (entries.containsKey(id)) {
            return entries.get(id);
        } else {
            return null;
        }
    }

    public static MediaEntry getRootEntry() {
        return rootEntry;
    }

    public static boolean containsEntry(String id) {
        return entries.containsKey(id);
    }

    public static void reset() {
        entries.clear();
        // Recreating the root after the clear keeps id "0" resolvable.
        rootEntry = createRootEntry();
    }

}
