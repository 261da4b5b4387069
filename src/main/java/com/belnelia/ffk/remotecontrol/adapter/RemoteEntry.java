/*
 * Holds the mutable display name of one remote entry shown in the selection list.
 */
package com.belnelia.ffk.remotecontrol.adapter;

public class RemoteEntry {
    private String name;

    public RemoteEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
