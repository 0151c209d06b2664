/*
 * View counter of a post; count is 0 when absent.
 */
package com.renravan.mirea.model.vk;

public class Views {
    public int count;
}
