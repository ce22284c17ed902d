/*
 * Keeps the app's shared lists as static state: ObjectList holds items and OtherAppList holds
 * campaign apps. ClearData empties ObjectList only.
 */
package com.eltetix.lib;

import com.eltetix.model.AbsObject;
import com.eltetix.model.OtherAppObject;

import java.util.ArrayList;

public class Data {
    public static ArrayList<AbsObject> ObjectList = new ArrayList<>();
    public static ArrayList<OtherAppObject> OtherAppList = new ArrayList<>();

    public static void ClearData() {
        ObjectList.clear();
    }
}
