/*
 * Starts the 7001 channel by fetching init data from NetApi, then either begins an app update
 * download or launches the channel plugin. An update is chosen when the server's sdk_version is
 * above 100 and above the local GameConfig007.app_version; otherwise the launch parameters are set
 * and PluginStart launches the plugin with the init result. The listener hears about network
 * errors and plugin launch failures.
 */
package com.galnolix.lib.channel;

import android.app.Activity;

import com.galnolix.lib.app.PluginStart;
import com.galnolix.lib.hezi.ApiConstant;
import com.galnolix.lib.hezi.GameConfig007;
import com.galnolix.lib.hezi.data.DatUpdate;
import com.galnolix.lib.hezi.data.InItResult;
import com.galnolix.lib.listener.OnInitListener;
import com.galnolix.lib.net.JsonCallback;
import com.galnolix.lib.net.NetApi;
import com.galnolix.lib.update.APPUpdateHelper;
import com.galnolix.plugin.bridge.LaunchParameter;

public class SDK007 {

    public static void init(final Activity mainActivity, final LaunchParameter parameter, final OnInitListener listener) {

        NetApi.init(new JsonCallback<InItResult>() {

            @Override
            public void onError(Exception e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(final InItResult inItResult) {
                // When the result has no game source info, neither the update nor the plugin
                // launch runs, and the listener is not called.
                DatUpdate updateApp = inItResult.getGame_source_info();
                if (updateApp != null) {
                    int sdk_version = updateApp.getSdk_version();
                    // For example, sdk_version 105 against app_version 103 starts a download,
                    // while sdk_version 100 never does because it must exceed 100.
                    if (sdk_version > 100 && sdk_version > GameConfig007.app_version) {
                        APPUpdateHelper.downLoad(mainActivity, updateApp);

                    } else {
                        String[] params = {GameConfig007.appId, GameConfig007.agentId, GameConfig007.channelId, ApiConstant.SDK007_HOST_BASE, "1"};
                        parameter.setParams(params);
                        PluginStart.starPlugin7(mainActivity, parameter, inItResult, new PluginStart.LaunchListener() {
                            @Override
                            public void onFail(int errorCode) {
                                // The error code is not passed on; the listener gets the channel
                                // id followed by a fixed failure message.
                                listener.onFail(GameConfig007.channelId + "初始化失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                }
            }
        });
    }

}
