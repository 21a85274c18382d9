/*
 * Drives DownloadTask through AppContext against a local HttpServer. The server serves one random
 * 64 KiB body, records each request's Range header, and can stall after the first 16384 bytes
 * until the test releases a permit. Each test queues a DownloadInfo, waits until the task leaves
 * AppContext's running map, then checks the file on disk and the DAO row. Storage is reported
 * through ShadowStatFs, so free space can be made short.
 */
package com.jaldaza.iworld.video;

import static org.junit.Assert.*;

import android.os.Environment;

import com.jaldaza.iworld.video.bean.DownloadInfo;
import com.jaldaza.iworld.video.download.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

public class DownloadTaskTest extends ServerTest {

	private final byte[] body = new byte[64 * 1024];
	private final List<String> ranges = new CopyOnWriteArrayList<>();
	private final Semaphore gate = new Semaphore(0);
	private HttpServer files;
	private AppContext app;

	@Before
	public void files() throws Exception {
		// A fixed seed keeps the body the same on every run.
		new Random(6).nextBytes(body);
		app = (AppContext) RuntimeEnvironment.getApplication();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.setExecutor(Executors.newCachedThreadPool());
		files.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// Stripping the non-digits turns "bytes=10000-" into 10000; with no header, the
			// transfer starts at 0.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			String path = ex.getRequestURI().getPath();
			// /missing answers 404, and /chunked gets length 0, which HttpServer sends as chunked
			// with no Content-Length. A nonzero start answers 206 with the remaining length.
			ex.sendResponseHeaders(path.equals("/missing") ? 404 : from > 0 ? 206 : 200, path.equals("/chunked") ? 0 : body.length - from);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body, from, 16384);
				out.flush();
				// Only /stall blocks here, after the first chunk has been flushed, so the test can
				// wait for the file to reach 16384 bytes before it acts.
				if (path.equals("/stall")) {
					gate.acquireUninterruptibly();
				}
				out.write(body, from + 16384, body.length - from - 16384);
			}
		});
		files.start();
	}

	@After
	public void stopFiles() {
		// Releases spare permits so that stalled handlers can finish before the server stops.
		gate.release(9);
		files.stop(0);
	}

	private DownloadInfo info(String path, String name) {
		return new DownloadInfo(null, 6, "片", null, null, null, null, "http://127.0.0.1:"
				+ files.getAddress().getPort() + path, 1, app.getFilesDir().getPath(), name, null, null, null, 0,
				new Date(), null);
	}

	private void finish(DownloadInfo info) throws Exception {
		// The running map is private, so it is read by reflection. The task must be registered
		// first; only then does its absence mean the download is done.
		Map<?, ?> running = ReflectionHelpers.getField(app, "mDownloadTasks");
		assertTrue(running.containsKey(info.getId()));
		waitFor(() -> !running.containsKey(info.getId()));
	}

	private File file(String name) {
		return new File(app.getFilesDir(), name);
	}

	private void assertWhole(DownloadInfo info) throws Exception {
		assertArrayEquals(body, Files.readAllBytes(file(info.getFile_name()).toPath()));
		DownloadInfo row = app.getDownloadInfoDao().load(info.getId());
		assertEquals(3, (int) row.getStatus());
		assertEquals(body.length, (long) row.getTotal_bytes());
		assertEquals(row.getTotal_bytes(), row.getDownload_bytes());
	}

	@Test
	public void download() throws Exception {
		DownloadInfo info = info("/", "f.mp4");
		app.addDownloadTaskInfo(info);
		finish(info);
		assertWhole(info);
	}

	@Test
	public void partialFileResumesWholeFileIsNotFetchedAgainAndLongerFileIsReplaced() throws Exception {
		// A 10000-byte prefix already on disk makes the task resume: the recorded headers are a
		// first request without Range, then bytes=10000-.
		Files.write(file("f.mp4").toPath(), Arrays.copyOf(body, 10000));
		DownloadInfo info = info("/", "f.mp4");
		app.addDownloadTaskInfo(info);
		finish(info);
		assertWhole(info);
		assertEquals(Arrays.asList("null", "bytes=10000-"), ranges);
		// Run again on the complete file, only the unranged request is made and nothing more is
		// fetched.
		app.addDownloadTaskInfo(info);
		finish(info);
		assertWhole(info);
		assertEquals(Arrays.asList("null", "bytes=10000-", "null"), ranges);
		// A file 100 bytes longer than the body is replaced and ends up exactly equal to the body.
		Files.write(file("f.mp4").toPath(), Arrays.copyOf(body, body.length + 100));
		app.addDownloadTaskInfo(info);
		finish(info);
		assertWhole(info);
	}

	@Test
	public void stopKeepsThePartialFileClearDeletesItAndWakeUpResumes() throws Exception {
		// each right after pause, before the task reaches its wait
		for (String name : new String[] { "stop", "clear", "wakeUp" }) {
			DownloadInfo info = info("/stall", name);
			DownloadTask task = app.addDownloadTaskInfo(info);
			waitFor(() -> file(name).length() >= 16384);
			task.pause();
			ReflectionHelpers.callInstanceMethod(task, name);
			gate.release();
			finish(info);
			assertEquals(!name.equals("clear"), file(name).exists());
		}
		assertTrue(file("stop").length() < body.length);
		assertEquals(body.length, file("wakeUp").length());
		assertEquals(1, (int) app.getDownloadInfoDao().loadAll().get(0).getStatus());
	}

	@Test
	public void mainActivityOnScreenTellsOfPauseFinishAndErrors() throws Exception {
		// With the home screen open, MainActivity is the listener, so each event shows as a toast.
		HomeScreen.launch();
		DownloadInfo info = info("/stall", "f.mp4");
		DownloadTask task = app.addDownloadTaskInfo(info);
		waitFor(() -> file("f.mp4").length() >= 16384);
		task.pause();
		gate.release();
		waitFor(() -> "下载已暂停：片".equals(ShadowToast.getTextOfLatestToast()));
		task.wakeUp();
		waitFor(() -> "下载完成：片".equals(ShadowToast.getTextOfLatestToast()));
		assertWhole(info);
		DownloadInfo missing = info("/missing", "m.mp4");
		app.addDownloadTaskInfo(missing);
		// A 404 ends as a failed finish: no file is left and the row stays at status 1.
		waitFor(() -> "下载失败：片".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(file("m.mp4").exists());
		assertEquals(1, (int) app.getDownloadInfoDao().load(missing.getId()).getStatus());
		// A reply without Content-Length ends with ERROR_BLOCK_INTERNET's toast.
		app.addDownloadTaskInfo(info("/chunked", "c.mp4"));
		waitFor(() -> "网络连接异常，下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// Dropping the free and available blocks to 15 makes the next download fail with
		// ERROR_SD_NO_MEMORY.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 15, 15);
		app.addDownloadTaskInfo(info("/", "s.mp4"));
		waitFor(() -> "存储空间不足，下载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void daoWritesAndReadsBackEveryColumn() throws Exception {
		// full sets every column and bare only some, so each field makes the round trip both with
		// a value and as null. Fields are compared by reflection, and each failure message names
		// the field.
		DownloadInfo full = new DownloadInfo(7L, 8, "t", "i", true, 2, 3, "u", 1, "p", "f", 4L, 5L, 6L, 9,
				new Date(1000), new Date(2000));
		DownloadInfo bare = new DownloadInfo(null, 8, "t", null, null, null, null, "u", null, null, null, null,
				null, null, null, new Date(1000), null);
		for (DownloadInfo info : new DownloadInfo[] { full, bare }) {
			app.getDownloadInfoDao().insert(info);
			DownloadInfo row = app.getDownloadInfoDao().load(info.getId());
			for (Field f : DownloadInfo.class.getDeclaredFields()) {
				f.setAccessible(true);
				assertEquals(f.getName(), f.get(info), f.get(row));
			}
		}
	}
}
