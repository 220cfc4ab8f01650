package com.braveno.vflow.bean;

/**
 * Entry of the recommend page's horizontal list.
 */
public class HorizontalBean {
}
