package cn.solrelin.farmpet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.*;
import android.webkit.*;
import android.widget.EditText;
import cn.solrelin.android.pay.unicom.EMUnicomManager;
import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.unicom.dcLoader.Utils;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

/** What the game's C++ side starts, through TransJNI and NewPopEM, with the maker's server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Maps a request path to its body, set by a test before it triggers the request; unlisted
     * paths get 404, which ConnecThread.get turns into null.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Synchronized because the server's own thread adds to it while the test thread reads it in
     * waitFor.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ActivityController<NewPopEM> controller;
    private NewPopEM game;

    @Before
    public void launch() throws Exception {
        // The port is fixed so that the app's server base can name it; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8421), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String answer = answers.get(exchange.getRequestURI().getPath());
            // Length 0 sends a chunked body of any size, and -1 sends no body, used for the 404.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : 0);
            exchange.getResponseBody().write(answer == null ? new byte[0] : answer.getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        // Gives the device a known android_id; deviceIdIsStableAndFallsBackToTheDeviceId expects
        // getUDID to derive its id from it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "a1b2c3d4");
        // setup runs create, start, resume and visible, so the game is fully up before each test
        // body.
        controller = Robolectric.buildActivity(NewPopEM.class).setup();
        game = controller.get();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        // Utils.getInstances() is one object for the whole run, so an answer set by one test would
        // otherwise carry over into later tests.
        Utils.getInstances().answerWith(2);
    }

    private static void idle() {
        // Runs every task queued on the main looper, which Robolectric holds until asked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, and idles the main looper between
        // polls so that work a background thread posts back can run; it fails the test if the
        // condition never holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> logs(String tag) {
        // Messages logged under one tag, oldest first, over the whole test.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static <T extends Activity> T open(Class<T> kind) {
        idle();
        // Robolectric only records the intents that are started, so the test builds the activity
        // itself from the latest one, after idling lets a posted start happen.
        return Robolectric.buildActivity(kind, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void launchShowsTheGameAndPurchasesReachIt() {
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(game.layout, game.layoutall.getChildAt(0));
        // Each code must log one purchase call, in order: 2, 10, 50 and 60 give buyJinbi 2,
        // buyJinbilibao 3, buyDaoju and doFuhuo true.
        for (int what : new int[] {2, 10, 50, 60}) {
            TransJNI.ADOption(what);
        }
        TransJNI.doReactive(5);
        idle();
        assertEquals(Arrays.asList("buyJinbi 2", "buyJinbilibao 3", "buyDaoju", "doFuhuo true"), logs("cocos2dcpp"));
        // doReactive(5)'s buyJinbi 5 is delayed, not merely posted: it only appears as the fifth
        // message after 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("buyJinbi 5", logs("cocos2dcpp").get(4));
    }

    @Test
    public void quitAsksAndCancelKeepsPlaying() {
        game.toQuitGame();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.quitgame_tishi), shadowOf(dialog).getTitle());
        assertEquals(game.getString(R.string.quitgame_title), shadowOf(dialog).getMessage());
        // The negative button must only close the dialog, so nothing is logged under cocos2dcpp.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(logs("cocos2dcpp").isEmpty());
    }

    @Test
    public void moreGamesOpensItsPage() {
        // Code 200 must start WebActivity on the more-games page.
        TransJNI.ADOption(200);
        WebView web = open(WebActivity.class).findViewById(R.id.webview);
        assertEquals("http://www.play.cn", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void leaderboardPostsThePlayerAndHandlesThePage() {
        TransJNI.openUrl(0);
        WebActivity activity = open(WebActivity.class);
        WebView web = activity.findViewById(R.id.webview);
        // The cast only holds when ShadowPostWebView is the shadow registered for WebView in this
        // run.
        ShadowPostWebView shadow = Shadow.extract(web);
        assertEquals("http://rank.example//app/rank.php?", shadow.postedUrl);
        String posted = new String(shadow.postedData);
        // The posted body must begin with the player's id from getUDID and name the game farmpet.
        assertTrue(posted, posted.startsWith("id=" + NewPopEM.getUDID() + "&") && posted.contains("&game=farmpet&"));

        WebViewClient client = shadow.getWebViewClient();
        // Starting a page must show a ProgressDialog, and finishing it must dismiss that dialog.
        client.onPageStarted(web, shadow.postedUrl, null);
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        client.onPageFinished(web, shadow.postedUrl);
        idle();
        assertFalse(loading.isShowing());

        // After a load error (-2 is WebViewClient.ERROR_HOST_LOOKUP), the page must be replaced by
        // HTML that holds a link to close.example.
        client.onReceivedError(web, -2, "offline", shadow.postedUrl);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("<a href='http://close.example/'>"));
        shadow.setCanGoBack(true);
        // With history to go back to, Back must move back in the WebView rather than close, and
        // onKeyDown must report the key as handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        // Loading the close link must finish the activity.
        client.shouldOverrideUrlLoading(web, "http://close.example/");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsShowAndGo() {
        // 400 must put an AdView first in game.layout; 500 must then empty game.layout, and 600
        // must leave a dialog showing.
        TransJNI.ADOption(400);
        idle();
        assertTrue(game.layout.getChildAt(0) instanceof AdView);
        TransJNI.ADOption(500);
        TransJNI.ADOption(600);
        idle();
        assertEquals(0, game.layout.getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardsOfAServedCodeReachTheGame() throws Exception {
        // Only GIFT is served, so NOPE gets a 404 and therefore the invalid-code toast.
        answers.put("/reward/GIFT", "1,100;2,3");
        TransJNI.ADOption(700);
        GetRewardActivity reward = open(GetRewardActivity.class);
        // The form is found by position: the code field is child 0 and the claim button child 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) reward.findViewById(android.R.id.content)).getChildAt(0);
        EditText code = (EditText) form.getChildAt(0);

        // An empty field is refused at once on the UI thread, so no waitFor is needed here.
        form.getChildAt(1).performClick();
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        code.setText("NOPE");
        form.getChildAt(1).performClick();
        // The lookup runs on a background thread, so the test polls until the toast arrives.
        waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(logs("cocos2dcpp").isEmpty());

        code.setText("GIFT");
        form.getChildAt(1).performClick();
        waitFor(reward::isFinishing);
        // Each served pair, 1,100 and 2,3, must reach the game as its own doGetReward log, in the
        // server's order.
        assertEquals(Arrays.asList("doGetReward 1,100", "doGetReward 2,3"), logs("cocos2dcpp"));
    }

    @Test
    public void analyticsShareResultAndPayInfoAreHandedOn() {
        game.UMStatistics(3);
        game.UMStatistics(3, 4);
        controller.pause().resume();
        // subList(5, 11) skips five calls expected from launch; pausing must log onPageEnd before
        // onPause, and resuming onPageStart before onResume.
        assertEquals(Arrays.asList("onEvent 3", "onEvent 3 4", "onPageEnd NewPopEM", "onPause", "onPageStart NewPopEM", "onResume"),
                logs("MobclickAgent").subList(5, 11));
        game.onActivityResult(7, -1, null);
        // Index 1, because the share controller is expected to have logged one line during launch.
        assertEquals("onActivityResult 7 -1 null", logs("CCUMSocialController").get(1));
        game.resultInfo("68001 paid");
        idle();
        // resultInfo's text must show as a toast once the posted work has run.
        assertEquals("68001 paid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharePictureCopiesTheNamedPicture() throws Exception {
        // CopyGameScreenPic takes a file name in the app's files dir, copies that file to external
        // storage and returns the copy's path.
        Files.write(new File(game.getFilesDir(), "shot.png").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(game.getFilesDir(), "frame.png").toPath(), new byte[] {9});
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String copy = NewPopEM.CopyGameScreenPic("shot.png");
        assertTrue(copy.endsWith("/mnt/sdcard/shot.png"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(copy).toPath()));
        // Each name gets its own copy with that file's bytes.
        assertArrayEquals(new byte[] {9}, Files.readAllBytes(new File(NewPopEM.CopyGameScreenPic("frame.png")).toPath()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, nothing is copied and only the bare /mnt/sdcard/ prefix comes
        // back.
        assertEquals("/mnt/sdcard/", NewPopEM.CopyGameScreenPic("shot.png"));
    }

    @Test
    public void deviceIdIsStableAndFallsBackToTheDeviceId() {
        // The id is UUID.nameUUIDFromBytes (the MD5, version-3 UUID) of the android_id's bytes,
        // and repeated calls must give the same value.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4".getBytes()).toString(), NewPopEM.getUDID());
        assertEquals(NewPopEM.getUDID(), NewPopEM.getUDID());
        // With this android_id, getUDID is expected to use the TelephonyManager device id instead.
        Settings.Secure.putString(game.getContentResolver(), "android_id", "9774d56d682e549c");
        shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals(UUID.nameUUIDFromBytes("860000000000001".getBytes()).toString(), NewPopEM.getUDID());
    }

    @Test
    public void unicomPayMapsTheAnswerAndReportsIt() throws Exception {
        List<Integer> results = new ArrayList<>();
        EMUnicomManager.pay(game, 68001, 200, "001", results::add);
        // The first pay must report to the server with result=0 and an empty extra; only this
        // request is awaited.
        waitFor(() -> requests.contains("/pay?type=1004&proid=68001&price=200&count=1&result=0&extra=&package=cn.solrelin.farmpet"));
        // The first call used the reset answer 2. Unicom codes map to results as 2 to 0, 9 to 1, 3
        // to 2 and 7 to -1, each reported to the listener in call order.
        for (int answer : new int[] {9, 3, 7}) {
            Utils.getInstances().answerWith(answer);
            EMUnicomManager.pay(game, 68001, 200, "001", results::add);
        }
        assertEquals(Arrays.asList(0, 1, 2, -1), results);
    }

    private void relaunchAndWaitForTheCheck() throws Exception {
        // Counts the requests so far, then builds a second game activity, whose launch runs the
        // version check.
        int checks = requests.size();
        Robolectric.buildActivity(NewPopEM.class).setup();
        // The wait ends on a new request, or at once when the test has stopped the server and set
        // it to null.
        waitFor(() -> requests.size() > checks || server == null);
        // Gives the check's thread time to post its dialog back, and idle then shows it.
        Thread.sleep(300);
        idle();
    }

    @Test
    public void onlyANewerVersionIsOffered() throws Exception {
        // Needs the installed versionCode to be 1: 2 must be offered, while 1 must not be.
        answers.put("/version", "2 http://127.0.0.1:8421/farmpet-2.apk");
        relaunchAndWaitForTheCheck();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8421/farmpet-2.apk", download.getDataString());

        answers.put("/version", "1 http://127.0.0.1:8421/farmpet-1.apk");
        relaunchAndWaitForTheCheck();
        server.stop(0);
        server = null;
        relaunchAndWaitForTheCheck();
        // Still the first dialog: neither the equal version nor the failed fetch showed another.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }
}
