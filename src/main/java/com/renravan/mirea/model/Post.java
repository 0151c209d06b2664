/*
 * Holds one wall entry in display form for PostAdapter: text, a date string, a view count and
 * image URLs. Name and avatar can be set but have no getters, so this class never reads them back.
 */
package com.renravan.mirea.model;

import java.util.ArrayList;

public class Post {
    private String message, date, name, avatar;
    private ArrayList<String> images;
    private int views;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
