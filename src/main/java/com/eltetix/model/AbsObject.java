package com.eltetix.model;

public class AbsObject {
    public int Id;
    public int Type;
    public String Name;

    public AbsObject(int Id, int Type, String Name) {
        this.Id = Id;
        this.Type = Type;
        this.Name = Name;
    }
}
