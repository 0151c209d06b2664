/*
 * Turns a VK wall Response into a list of Posts. Ads are skipped, and a repost takes its text and,
 * when the item has no attachments of its own, its images from the first copy_history entry. Each
 * photo gives its largest listed URL, and views, date and the static default name and avatar are
 * copied over. Posts left with neither text nor images are dropped. defaultName and defaultAvatar
 * are static, so every call shares them.
 */
package com.renravan.mirea.model;

import com.renravan.mirea.model.vk.Attachment;
import com.renravan.mirea.model.vk.Item;
import com.renravan.mirea.model.vk.Response;

import java.util.ArrayList;
import java.util.List;

public class Constructor {
    /**
     * When non-null, applied to every Post that define builds; null leaves the Post's own name and
     * avatar as they are.
     */
    static String defaultName, defaultAvatar;
    String extra;

    public static ArrayList<Post> define(Response response) {
        ArrayList<Post> wall = new ArrayList<>();

        // response.items must be non-null; the result keeps the items' order.
        for (Item item : response.items) {
            Post post = new Post();

            // Any non-zero markedAsAds value skips the item entirely.
            if (item.markedAsAds == 0) {
                // For a repost the message is the first copy_history entry's text and the item's
                // own text is ignored.
                boolean repost = item.copyHistory != null;

                if (repost) {
                    post.setMessage(item.copyHistory.get(0).text);
                } else {
                    post.setMessage(item.text);
                }

                // The item's own attachments win over the reposted ones when both exist.
                if (item.attachments != null || (repost && item.copyHistory.get(0).attachments != null)) {
                    ArrayList<String> images = new ArrayList<>();
                    List<Attachment> attachments = new ArrayList<>();

                    if (item.attachments != null) {
                        attachments = item.attachments;
                    } else if (repost) {
                        attachments = item.copyHistory.get(0).attachments;
                    }

                    try {
                        for (Attachment attachment : attachments) {
                            if (attachment.photo != null) {
                                String url = null;

                                // Largest size first: 2560, then 1280, 807 and 604; a photo with
                                // none of these adds no URL.
                                if (attachment.photo.photo2560 != null) {
                                    url = attachment.photo.photo2560;
                                } else if (attachment.photo.photo1280 != null) {
                                    url = attachment.photo.photo1280;
                                } else if (attachment.photo.photo807 != null) {
                                    url = attachment.photo.photo807;
                                } else if (attachment.photo.photo604 != null) {
                                    url = attachment.photo.photo604;
                                }

                                if (url != null) {
                                    images.add(url);
                                }
                            }

                            // Passes the same list on each pass, so the Post ends up holding every
                            // URL collected.
                            post.setImages(images);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // No attachments on either the item or the repost leaves images null, which
                    // the final filter treats as no images.
                    post.setImages(null);
                }

                if (item.views != null) {
                    post.setViews(item.views.count);
                }

                // The raw date value is stored as its decimal string.
                post.setDate(String.valueOf(item.date));

                if (defaultName != null) {
                    post.setName(defaultName);
                }

                if (defaultAvatar != null) {
                    post.setAvatar(defaultAvatar);
                }

                // A post with a null or empty message and no images is dropped.
                if ((post.getMessage() != null && !post.getMessage().isEmpty()) || (post.getImages() != null && post.getImages().size() > 0)) {
                    wall.add(post);
                }
            }
        }

        return wall;
    }

}
