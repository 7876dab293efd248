/*
 * Robolectric tests that run real Aria downloads against the loopback interface and check that
 * task states reach FileDownloadManager, which download() hands to Aria as the task's owner. One
 * test serves a 64 KB body from a small hand-written HTTP server that holds its answer until the
 * test has seen STATE_PRE, then holds the second half until it has seen STATE_RUNNING, so both
 * states can be observed before STATE_COMPLETE. The other test points at a port nothing listens on
 * and expects STATE_FAIL. awaitState polls getTaskState while pumping the main looper, where the
 * task events arrive.
 */
package com.nj.baijiayun.downloader.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.inf.IEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadManagerTest {
    /**
     * A numeric loopback address, so the URLs never depend on name resolution.
     */
    private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

    private Application app;
    private FileDownloadManager manager;
    private ServerSocket server;

    @Before
    public void registerManager() {
        // Aria writes its error log under the external files dir, or into the working directory
        // when no external storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        manager = new FileDownloadManager(app);
    }

    @After
    public void stopServer() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    private String download(String url) {
        // The nanoTime suffix gives each download its own target file.
        File file = new File(app.getFilesDir(), "download-" + System.nanoTime() + ".bin");
        // ignoreCheckPermissions lets the task start without the storage permission check.
        Aria.download(manager).load(url).setFilePath(file.getPath()).ignoreCheckPermissions().create();
        return file.getPath();
    }

    /** Runs the main looper, where Aria delivers the task events, until the task reaches the state. */
    private void awaitState(String url, int state) throws InterruptedException {
        // Gives up after 30 seconds of wall time; the assert below then reports the state that was
        // actually reached.
        long end = System.currentTimeMillis() + 30_000;
        while (manager.getTaskState(url) != state && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // The short sleep lets Aria's worker threads make progress between passes over the
            // looper.
            Thread.sleep(10);
        }
        assertEquals(state, manager.getTaskState(url));
    }

    /**
     * Answers each request for a byte range of the body as a file server does, holding the answer
     * until pre was seen and the second half of the body until running was seen.
     */
    private void answer(Socket socket, byte[] body, CountDownLatch preSeen, CountDownLatch runningSeen) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            // Without a Range header the whole body is served.
            int from = 0;
            int to = body.length - 1;
            // Headers end at the first blank line; nothing after it is read.
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.startsWith("Range: bytes=")) {
                    // "Range: bytes=" is 13 characters long. For "bytes=32768-", split gives only
                    // "32768", so from becomes 32768 and to stays at 65535, the last byte.
                    String[] range = line.substring(13).split("-");
                    from = Integer.parseInt(range[0]);
                    to = range.length > 1 ? Integer.parseInt(range[1]) : to;
                }
            }
            // The await result is ignored, so after the timeout the server answers anyway.
            preSeen.await(30, TimeUnit.SECONDS);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 206 Partial Content\r\nContent-Type: application/octet-stream\r\n"
                    + "Content-Range: bytes " + from + "-" + to + "/" + body.length + "\r\n"
                    + "Content-Length: " + (to + 1 - from) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // For a full request of 0 to 65535, half is min(max(0, 32768), 65536) = 32768. A range
            // that starts past the middle gets nothing before the wait, and a range that ends
            // before the middle is sent whole before it.
            int half = Math.min(Math.max(from, body.length / 2), to + 1);
            out.write(body, from, half - from);
            // Flushed, so the client receives the first half and can report running while the rest
            // is held back.
            out.flush();
            runningSeen.await(30, TimeUnit.SECONDS);
            out.write(body, half, to + 1 - half);
        } catch (Exception ignored) {
            // the client closed the connection
        }
    }

    @Test
    public void aServedFileIsDownloadedAndItsEventsReachTheManager() throws Exception {
        byte[] body = new byte[64 * 1024];
        // A varied byte pattern, so that bytes written at the wrong offset change the file
        // compared at the end.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        CountDownLatch preSeen = new CountDownLatch(1);
        CountDownLatch runningSeen = new CountDownLatch(1);
        // Port 0 picks a free port, bound only to loopback.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Each connection gets its own thread because answer blocks on the latches; closing the
        // server in stopServer ends this accept loop through the IOException.
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> answer(socket, body, preSeen, runningSeen)).start();
                }
            } catch (IOException closed) {
                // the test is over
            }
        }).start();
        String url = "http://" + HOST + ":" + server.getLocalPort() + "/f.bin";
        // Aria checks the free space of the target directory; 100 blocks of 4 KB hold the file.
        ShadowStatFs.registerStats(app.getFilesDir(), 100, 100, 100);

        String path = download(url);
        // Each latch is released only after its state is seen, so the server's holds make PRE and
        // RUNNING observable before the task completes.
        awaitState(url, IEntity.STATE_PRE);
        preSeen.countDown();
        awaitState(url, IEntity.STATE_RUNNING);
        runningSeen.countDown();
        awaitState(url, IEntity.STATE_COMPLETE);
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void aDownloadFromAClosedPortReachesTaskFail() throws Exception {
        int port;
        // The port is bound and then closed at once, so the download's connection to it is
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // Without this Aria retries the task ten times, two seconds apart, before it reports the failure.
        Aria.get(app).getDownloadConfig().setReTryNum(0);
        String url = "http://" + HOST + ":" + port + "/f.bin";

        download(url);
        awaitState(url, IEntity.STATE_FAIL);
    }
}
