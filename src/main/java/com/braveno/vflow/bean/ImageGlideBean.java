package com.braveno.vflow.bean;

/**
 * Image held for a list item.
 */
public class ImageGlideBean {
}
