package com.symevio.praisetrivia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.symevio.inappbilling.util.IabHelper;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

// this Activity class holds the game screen
public class GameActivity extends AppCompatActivity {

    private static final String TAG = "GameActivity"; // tag for Log msg
    Button game_back,game_skip,game_revel,game_videoBtn,game_fbBtn,game_instaBtn,game_tweetbtn;
    TextView queText,queNum;
    TextView leveltext;
    Button game_opt1,game_opt2,game_opt3,game_opt4;
    IabHelper mHelper;
    LinearLayout que_pan; // used to convert in bitmap of Question and options to share on sosial media

    Context ctx;
    Fragment gamefreg;
    /**
     * This is the number of wrong options the next reveal will hide. It is 2 at the start of each
     * question.
     */
    int flagMax = 2;
    List<HashMap<String, String>> mgf_queList = new ArrayList<>(); // Used to get the Question data

    private AppLovinIncentivizedInterstitial myIncent;
    /**
     * This is the number of reveals still allowed on the current question. It is reset to 2
     * whenever a new question is reached by answer or skip.
     */
    int revelLocalCounter = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_game_fregment);
        // used for in application billing ---------------------------------------------------------------
        AppManager.skuwithValue.put(getResources().getString(R.string.skip_0_99), 3); // key and value
        AppManager.skuwithValue.put(getResources().getString(R.string.skip_1_99), 9);
        AppManager.skuwithValue.put(getResources().getString(R.string.skip_4_99), 20);
        AppManager.skuwithValue.put(getResources().getString(R.string.skip_9_99), 60);


        // The remove SKUs get their own amounts, kept in the same map as the skip packs above.
        AppManager.skuwithValue.put(getResources().getString(R.string.remove_0_99), 4);
        AppManager.skuwithValue.put(getResources().getString(R.string.remove_1_99), 12);
        AppManager.skuwithValue.put(getResources().getString(R.string.remove_4_99), 30);
        AppManager.skuwithValue.put(getResources().getString(R.string.remove_9_99), 80);
        ctx = getBaseContext(); // context of Activity
        mgf_queList = AppManager.getQueList(); // get all the Question saved

        //Code for Applovin RV------------------------------------------------------------------------
        myIncent = AppLovinIncentivizedInterstitial.create(this);
        // This preloads at creation so a rewarded video may be ready the first time the video
        // button is pressed.
        myIncent.preload(null);
        //--------------------------------------------------------------------------------------------
        //code for admob add--------------------------------------------------------------------------
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //--------------------------------------------------------------------------------------------
        que_pan = (LinearLayout)findViewById(R.id.quePan); // used to convert in bitmap of Question and options to share on sosial media
        AppManager.setAppPreference(this,AppManager.GAME_STATUS,"game_back"); // set the game status
        AppManager.gameStatus = "backgame"; // set the game status

        // this code is used to set the level temp according to the number of question or que_Num---------
        leveltext = (TextView)findViewById(R.id.gf_levelname);
        leveltext.setTypeface(AppManager.getFont(ctx));

        queNum = (TextView)findViewById(R.id.gf_quenum);
        queNum.setTypeface(AppManager.getFont(ctx));
        queText = (TextView)findViewById(R.id.gf_queText);
        queText.setTypeface(AppManager.getFont(ctx));
        queNum.setText(""+(AppManager.getIntAppPreference(ctx,AppManager.QUE_NUM)+1)); // get preshent que number
        // There are ten questions per level. QUE_NUM 0 to 9 shows "Level 1" and QUE_NUM 23 shows
        // "Level 3". The question number shown above is QUE_NUM plus one.
        leveltext.setText("Level "+((AppManager.getIntAppPreference(ctx,AppManager.QUE_NUM)/10)+1)); // set level temp according to the number of Que_Num
        //-----------------------------------------------------------------------------------------------

        // code if back button on Game Fregment
        game_back = (Button)findViewById(R.id.gf_backBtn);
        game_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.playBtnSound(getBaseContext()); // play button sound
                showHomePage(); // show home Activity
            }
        });

        // skip button on Game Fregment
        game_skip = (Button)findViewById(R.id.gf_skipBtn);
        game_skip.setTypeface(AppManager.getFont(getBaseContext()));

        game_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if skip on button skip is greater than 0 then we can skip the current question
                if(AppManager.getIntAppPreference(ctx,AppManager.SKIP_NUM) > 0){
                    AppManager.playBtnSound(getBaseContext()); // play button sound
                    // Skipping moves to the next question and spends one skip. SKIP_COUNT is not
                    // touched, so a skipped question does not count toward the bonus skip.
                    AppManager.setIntAppPreference(ctx,AppManager.QUE_NUM,AppManager.getIntAppPreference(ctx,AppManager.QUE_NUM)+1);
                    AppManager.setIntAppPreference(ctx,AppManager.SKIP_NUM,AppManager.getIntAppPreference(ctx,AppManager.SKIP_NUM)-1);
                    game_skip.setText(""+AppManager.getIntAppPreference(ctx,AppManager.SKIP_NUM)); // set skip number
                    // reset reveal state for the next question
                    revelLocalCounter = 2;
                    flagMax = 2;
                    // Options hidden by reveals are shown again before the next question is filled
                    // in.
                    setButtonVisiblility();
                    setQue(); // show next que
                }
                // show skip shop activity
                else{
                    // With no skips left, the skip shop replaces the content of ga_contener
                    // instead.
                    gamefreg = new SkipShop(); // skip shop class
                    FragmentManager fragmentManager = getFragmentManager(); // create FragmentManager
                    fragmentManager.beginTransaction().replace(R.id.ga_contener, gamefreg).commit(); // replace current fragment by skip shop
                }

            }
        });

        game_revel = (Button)findViewById(R.id.gf_revelBtn);
        game_revel.setTypeface(AppManager.getFont(getBaseContext()));
        game_revel.setText(""+AppManager.getIntAppPreference(getBaseContext(),AppManager.REVEL_NUM));
        game_revel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // this code is to reveal the current answer
                // first we have to check either the user have revel or not
                // user can have more than 0 revel
                if(AppManager.getIntAppPreference(getBaseContext(),AppManager.REVEL_NUM) > 0){
                    // revelLocalCounter is used to hold number of revel than can texk for current question
                    if(revelLocalCounter > 0){
                        // if we use the second revel then it should not reveal more than one odption because it will be a complete answer
                        if(revelLocalCounter == 1){
                            // After the first reveal flagMax has already been counted down to 0.
                            // It is set to 1 here so the second reveal hides the one wrong option
                            // still showing, leaving only the answer.
                            flagMax = 1;
                        }
                        revelLocalCounter-- ;
                        // The stored revel count only drops while this question still has a local
                        // reveal left. A third press on the same question changes nothing but
                        // still plays the sound.
                        AppManager.setIntAppPreference(ctx, AppManager.REVEL_NUM, AppManager.getIntAppPreference(ctx,AppManager.REVEL_NUM) - 1);
                        game_revel.setText(""+AppManager.getIntAppPreference(getBaseContext(),AppManager.REVEL_NUM));
                        revelAns(); // reveal current answer
                    }

                }
                // if user dont have any revel then show revel shop
                else{
                    gamefreg = new RevelShop();
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.ga_contener, gamefreg).commit();
                }
                AppManager.playBtnSound(getBaseContext()); // Butoon sound
            }
        });

        game_videoBtn = (Button)findViewById(R.id.gf_videoBtn);
        game_videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.playBtnSound(getBaseContext()); // play button sound
                playRewarded();

            }
        });

// section for social Sharing -----------------------------------------------------------------------
        // facebook share
        game_fbBtn = (Button)findViewById(R.id.gf_fbBtn);
        game_fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.playBtnSound(getBaseContext()); // play button sound
                queSharing("com.facebook.katana");
            }
        });
        // instagram share
        game_instaBtn = (Button)findViewById(R.id.gf_inBtn);
        game_instaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.playBtnSound(getBaseContext()); // play button sound
                queSharing(getString(R.string.instagram_package_name));
            }
        });
        // twitter Share
        game_tweetbtn = (Button)findViewById(R.id.gf_twBtn);
        game_tweetbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.playBtnSound(getBaseContext()); // play button sound
                queSharing(getString(R.string.twitter_package_name));
            }
        });
// section for social Sharing Ends-----------------------------------------------------------------------

        // following code holds four options to select the question
        game_opt1 = (Button)findViewById(R.id.gf_opt1Btn);
        game_opt1.setTypeface(AppManager.getFont(ctx));
        game_opt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(game_opt1.getText().toString()); // check our answer is correct or wring
            }
        });

        game_opt2 = (Button)findViewById(R.id.gf_opt2Btn);
        game_opt2.setTypeface(AppManager.getFont(ctx));
        game_opt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(game_opt2.getText().toString());// check our answer is correct or wring
            }
        });

        game_opt3 = (Button)findViewById(R.id.gf_opt3Btn);
        game_opt3.setTypeface(AppManager.getFont(ctx));
        game_opt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(game_opt3.getText().toString());// check our answer is correct or wring
            }
        });

        game_opt4 = (Button)findViewById(R.id.gf_opt4Btn);
        game_opt4.setTypeface(AppManager.getFont(ctx));
        game_opt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(game_opt4.getText().toString());// check our answer is correct or wring
            }
        });
        //-----------------------------------------------------------------------------------------------
        game_skip.setText(""+AppManager.getIntAppPreference(ctx,AppManager.SKIP_NUM));
        setQue(); // show the current question on the Screen
    }

    public void setQue(){
        // check if we have questions
        // from the properties we have
        if(AppManager.getIntAppPreference(ctx,AppManager.QUE_NUM) == AppManager.queList.size()){
            showGameCompleteMsg("Game Completed","congratulation! You have finished the game.\n Press Ok to restart the game.");
        }
        // get the current question and according fill the options and question number and level tempo
        else{
            HashMap<String,String> h = mgf_queList.get(AppManager.getIntAppPreference(ctx, AppManager.QUE_NUM)); // get present question
            queText.setText(h.get("Question")); // set question
            // number and level of the question now shown, after a right answer or a skip too
            queNum.setText("" +(AppManager.getIntAppPreference(ctx,AppManager.QUE_NUM)+1)); // show question number
            leveltext.setText("Level "+((AppManager.getIntAppPreference(ctx,AppManager.QUE_NUM)/10)+1)); // level tempo

            List<String> ansList = new ArrayList<>(); // list to get all four option
            ansList.add(h.get("Option1"));
            ansList.add(h.get("Option2"));
            ansList.add(h.get("Option3"));
            ansList.add(h.get("Answer"));
            Random rangen = new Random();
            int a = rangen.nextInt(4);
            // a, b, c and d are drawn again until all four differ, so they form a random
            // permutation of 0 to 3. Each text lands on exactly one button, and the answer, held
            // at index 3, can end up on any of them.
            int b;do{b = rangen.nextInt(4);}while(b == a);
            int c;do{c = rangen.nextInt(4);}while((c == a) || (c == b));
            int d;do{d = rangen.nextInt(4);}while((d == c) || (d == b) || (d == a));
            game_opt1.setText(ansList.get(a));
            game_opt2.setText(ansList.get(b));
            game_opt3.setText(ansList.get(c));
            game_opt4.setText(ansList.get(d));
            game_skip.setText(""+AppManager.getIntAppPreference(ctx,AppManager.SKIP_NUM));
            game_revel.setText(""+AppManager.getIntAppPreference(getBaseContext(),AppManager.REVEL_NUM));

        }

    }

    // check if we had selected correct option or not
    public void checkAnswer(String selectedAns){
        try {

            // check our option is correct or not
            if ((selectedAns.equals(""+mgf_queList.get(AppManager.getIntAppPreference(ctx, AppManager.QUE_NUM)).get("Answer")))) {
                Log.e("QueNum",""+AppManager.getIntAppPreference(ctx,AppManager.QUE_NUM));
                // The reveal state is reset before setQue, so the next question starts with two
                // reveals.
                revelLocalCounter = 2;
                flagMax = 2;
                AppManager.playQueWinSound(getBaseContext());
                Log.e("ChackAns", selectedAns+" matched "+mgf_queList.get(AppManager.getIntAppPreference(ctx,AppManager.QUE_NUM)).get("Answer"));
                // code for incresing skip number
                AppManager.setIntAppPreference(ctx, AppManager.QUE_NUM, AppManager.getIntAppPreference(ctx,AppManager.QUE_NUM) + 1);
                AppManager.setIntAppPreference(ctx, AppManager.SKIP_COUNT, AppManager.getIntAppPreference(ctx,AppManager.SKIP_COUNT) + 1);
                Log.e("SkipsCount",""+AppManager.getIntAppPreference(ctx,AppManager.SKIP_COUNT));
                // after every 10 right answer your skip number will incresed
                if((AppManager.getIntAppPreference(ctx, AppManager.SKIP_COUNT)/10) == 1){
                    AppManager.setIntAppPreference(ctx, AppManager.SKIP_NUM, AppManager.getIntAppPreference(ctx,AppManager.SKIP_NUM) + 1);
                    AppManager.setIntAppPreference(ctx, AppManager.SKIP_COUNT,0);
                    Log.e("Skips",""+AppManager.getIntAppPreference(ctx,AppManager.SKIP_NUM));
                }
                game_skip.setText(""+AppManager.getIntAppPreference(ctx,AppManager.SKIP_NUM));

                gamefreg = new RightAnswerFregment(); // show the right answer screen
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.ga_contener, gamefreg).commit();
                // This must run before setQue so options hidden by reveals on the answered
                // question come back for the next one.
                setButtonVisiblility();
                setQue(); // show the next question
            }
            else{
                AppManager.playLostSound(getBaseContext()); // play lost sound
                // the options are reshuffled, so as many wrong ones as reveals hid are hidden
                // again, and the answer stays shown
                int hiddenOptions = 0;
                for(Button option : new Button[]{game_opt1, game_opt2, game_opt3, game_opt4}) if(option.getVisibility() != View.VISIBLE) hiddenOptions++;
                int nextFlagMax = flagMax;
                setButtonVisiblility();
                setQue(); // set the que
                flagMax = hiddenOptions;
                revelAns();
                flagMax = nextFlagMax;
            }

            // This runs after both branches, so the interstitial shows after the third correct
            // answer in each group of ten. It also shows on any wrong answer while the count is
            // still 3.
            if(AppManager.getIntAppPreference(ctx,AppManager.SKIP_COUNT) == 3){
                showApplovinAds();
            }
        }
        catch (IndexOutOfBoundsException e){
            e.printStackTrace();
            showGameCompleteMsg("Game Completed","congratulation! You have finished the game.\n Press Ok to restart the game.");
        }


    }

    // this method shows the home page, when pressed back button
    public void showHomePage(){
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        finish();

    }

// this method reveals the current answer by hiding wrong options -----------------------------------------------------------------
    public void revelAns(){
        String Ans = mgf_queList.get(AppManager.getIntAppPreference(ctx, AppManager.QUE_NUM)).get("Answer");

        if(flagMax != 0){
            // Each pass hides the first visible option, top to bottom, whose text is not the
            // answer, until flagMax wrong options are gone. On a fresh question the first reveal
            // hides two of the three wrong options.
            while(flagMax > 0){
                if((!game_opt1.getText().equals(Ans)) && game_opt1.getVisibility() == View.VISIBLE){
                    game_opt1.setVisibility(View.GONE);
                    flagMax--;
                }
                else if((!game_opt2.getText().equals(Ans)) && game_opt2.getVisibility() == View.VISIBLE){
                    game_opt2.setVisibility(View.GONE);
                    flagMax--;
                }
                else if((!game_opt3.getText().equals(Ans)) && game_opt3.getVisibility() == View.VISIBLE){
                    game_opt3.setVisibility(View.GONE);
                    flagMax--;
                }
                else if((!game_opt4.getText().equals(Ans)) && game_opt4.getVisibility() == View.VISIBLE){
                    game_opt4.setVisibility(View.GONE);
                    flagMax--;
                }
            }

        }
    }
    // this method reveals the current answer by hiding wrong options -----------------------------------------------------------------End

    // this method sets all the four option visible again -----------------------------------------------
    public void setButtonVisiblility(){
        game_opt4.setVisibility(View.VISIBLE);
        game_opt3.setVisibility(View.VISIBLE);
        game_opt2.setVisibility(View.VISIBLE);
        game_opt1.setVisibility(View.VISIBLE);
    }

//chart boost
    @Override
    public void onBackPressed() {
// If an interstitial is on screen, close it.
        if (Chartboost.onBackPressed())
            return;
        else{
            super.onBackPressed();
            showHomePage();
        }


    }

    public void queSharing(String pack){
        Bitmap bitmap = takeScreenshot();
        // The crop takes the panel's width and height, starting at x equal to the panel's left and
        // y equal to half its bottom plus 30. It is then scaled to 400x400, so a bottom of 800
        // starts the crop at y 430. Bitmap.createBitmap throws if the region runs past the
        // screenshot.
        bitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmap, que_pan.getLeft(), que_pan.getBottom()/2+30,que_pan.getWidth(), que_pan.getHeight()),400,400,true);
        AppManager.shareIntent(this, pack, bitmap);
    }

    public Bitmap takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        // The root view's drawing cache holds the whole window as drawn, not just que_pan.
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    // chart boster--------------------------------------------------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();
// Notify Chartboost that the app has been launched.
        Chartboost.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
// Resume any HTML5 web views, if applicable.
        Chartboost.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
// Pause any HTML5 web views, if applicable.
        Chartboost.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
// Notify Chartboost that the app has stopped.
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
// Destroy Chartboost resources and listeners.
        Chartboost.onDestroy(this);
        // mHelper is disposed only if it was set.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    //chartboost add ---------------------------------------------
    public void showChartBoostAds() {
        // The "Default" location is cached and then shown straight away.
        Chartboost.cacheInterstitial("Default");
        Chartboost.showInterstitial("Default");
        Log.e("chartboost_GA","Called");
    }

    //applovin RV for reveal--------------------------------------------------------------------------------------
    public void  playRewarded(){
        if ( myIncent.isAdReadyToDisplay() )
        {
            myIncent.show(this, null, null, new AppLovinAdDisplayListener(){
                        @Override
                        public void adDisplayed(AppLovinAd ad){
                            Log.e("applovinRV", "Ad shown");
                            // Two revels are granted as soon as the video is displayed, not when
                            // it finishes.
                            AppManager.setIntAppPreference(ctx, AppManager.REVEL_NUM, AppManager.getIntAppPreference(ctx, AppManager.REVEL_NUM) + 2);
                            game_revel.setText(""+AppManager.getIntAppPreference(getBaseContext(),AppManager.REVEL_NUM));
                        }

                        @Override
                        public void adHidden(AppLovinAd ad){
                            // The next rewarded video is preloaded when this one closes, so
                            // isAdReadyToDisplay can be true on the next press.
                            myIncent.preload(null);
                            Log.e("applovinRV", "Ad not shown");
                        }
        });
        }
        else
        {
            showAlertMsg("Rewarded Video","No ads is currently available.");
            Log.e("applovinRV","No ad is currently available.");
        }
    }

    // show an AppLovin interstitial, or a Chartboost one if none is ready
    public void showApplovinAds(){
        // Falls back to a Chartboost interstitial when AppLovin has none ready.
        if (AppLovinInterstitialAd.isAdReadyToDisplay(this))
        {
            AppLovinInterstitialAd.show(this);
        }
        else
        {
            showChartBoostAds();
        }

    }

    // Alert msg pop up
    public void showAlertMsg(String title,String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(title+"");

        alertDialogBuilder
                .setMessage(msg+"")
                .setCancelable(false)
                .setNegativeButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void showGameCompleteMsg(String title, String msg){
        // The dialog cannot be cancelled, so Ok is the only way out, and Ok always resets
        // progress.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(title+"");

        alertDialogBuilder
                .setMessage(msg+"")
                .setCancelable(false)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        Intent intent = new Intent(GameActivity.this,HomeActivity.class);
                        startActivity(intent);
                        dialog.cancel();
                        // Progress resets to a new game: first question, two skips, no progress
                        // toward a bonus skip, and two revels.
                        AppManager.setIntAppPreference(getBaseContext(),AppManager.QUE_NUM,0);
                        AppManager.setIntAppPreference(getBaseContext(),AppManager.SKIP_NUM,2);
                        AppManager.setIntAppPreference(getBaseContext(),AppManager.SKIP_COUNT, 0);
                        AppManager.setIntAppPreference(getBaseContext(),AppManager.REVEL_NUM, 2);
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
