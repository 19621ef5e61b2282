/*
 * Drives GameActivity from the home screen with chosen progress and checks what each control does
 * to the views and to the saved preferences. Each test starts from play, sometimes sets SKIP_COUNT
 * directly afterwards, then clicks and reads views or preferences. Fragments laid over the game,
 * namely the answer, level and shop screens, are read through shown, which idles the main looper
 * first. Ads and sharing are checked through the log tags the ad stubs write, the shadow package
 * manager and the intents the activity started.
 */
package com.symevio.praisetrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class GameActivityTest extends AppTest {

    /**
     * Counts the option buttons still visible; a fresh question shows 4, and each reveal lowers
     * the count.
     */
    int visibleOptions(GameActivity game) {
        int n = 0;
        for (int id : OPTIONS) if (game.findViewById(id).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    @Test
    public void showsTheSavedQuestionWithItsNumberLevelAndOptions() {
        GameActivity game = play(12, 2, 2);
        // Index 12 is expected on screen as question "13" in Level 2.
        HashMap<String, String> q = AppManager.getQueList().get(12);
        assertEquals("13", text(game, R.id.gf_quenum));
        assertEquals("Level 2", text(game, R.id.gf_levelname));
        assertEquals(q.get("Question"), text(game, R.id.gf_queText));
        HashSet<String> shown = new HashSet<>();
        // The texts are compared as a set because the four options may sit on the buttons in any
        // order.
        for (int id : OPTIONS) shown.add(text(game, id));
        assertEquals(new HashSet<>(Arrays.asList(q.get("Option1"), q.get("Option2"), q.get("Option3"), q.get("Answer"))), shown);
    }

    @Test
    public void rightAnswerSavesProgressShowsTheAnswerAndTheThirdOfAGroupAnInterstitial() {
        GameActivity game = play(0, 2, 2);
        // Set after play so this right answer takes the count from 2 to 3.
        AppManager.setIntAppPreference(ctx, AppManager.SKIP_COUNT, 2);
        String right = answer();
        option(game, true).performClick();

        // The answer is checked at once after performClick; only the fragment lookup below needs
        // the looper idled.
        assertEquals(1, pref(AppManager.QUE_NUM));
        assertEquals(3, pref(AppManager.SKIP_COUNT));
        assertEquals("2", text(game, R.id.gf_quenum));
        assertTrue(shown(game) instanceof RightAnswerFregment);
        assertEquals(right, text(game, R.id.sol_AnsText));
        // After this answer QUE_NUM is 1, and the answer screen's level marker is expected to read
        // "1".
        assertEquals("1", text(game, R.id.sol_levelmarker));
        // The AppLovinInterstitialAd stub logs under this tag each time show is called, so a
        // non-empty log means an interstitial was requested.
        assertFalse(ShadowLog.getLogsForTag("AppLovinInterstitialAd").isEmpty());
    }

    @Test
    public void tenthRightAnswerOfAGroupGivesABonusSkip() {
        GameActivity game = play(3, 2, 2);
        // Set to 9 so this answer is the tenth of the group: SKIP_NUM goes from 2 to 3, SKIP_COUNT
        // wraps to 0, and the skip button shows the new count.
        AppManager.setIntAppPreference(ctx, AppManager.SKIP_COUNT, 9);
        option(game, true).performClick();
        assertEquals(3, pref(AppManager.SKIP_NUM));
        assertEquals(0, pref(AppManager.SKIP_COUNT));
        assertEquals("3", text(game, R.id.gf_skipBtn));
    }

    @Test
    public void wrongAnswerKeepsTheQuestion() {
        GameActivity game = play(4, 2, 2);
        String question = text(game, R.id.gf_queText);
        option(game, false).performClick();
        assertEquals(4, pref(AppManager.QUE_NUM));
        assertEquals(question, text(game, R.id.gf_queText));
        // No fragment appears for a wrong answer.
        assertNull(shown(game));
        // option throws unless a visible button shows the answer, so this call alone is the
        // assertion.
        option(game, true); // the answer is still among the options

        // One reveal hides two wrong options first, leaving two visible for the loop below.
        click(game, R.id.gf_revelBtn);
        for (int i = 0; i < 20; i++) { // wrong answers reshuffle; a reveal's hidden options stay hidden
            // Each round needs a visible wrong option, which option finds or else throws.
            option(game, false).performClick();
            assertEquals(2, visibleOptions(game));
            option(game, true);
        }
    }

    @Test
    public void skipMovesOnWithASkipAndOpensTheShopWithNone() {
        // One skip and two reveals; a reveal is used first so the test can see that skipping
        // brings all four options back on the next question.
        GameActivity game = play(5, 1, 2);
        click(game, R.id.gf_revelBtn);
        click(game, R.id.gf_skipBtn);
        assertEquals(6, pref(AppManager.QUE_NUM));
        assertEquals(0, pref(AppManager.SKIP_NUM));
        assertEquals("7", text(game, R.id.gf_quenum));
        assertEquals(AppManager.getQueList().get(6).get("Question"), text(game, R.id.gf_queText));
        assertEquals(4, visibleOptions(game));

        // With SKIP_NUM now 0, a second skip leaves QUE_NUM at 6 and opens SkipShop instead.
        click(game, R.id.gf_skipBtn);
        assertEquals(6, pref(AppManager.QUE_NUM));
        assertTrue(shown(game) instanceof SkipShop);
    }

    @Test
    public void revealHidesTwoThenOneWrongOptionAndOpensTheShopWithNone() {
        // With REVEL_NUM 3, the first reveal hides two wrong options and the second hides the last
        // one, so 3 - 1 - 1 = 1 remains.
        GameActivity game = play(2, 2, 3);
        click(game, R.id.gf_revelBtn);
        assertEquals(2, visibleOptions(game));
        assertEquals(2, pref(AppManager.REVEL_NUM));
        click(game, R.id.gf_revelBtn);
        assertEquals(1, visibleOptions(game));
        assertEquals(View.VISIBLE, option(game, true).getVisibility());
        click(game, R.id.gf_revelBtn); // a third on the same question changes nothing
        assertEquals(1, pref(AppManager.REVEL_NUM));
        assertEquals("1", text(game, R.id.gf_revelBtn));

        // A new game with no reveals left opens RevelShop on a reveal.
        game = play(2, 2, 0);
        click(game, R.id.gf_revelBtn);
        assertTrue(shown(game) instanceof RevelShop);
    }

    @Test
    public void rewardedVideoGivesTwoRevealsOrSaysNoneIsAvailable() throws Exception {
        // One reveal plus two from the video gives 3; the preloaded stub ad is displayed and
        // hidden at once.
        GameActivity game = play(0, 2, 1);
        click(game, R.id.gf_videoBtn);
        assertEquals(3, pref(AppManager.REVEL_NUM));
        assertEquals("3", text(game, R.id.gf_revelBtn));

        // The field is replaced through reflection with an interstitial that was never preloaded,
        // so in the stub isAdReadyToDisplay gives false.
        Field incent = GameActivity.class.getDeclaredField("myIncent");
        incent.setAccessible(true);
        incent.set(game, AppLovinIncentivizedInterstitial.create(game)); // nothing preloaded
        click(game, R.id.gf_videoBtn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No ads is currently available.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Without an ad no reward is given, so the count stays at 3.
        assertEquals(3, pref(AppManager.REVEL_NUM));
    }

    @Test
    public void shareSendsTheQuestionImageToAnInstalledAppOrOpensItsStorePage() {
        // Registers a Facebook package with a launcher activity so the game treats it as
        // installed; Instagram and Twitter stay uninstalled.
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        pm.installPackage(facebook);
        ComponentName main = new ComponentName("com.facebook.katana", "com.facebook.katana.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        GameActivity game = play(0, 2, 2);

        click(game, R.id.gf_fbBtn);
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        // The share writes share.png to external storage and sends it as a file Uri; a non-zero
        // length shows an image was written.
        File image = new File(Environment.getExternalStorageDirectory(), "share.png");
        assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(image.length() > 0);

        click(game, R.id.gf_inBtn);
        assertEquals(Uri.parse("market://details?id=com.instagram.android"), shadowOf(game).getNextStartedActivity().getData());
        click(game, R.id.gf_twBtn);
        assertEquals(Uri.parse("market://details?id=com.twitter.android"), shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void backButtonAndDeviceBackOpenHome() {
        GameActivity game = play(0, 2, 2);
        click(game, R.id.gf_backBtn);
        // Both the on-screen back button and device back start HomeActivity and finish the game.
        assertEquals(HomeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());

        game = play(0, 2, 2);
        game.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void lastQuestionCompletesTheGameAndOkStartsANewOne() {
        // The last index of the list, with no skips or reveals and SKIP_COUNT 5, so the reset to
        // new-game values is visible.
        GameActivity game = play(AppManager.getQueList().size() - 1, 0, 0);
        AppManager.setIntAppPreference(ctx, AppManager.SKIP_COUNT, 5);
        option(game, true).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("congratulation! You have finished the game.\n Press Ok to restart the game.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // idle lets the OK click's work run before the preferences are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // OK restores the same values HomeActivity writes on a first start, then returns home.
        assertEquals(0, pref(AppManager.QUE_NUM));
        assertEquals(2, pref(AppManager.SKIP_NUM));
        assertEquals(0, pref(AppManager.SKIP_COUNT));
        assertEquals(2, pref(AppManager.REVEL_NUM));
        assertEquals(HomeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void bannerLoadsARequest() {
        play(0, 2, 2);
        // The AdView stub logs under this tag when loadAd is called.
        assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
    }

    @Test
    public void continueAfterTheTenthQuestionShowsTheLevelScreenThenTheNextQuestion() {
        // Index 9 is the tenth question, and its right answer advances QUE_NUM to 10.
        GameActivity game = play(9, 2, 2);
        option(game, true).performClick();
        // Idling attaches the answer fragment before its Continue button is clicked.
        shown(game);
        click(game, R.id.sol_continueBtn);
        // At QUE_NUM 10, Continue is expected to bring up the level screen, and 10 / 10 gives
        // Level 1.
        assertTrue(shown(game) instanceof LevelCompleteFregment);
        assertEquals("Level 1 Completed", text(game, R.id.lc_levelText));

        click(game, R.id.lc_continueBtn);
        // The level screen's Continue removes it, and the game then shows index 10 as question
        // "11" in Level 2.
        assertNull(shown(game));
        assertEquals("11", text(game, R.id.gf_quenum));
        assertEquals("Level 2", text(game, R.id.gf_levelname));
        assertEquals(AppManager.getQueList().get(10).get("Question"), text(game, R.id.gf_queText));
    }

    @Test
    public void continueOnAnotherQuestionClosesAndMoreGamesShowsChartboost() {
        // Index 3 advances to 4, which is not a level boundary, so Continue just closes the answer
        // screen.
        GameActivity game = play(3, 2, 2);
        option(game, true).performClick();
        shown(game);
        click(game, R.id.sol_moreGameBtn);
        // The test expects log lines under the chartboost_GA tag once More Games is pressed.
        assertFalse(ShadowLog.getLogsForTag("chartboost_GA").isEmpty());
        click(game, R.id.sol_continueBtn);
        assertNull(shown(game));
    }
}
