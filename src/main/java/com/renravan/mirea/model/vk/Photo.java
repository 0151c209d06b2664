/*
 * URLs of one photo at several sizes; any size missing from the JSON stays null.
 */
package com.renravan.mirea.model.vk;

import com.google.gson.annotations.SerializedName;

public class Photo {
    @SerializedName("photo_604")
    public String photo604;
    @SerializedName("photo_807")
    public String photo807;
    @SerializedName("photo_1280")
    public String photo1280;
    @SerializedName("photo_2560")
    public String photo2560;
}
