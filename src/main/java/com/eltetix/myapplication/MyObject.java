/*
 * One list entry, built from a parsed record or an ad, that turns the relative names from the JSON
 * into full URLs chosen by its type.
 */
package com.eltetix.myapplication;

import com.eltetix.lib.Data;
import com.eltetix.lib.Utils;
import com.eltetix.model.AbsObject;

public class MyObject extends AbsObject {
    public String Path;
    public String Creator;
    public String Zip;
    public String Html;
    public String Icon;
    public boolean IsAds;
    public int Index;

    public MyObject(int Type, String Name, String Path, String Creator, String Zip, String Html, String Icon, boolean IsAds) {
        super(0, Type, Name);
        // Index is the list size at construction; for records appended in order this equals their
        // position, while an ad inserted at a random position keeps the size at that moment.
        this.Index = Data.ObjectList.size();
        this.Path = Path;
        this.IsAds = IsAds;
        this.Creator = Creator;

        // Types 0 and 1 place files under Map/<Path>/ or textures/<Path>/ of their base, with a
        // fixed map.zip or texture.zip archive; type 2 has no archive and only prefixes html and
        // icon with the seeds base. Other types leave Zip, Html and Icon null.
        switch (Type) {
            case 0:
                this.Zip = Utils.URL + "Map/" + Path + "/map.zip";
                this.Html = Utils.URL + "Map/" + Path + "/" + Html;
                this.Icon = Utils.URL + "Map/" + Path + "/" + Icon;
                break;
            case 1:
                this.Zip = Utils.URL_TEXTURES + "textures/" + Path + "/texture.zip";
                this.Html = Utils.URL_TEXTURES + "textures/" + Path + "/" + Html;
                this.Icon = Utils.URL_TEXTURES + "textures/" + Path + "/" + Icon;
                break;
            case 2:
                this.Zip = "";
                this.Html = Utils.URL_SEEDS + Html;
                this.Icon = Utils.URL_SEEDS + Icon;
                break;
            default:
                break;
        }

        // Ads pass their loop index as the type, so the switch may have prefixed the icon; the raw
        // icon address is restored here.
        if (IsAds) {
            this.Icon = Icon;
        }
    }
}
