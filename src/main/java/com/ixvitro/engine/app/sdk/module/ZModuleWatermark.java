package com.ixvitro.engine.app.sdk.module;

/**
 * The watermark module: its requests reach the wrapper tagged with the watermark type.
 */
public final class ZModuleWatermark extends ZModule {

    @Override
    public TModuleType getType() {
        return TModuleType.Watermark;
    }
}
