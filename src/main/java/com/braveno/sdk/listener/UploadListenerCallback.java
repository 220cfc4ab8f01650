/*
 * Reports an upload's outcome, handing over a BaseResponse on success or failure.
 */
package com.braveno.sdk.listener;

import com.megvii.livenesslib.network.BaseResponse;

public interface UploadListenerCallback {
    void onSuccess(BaseResponse response);
    void onFail(BaseResponse response);
}
