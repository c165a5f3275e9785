/*
 * Checks how GameConfig007.initGameConfig reacts to the jsq007_config.json asset: a missing file,
 * an empty appId, a valid file, and a commonChannelUrl that cannot be reached. Each case builds a
 * context whose assets hold only one file, runs init, and takes the first answer from a blocking
 * queue that both listener callbacks feed. A temporary uncaught-exception handler also records
 * crashes in that queue, so a background crash shows up as an extra answer.
 */
package com.galnolix.lib.hezi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.galnolix.AppTest;
import com.galnolix.lib.listener.OnInitListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameConfig007Test extends AppTest {
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    /** A context whose assets hold only the given file. */
    private static Context withAsset(String name, String content) throws Exception {
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /**
     * Returns the first answer, or null if none arrives within ten seconds.
     */
    private String init(Context context) throws InterruptedException {
        GameConfig007.initGameConfig(context, new OnInitListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFail(String result) {
                results.add(result);
            }
        });
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void configFailures() throws Exception {
        // Without the config file, the failure message names jsq007_config.json.
        assertEquals("jsq007_config.json配置错误", init(withAsset("other.json", "{}")));
        String url = ",\"commonChannelUrl\":\"http://127.0.0.1:18007/and/007/common_channel.json\"}";
        // An empty appId is rejected with "参数文件错误" even though the channel URL is reachable.
        assertEquals("参数文件错误", init(withAsset("jsq007_config.json", "{\"appId\":\"\",\"agentId\":\"1\"" + url)));
        assertEquals("success", init(withAsset("jsq007_config.json", "{\"appId\":\"9\",\"agentId\":\"1\"" + url)));
        // After a successful init, ApiConstant.SDK007_init points at sdk007/init on the local
        // server.
        assertEquals("http://127.0.0.1:18007/sdk007/init", ApiConstant.SDK007_init);

        // Any crash on another thread is recorded as "crash ..." in results; the previous handler
        // is restored in finally.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> results.add("crash " + e));
        try {
            String unreachable = ",\"commonChannelUrl\":\"http://127.0.0.1:1/common_channel.json\"}";
            // Port 1 refuses the connection, so the failure is "参数文件错误" followed directly by the
            // ConnectException's text.
            assertTrue(init(withAsset("jsq007_config.json", "{\"appId\":\"9\",\"agentId\":\"1\"" + unreachable)).startsWith("参数文件错误java.net.ConnectException"));
            // No second answer, whether a crash or another callback, may follow within one second.
            assertNull(results.poll(1, TimeUnit.SECONDS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
