/*
 * Stand-in for Megvii Face++'s upload response (com.megvii.livenesslib.network): the answer to a
 * liveness upload, passed to the app's upload callbacks.
 */
package com.megvii.livenesslib.network;

public class BaseResponse {
}
