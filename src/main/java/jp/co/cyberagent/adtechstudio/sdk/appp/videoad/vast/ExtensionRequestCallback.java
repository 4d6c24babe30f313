package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import java.io.BufferedInputStream;
import java.util.Map;

import jp.co.cyberagent.adtechstudio.common.net.ResponseCallback;

class ExtensionRequestCallback extends ResponseCallback {
    private final AdExtension extension;

    ExtensionRequestCallback(AdExtension extension) {
        this.extension = extension;
    }

    @Override
    public void onSuccess(String response, BufferedInputStream dbis, Map headers) {
        super.onSuccess(response, dbis, headers);
    }

    @Override
    public void onFailure(String failReason) {
        super.onFailure(failReason);
        extension.requested = false;
    }
}
