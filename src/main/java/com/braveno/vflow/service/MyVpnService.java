/*
 * Android VPN service subclass that adds no behavior of its own.
 */
package com.braveno.vflow.service;

import android.net.VpnService;

public class MyVpnService extends VpnService {
}
