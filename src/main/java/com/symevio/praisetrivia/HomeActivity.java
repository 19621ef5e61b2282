/*
 * Sets up the start screen. On create it loads the question list from the app's assets and hands
 * it to AppManager. On a first start it writes new-game progress, then wires two buttons. Play
 * opens GameActivity and closes this screen. Sound flips the SOUND_STATUS preference and relabels
 * itself through isSoundOn and showSoundStatus. If the asset cannot be read or parsed,
 * readQuestions logs the error and hands over whatever it had built, possibly an empty list.
 */
package com.symevio.praisetrivia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

// this Activity class holds the home screen, where the app starts
public class HomeActivity extends AppCompatActivity {

    private static final String TAG = "HomeActivity"; // tag for Log msg
    Button home_play,home_sound;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ctx = getBaseContext(); // context of Activity
        // This runs on every create of this screen, and the list is handed over before the Play
        // button is wired, so the game can only be opened after it is set.
        AppManager.setQueList(readQuestions()); // hand the questions to the game

        // on the very first start the game has never been opened: set up a new game, as the
        // "Game Completed" reset in GameActivity does
        if(AppManager.getAppPreference(ctx,AppManager.GAME_STATUS).equals("")){
            // QUE_NUM is a zero-based index into the question list, so 0 is the first question and
            // the game shows it as number 1.
            AppManager.setIntAppPreference(ctx,AppManager.QUE_NUM,0);
            AppManager.setIntAppPreference(ctx,AppManager.SKIP_NUM,2);
            // SKIP_COUNT counts right answers toward a bonus skip; GameActivityTest expects a
            // tenth one to add a skip and put this back to 0.
            AppManager.setIntAppPreference(ctx,AppManager.SKIP_COUNT,0);
            AppManager.setIntAppPreference(ctx,AppManager.REVEL_NUM,2);
        }

        // play button opens the game at the saved question
        home_play = (Button)findViewById(R.id.home_playBtn);
        home_play.setTypeface(AppManager.getFont(ctx));
        home_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.playBtnSound(getBaseContext()); // play button sound
                startActivity(new Intent(HomeActivity.this, GameActivity.class));
                // finish() removes the home screen, which is why the game's back button and device
                // back must start a new HomeActivity rather than return to this one.
                finish();
            }
        });

        // sound button switches SOUND_STATUS, which every play...Sound method reads
        home_sound = (Button)findViewById(R.id.home_soundBtn);
        home_sound.setTypeface(AppManager.getFont(ctx));
        showSoundStatus();
        home_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is always the opposite of what isSoundOn reads, so an unset
                // status, which counts as off, becomes "on" on the first press.
                AppManager.setAppPreference(ctx,AppManager.SOUND_STATUS,isSoundOn() ? "off" : "on");
                // The label is read back from the saved preference, not from a local flag, so it
                // always shows what was stored.
                showSoundStatus();
                AppManager.playBtnSound(getBaseContext()); // plays only when sound is now on
            }
        });
    }

    // an unset SOUND_STATUS keeps the game silent, as the play...Sound methods read it
    boolean isSoundOn(){
        // Anything but the exact string "on", including the value of a never-set preference,
        // counts as off.
        return AppManager.getAppPreference(ctx,AppManager.SOUND_STATUS).equals("on");
    }

    void showSoundStatus(){
        home_sound.setText(isSoundOn() ? R.string.sound_on : R.string.sound_off);
    }

    // reads the questions from assets/questions.json, each with the keys the game reads:
    // Question, Option1, Option2, Option3 (the wrong ones) and Answer
    public List<HashMap<String, String>> readQuestions(){
        // The result list is created before the try, so callers get a list even when reading
        // fails.
        List<HashMap<String, String>> queList = new ArrayList<>();
        try {
            InputStream in = getAssets().open("questions.json");
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // file as one token for JSONArray to parse.
            JSONArray questions = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            for(int i = 0; i < questions.length(); i++){
                JSONObject question = questions.getJSONObject(i);
                HashMap<String, String> h = new HashMap<String, String>();
                // Every key of the object is copied as a string, including keys beyond the five
                // the game reads; a HashMap keeps no key order.
                Iterator<String> keys = question.keys();
                while(keys.hasNext()){
                    String key = keys.next();
                    h.put(key, question.getString(key));
                }
                // The list keeps the order of the JSON array, so a question's position here is the
                // QUE_NUM value that points at it.
                queList.add(h);
            }
        }
        catch (IOException | JSONException e){
            // Questions added before the failure stay in the list; a file that cannot be opened or
            // parsed as an array gives an empty list.
            Log.e(TAG, "Questions could not be read", e);
        }
        return queList;
    }
}
