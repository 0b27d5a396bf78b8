/*
 * Checks the media reader's video and audio panes and the local media player. The readers are
 * opened through Readers, which loads the sample plugin's book from the local server and replays
 * the intent that Navigator.openChapter started. The server runs once per class. After each test
 * the static Section3Activity.book is cleared, since the reader hands its book over through that
 * field. Player callbacks are fired directly on the shadows, and the audio test registers media
 * info and a bound AudioService first, so that playback can start under Robolectric.
 */
package org.noear.ddcat.controller.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import local.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.R;
import org.noear.ddcat.dao.AudioService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The media reader (video and audio panes) and the local media player. */
@RunWith(RobolectricTestRunner.class)
public class MediaReaderTest {
    /**
     * Started once for the class; the oldest-first test also adds a /asc/ context to it.
     */
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @After
    public void clearHandOff() {
        // A static field, so without this reset the next test's reader could start with the
        // previous book.
        Section3Activity.book = null;
    }

    /**
     * Reads the message text through the dialog's shadow.
     */
    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void videoStreamStartsInTheVideoPaneAndAFailureIsReported() throws Exception {
        Section3Activity reader = Readers.open(Readers.sample(), "http://sample.example/book/3.html", "/media/2.html");
        // The video pane's root becomes visible only after the chapter loads and picks a video
        // stream, so the test polls for it.
        assertTrue(Readers.waitFor(() -> reader.video.rootView.getVisibility() == View.VISIBLE));
        assertEquals("http://sample.example/logo.png?v=1", shadowOf(reader.video.videoView).getVideoPath());
        assertEquals("视频 森林", reader.video.titleView.getText().toString());

        // The error listener is called directly with what 1 and 0, and the reader is expected to
        // answer with its play-error dialog.
        shadowOf(reader.video.videoView).getOnErrorListener().onError(null, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reader.getString(R.string.dialog_txt_play_error), message(dialog));
    }

    @Test
    public void audioStreamPlaysInTheAudioPane() throws Exception {
        String url = "http://sample.example/logo.png?a=1";
        // The shadow player has to know the URL before it can be prepared: a 60000 ms duration and
        // a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The service is created by Robolectric, and its binder is registered, so that a
        // bindService call from the reader connects to this instance.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), service.onBind(new Intent()));

        Section3Activity reader = Readers.open(Readers.sample(), "http://sample.example/book/1.html", "/media/1.html");
        // isPlayerReady is polled because binding and preparing complete through posted callbacks.
        assertTrue(Readers.waitFor(() -> reader.audio.audioBar.isPlayerReady()));
        assertTrue(reader.audio.audioBar.player.get().isPlaying());
        assertEquals("第3话 音", reader.audio.titleView.getText().toString());
    }

    @Test
    public void oldestFirstBookPlaysTheNextChapterFromTheTopButtonAndWhenOneEnds() throws Exception {
        // oldestFirst adds the /asc/ handler to the running server and returns the plugin for that
        // book.
        Section3Activity reader = Readers.open(Readers.oldestFirst(server), "http://asc.example/asc/media/book.html", "/media/1.html");
        assertTrue(Readers.waitFor(() -> "http://sample.example/logo.png?c=1".equals(shadowOf(reader.video.videoView).getVideoPath())));

        // The next button is looked up inside the parent of refreshBtn, so the top bar's own next
        // button is clicked.
        View topBar = (View) reader.findViewById(R.id.refreshBtn).getParent();
        topBar.findViewById(R.id.nextBtn).performClick();
        assertTrue(Readers.waitFor(() -> "http://sample.example/logo.png?c=2".equals(shadowOf(reader.video.videoView).getVideoPath())));

        // Firing the completion listener stands for the video ending, and the reader is expected
        // to move on to the chapter after it.
        shadowOf(reader.video.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(Readers.waitFor(() -> "http://sample.example/logo.png?c=3".equals(shadowOf(reader.video.videoView).getVideoPath())));
    }

    @Test
    public void localMediaPlaysItsFileAndClosesOnError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalMediaActivity.class);
        // The file URI is only handed to the video view; nothing reads the file.
        intent.setData(Uri.parse("file:///sdcard/clip.mp4"));
        LocalMediaActivity player = Robolectric.buildActivity(LocalMediaActivity.class, intent).setup().get();
        assertEquals("file:///sdcard/clip.mp4", shadowOf(player.videoView).getVideoPath());

        shadowOf(player.videoView).getOnErrorListener().onError(null, 1, 0);
        // In the error dialog, the negative button is the one expected to close the player.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The finish runs from a posted task, so the main looper is idled before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }

    /**
     * Returns the class name of the activity the package manager picks for an ACTION_VIEW intent
     * with this URI and MIME type. With 0 as flags, no filtering is asked of the resolver.
     */
    static String viewerOf(String uri, String type) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), type);
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
    }

    @Test
    public void openWithAVideoOrAudioFileResolvesToTheLocalPlayer() {
        assertEquals(LocalMediaActivity.class.getName(), viewerOf("file:///sdcard/clip.mp4", "video/mp4"));
        // Both a local video file and a remote audio URL must resolve to the same player, which
        // covers the scheme and type of each.
        assertEquals(LocalMediaActivity.class.getName(), viewerOf("http://sample.example/song.mp3", "audio/mpeg"));
    }
}
