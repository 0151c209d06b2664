/*
 * One wall post as Gson reads it; @SerializedName maps the JSON names that differ from field
 * names.
 */
package com.renravan.mirea.model.vk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Item {
    public String text;
    public long date;
    @SerializedName("marked_as_ads")
    public int markedAsAds;
    // The reposted posts
    @SerializedName("copy_history")
    public List<Item> copyHistory;
    public List<Attachment> attachments;
    public Views views;
}
