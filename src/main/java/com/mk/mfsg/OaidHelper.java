/*
 * Fetches the device OAID from OaidService and hands it straight to the caller's AppIdsUpdater, so
 * onIdsValid runs on the calling thread before getDeviceIds returns.
 */
package com.mk.mfsg;

import android.content.Context;

import com.oaid.service.OaidService;

/**
 * 从手机厂商的OAID服务获取OAID，交给AppIdsUpdater
 */
public class OaidHelper {
    private final AppIdsUpdater appIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        appIdsUpdater.onIdsValid(OaidService.getOaid(context));
    }

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
}
