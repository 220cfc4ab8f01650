/*
 * Deprecated BaseException of kind UNEXPECTED whose message reads "<auth> module : not support
 * <host>!".
 */
package com.braveno.app.kits.core.modules;

import com.braveno.app.kits.core.exception.BaseException;

@Deprecated
public class NotSupportSchemeException extends BaseException {
  public NotSupportSchemeException(String auth, String host) {
    super(BaseException.Kind.UNEXPECTED, "", auth + " module : not support " + host + "!");
  }
}
