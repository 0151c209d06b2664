package com.renravan.mirea.model.vk;

// An error answer has no response.
public class VkResponse {
    public Response response;
}
