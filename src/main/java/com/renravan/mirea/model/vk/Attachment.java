/*
 * One post attachment; photo is null when the JSON has none.
 */
package com.renravan.mirea.model.vk;

public class Attachment {
    public Photo photo;
}
