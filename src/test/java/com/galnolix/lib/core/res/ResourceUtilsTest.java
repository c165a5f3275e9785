/*
 * Copies the plugin APK built at target/plugin.apk to the path HeZiPluginPath gives for the
 * activity, then has ResourceUtils.injectResource merge it into the activity's resources. The
 * checks show that a plugin string resolves under the plugin package com.galnolix.plugin.sdk while
 * the app's own app_name still reads "H5 Game".
 */
package com.galnolix.lib.core.res;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Resources;

import com.galnolix.lib.app.HeZiPluginPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A plugin's resources merged into an activity (the build makes target/plugin.apk from src/test/plugin). */
@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    @Test
    public void injectResourceAddsThePluginsResourcesAndKeepsTheAppsOwn() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File plugin = HeZiPluginPath.getApkPluginRes(activity);
        // Files.copy does not create parent directories, so they are made first.
        plugin.getParentFile().mkdirs();
        Files.copy(Paths.get("target/plugin.apk"), plugin.toPath());

        ResourceUtils.getInstance().injectResource(activity, activity.getClassLoader());

        Resources resources = activity.getResources();
        assertEquals("插件资源", resources.getString(resources.getIdentifier("plugin_greeting", "string", "com.galnolix.plugin.sdk")));
        assertEquals("H5 Game", resources.getString(resources.getIdentifier("app_name", "string", activity.getPackageName())));
    }
}
