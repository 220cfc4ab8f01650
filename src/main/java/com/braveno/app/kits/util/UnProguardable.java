package com.braveno.app.kits.util;

import java.io.Serializable;

/**
 * 类说明:混淆Mark IF更改名字 需要更改对应混淆文件
 */
public  interface UnProguardable extends Serializable {

}
