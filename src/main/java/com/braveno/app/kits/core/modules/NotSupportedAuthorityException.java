/*
 * Forwards both arguments unchanged, so handlers catching NotSupportSchemeException also catch it.
 */
package com.braveno.app.kits.core.modules;

public class NotSupportedAuthorityException extends NotSupportSchemeException {
  public NotSupportedAuthorityException(String auth, String host) {
    super(auth, host);
  }
}
