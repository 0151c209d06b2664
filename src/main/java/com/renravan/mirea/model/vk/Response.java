package com.renravan.mirea.model.vk;

import java.util.List;

public class Response {
    public List<Item> items;
    // Unix seconds when FeedFragment cached the page; VK does not send it.
    public long date;
}
