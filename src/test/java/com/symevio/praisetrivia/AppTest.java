/*
 * Shared base for the Robolectric tests: helpers that start the app the way a user would and read
 * its state. play opens the home screen, writes the wanted progress, clicks Play and builds
 * GameActivity from the intent that click recorded. The other helpers read integer preferences,
 * find option buttons by whether they show the current answer, click views, and let the main
 * looper run queued work such as fragment transactions.
 */
package com.symevio.praisetrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as it joins itself: the home screen first, the game from its Play button. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The four option buttons of the game layout, in the order option searches them.
     */
    static final int[] OPTIONS = {R.id.gf_opt1Btn, R.id.gf_opt2Btn, R.id.gf_opt3Btn, R.id.gf_opt4Btn};

    Context ctx;

    @Before
    public void setUpContext() {
        // All preference reads and writes in the tests go through this application context.
        ctx = RuntimeEnvironment.getApplication();
    }

    HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens the game from the home screen with this saved progress. */
    GameActivity play(int queNum, int skips, int revels) {
        HomeActivity home = startHome();
        // Progress is written after startHome, so the first-start defaults written in
        // HomeActivity.onCreate cannot replace it.
        AppManager.setIntAppPreference(ctx, AppManager.QUE_NUM, queNum);
        AppManager.setIntAppPreference(ctx, AppManager.SKIP_NUM, skips);
        AppManager.setIntAppPreference(ctx, AppManager.REVEL_NUM, revels);
        home.findViewById(R.id.home_playBtn).performClick();
        // Under Robolectric the click only records the intent; it is taken here and built into a
        // live GameActivity.
        Intent started = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(GameActivity.class, started).setup().get();
    }

    int pref(String key) {
        return AppManager.getIntAppPreference(ctx, key);
    }

    String answer() {
        // QUE_NUM is read at call time, so once a right answer has advanced progress this names
        // the next question's answer.
        return AppManager.getQueList().get(pref(AppManager.QUE_NUM)).get("Answer");
    }

    /** The visible option button showing the answer (right true) or the first one that does not. */
    Button option(Activity game, boolean right) {
        for (int id : OPTIONS) {
            Button b = (Button) game.findViewById(id);
            // With right false this is the first visible button whose text differs from the
            // answer; hidden buttons are skipped, so an option removed by a reveal is never
            // picked.
            if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals(answer()) == right) return b;
        }
        // Reached when no visible button fits, for example asking for a wrong option after every
        // wrong one has been hidden.
        throw new AssertionError("no such option");
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The fragment shown over the game, once pending transactions have run. */
    Fragment shown(Activity game) {
        idle();
        // Gives null when no fragment sits in the game's ga_contener container.
        return game.getFragmentManager().findFragmentById(R.id.ga_contener);
    }

    static void idle() {
        // Runs every task queued on the main looper, such as committed fragment transactions and
        // posted work from clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
