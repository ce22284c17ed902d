/*
 * Plain item with an id, a type code and a name. Being Serializable lets it be put into a Bundle
 * or an Intent.
 */
package com.eltetix.model;

import java.io.Serializable;

public class AbsObject implements Serializable {
    public int Id;
    public int Type;
    public String Name;

    public AbsObject(int Id, int Type, String Name) {
        this.Id = Id;
        this.Type = Type;
        this.Name = Name;
    }
}
