/*
 * Settings for one ad network: its banner and full-screen unit ids and its priority for each kind.
 * AbsActivity.GetFirstAds reads them and picks the network with the lowest non-negative order.
 */
package com.eltetix.model;

public class AdsObject {
    public int Index;
    public String BannerId;
    public String FullScreenId;
    public int BannerOrder;
    public int FullScreenOrder;
    public String Name;

    // A negative order leaves the network out of that kind of ad
    public AdsObject(int Index, String BannerId, String FullScreenId, int BannerOrder, int FullScreenOrder, String Name) {
        this.Index = Index;
        this.BannerId = BannerId;
        this.FullScreenId = FullScreenId;
        this.BannerOrder = BannerOrder;
        this.FullScreenOrder = FullScreenOrder;
        this.Name = Name;
    }
}
