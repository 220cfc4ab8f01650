package com.braveno.component.StateControl;

/**
 * @see StateView
 * @see com.braveno.component.base.BaseUiFragment
 */
public enum Type {
    /** 数据为空 */
    EEMPTY,
    /** 请求出错 */
    ERROR,
    /** 无网络 */
    NONETWORK, LOADING
}
