/*
 * One other app to promote: its display name, its address and its icon string, filled from the
 * campaign JSON.
 */
package com.eltetix.model;

public class OtherAppObject {
    public String Name;
    public String Url;
    public String Icon;

    public OtherAppObject(String Name, String Url, String Icon) {
        this.Name = Name;
        this.Url = Url;
        this.Icon = Icon;
    }
}
