/*
 * Checks the home screen as the launcher opens it. It covers which activity the manifest starts
 * and what Play opens. It also checks the new-game values written on a first start and kept
 * afterwards, and the sound toggle. Sound is checked through AppManager.btn_player, which the test
 * clears after registering fake media for the button sound, so ShadowMediaPlayer can prepare and
 * start it.
 */
package com.symevio.praisetrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class HomeActivityTest extends AppTest {

    /** The app's start: the manifest's launcher is the home screen, and Play opens the first question. */
    @Test
    public void launcherOpensHomeAndPlayShowsTheFirstQuestionOfTheFile() {
        // Resolved from the manifest's launcher entry, so this checks which activity the app
        // really starts with.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        click(home, R.id.home_playBtn);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // Play finishes the home screen as it opens the game.
        assertTrue(home.isFinishing());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        // The first entry of questions.json, shown as question "1".
        assertEquals("Who wrote the hymn \"Amazing Grace\"?", text(game, R.id.gf_queText));
        assertEquals("1", text(game, R.id.gf_quenum));
        // The asset is expected to hold 25 questions.
        assertEquals(25, AppManager.getQueList().size());
    }

    @Test
    public void firstStartSetsUpANewGameAndLaterStartsKeepProgress() {
        // A fresh run has no GAME_STATUS, so this start writes the new-game values.
        startHome();
        assertEquals(0, pref(AppManager.QUE_NUM));
        assertEquals(2, pref(AppManager.SKIP_NUM));
        assertEquals(0, pref(AppManager.SKIP_COUNT));
        assertEquals(2, pref(AppManager.REVEL_NUM));

        play(7, 0, 1); // the game has been opened once
        // The game has now been opened, so this start skips the first-start block and keeps the
        // progress play wrote.
        startHome();
        assertEquals(7, pref(AppManager.QUE_NUM));
        assertEquals(0, pref(AppManager.SKIP_NUM));
        assertEquals(1, pref(AppManager.REVEL_NUM));
    }

    @Test
    public void soundButtonTurnsSoundOnAndOff() {
        String uri = "android.resource://" + ctx.getPackageName() + "/" + R.raw.menu_button;
        // ShadowMediaPlayer can only prepare a data source it has media info for; this registers
        // 100 ms for the menu_button raw resource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(100, 0));
        // Cleared so the player checked below is the one this test creates.
        AppManager.btn_player = null;
        HomeActivity home = startHome();
        // An unset SOUND_STATUS reads as off.
        assertEquals("Sound: Off", text(home, R.id.home_soundBtn));

        click(home, R.id.home_soundBtn);
        assertEquals("on", AppManager.getAppPreference(ctx, AppManager.SOUND_STATUS));
        assertEquals("Sound: On", text(home, R.id.home_soundBtn));
        // Kept so later clicks can be compared against this same player.
        MediaPlayer played = AppManager.btn_player;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played).getState());

        click(home, R.id.home_soundBtn);
        assertEquals("off", AppManager.getAppPreference(ctx, AppManager.SOUND_STATUS));
        assertEquals("Sound: Off", text(home, R.id.home_soundBtn));
        // While sound is off, playBtnSound leaves btn_player as it was.
        assertTrue(played == AppManager.btn_player); // no new button sound while off

        click(home, R.id.home_soundBtn);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState()); // the old player is released
    }
}
