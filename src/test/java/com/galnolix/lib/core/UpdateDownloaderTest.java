/*
 * Checks how UpdateDownloader fetches plugin.dat from the local server on port 18007 into
 * getDownPluginPath. It covers naming the file after its length, continuing a leftover ".part"
 * file, taking a complete leftover as it is, process names containing an underscore, and deleting
 * a file longer than its name says. Results come back through a callback into a blocking queue:
 * download() waits up to ten seconds and returns the File, the error message, or null on timeout.
 */
package com.galnolix.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.galnolix.AppTest;
import com.galnolix.standin.StandInServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UpdateDownloaderTest extends AppTest {
    private static final String URL = "http://127.0.0.1:18007/download/plugin.dat";
    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    private Object download() throws InterruptedException {
        UpdateDownloader.getInstance().download(URL, context, new UpdateDownloader.DownloadCallback() {
            @Override
            public void onComplete(File file) {
                results.add(file);
            }

            @Override
            public void onError(Throwable e) {
                results.add(e.getMessage());
            }
        });
        return results.poll(10, TimeUnit.SECONDS);
    }

    /** A file left by an ended process, holding the first bytes the server sends. */
    private File leftover(String name, int length) throws IOException {
        File dir = new File(UpdateDownloader.getDownPluginPath(context));
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < length; i++) {
                out.write(i);
            }
        }
        return file;
    }

    @Test
    public void downloadIsNamedAfterItsLength() throws Exception {
        File file = (File) download();
        // The name holds the length 16384 before the trailing "_.dat", between a process-derived
        // part and a number.
        assertTrue(file.getName().matches("plugin_[^_]+_\\d+_16384_\\.dat"));
        assertEquals(StandInServer.PLUGIN_SIZE, file.length());
    }

    @Test
    public void partOfAnEndedDownloadIsContinued() throws Exception {
        // 100 bytes are already in place; the full file checking as (byte) i throughout shows that
        // the leftover prefix was kept and the rest appended after it.
        leftover("plugin_ended_99999_16384_.dat.part", 100);
        File file = (File) download();
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(StandInServer.PLUGIN_SIZE, bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            assertEquals((byte) i, bytes[i]);
        }
    }

    @Test
    public void partOfAnEndedDownloadThatIsWholeIsTakenAsItIs() throws Exception {
        // The leftover already has all 16384 bytes, so it must come back with that length as it
        // is.
        leftover("plugin_ended_99999_16384_.dat.part", StandInServer.PLUGIN_SIZE);
        assertEquals(StandInServer.PLUGIN_SIZE, ((File) download()).length());
    }

    @Test
    public void processNameWithAnUnderscoreStillNamesTheDownload() throws Exception {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The process name contains an underscore, the character that also separates the fields of
        // the file name.
        shadowOf(manager).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo("com.galnolix.h5game:web_core", Process.myPid(), null)));
        assertEquals(StandInServer.PLUGIN_SIZE, ((File) download()).length());
    }

    @Test
    public void fileLongerThanItsNameSaysIsDeleted() throws Exception {
        // 20000 bytes exceed the 16384 the name states, so the download reports an error and the
        // directory is left empty.
        leftover("plugin_ended_99999_16384_.dat", 20000);
        assertEquals("文件长度不一致,文件被复写过", download());
        assertFalse(new File(UpdateDownloader.getDownPluginPath(context)).listFiles().length > 0);
    }
}
