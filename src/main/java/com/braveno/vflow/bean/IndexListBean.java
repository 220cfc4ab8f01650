package com.braveno.vflow.bean;

/**
 * Grid part of the index page.
 */
public class IndexListBean {
}
