/*
 * Shows one trivia question at a time, using the stored QUE_NUM preference as an index into the
 * list from AppManager.getQueList(). onCreateView wires every button and then calls setQue, which
 * shuffles three options and the answer onto four buttons. checkAnswer either advances QUE_NUM and
 * swaps in RightAnswerFregment, or reshuffles the same question. Skip and reveal spend counters
 * kept in AppManager preferences; revelAns hides wrong options, limited per question by
 * revelLocalCounter and flagMax.
 */
package com.symevio.praisetrivia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MainGameFregment extends Fragment {

	Context ctx;
	Button game_back, game_opt1, game_opt2, game_opt3, game_opt4, game_skip,
			game_revel,game_videoBtn,game_fbBtn,game_instaBtn,game_tweetbtn;
	TextView queText;

	TextView leveltext;
	TextView queNum;

	/**
	 * Number of wrong options the next revelAns call hides: 2 for the first reveal on a question
	 * and 1 for the second, so two reveals hide all three wrong options (2 + 1 = 3); reset to 2
	 * after a correct answer.
	 */
	int flagMax=2;
	/**
	 * Reveals still allowed on the current question; it starts at 2 and is reset to 2 after a
	 * correct answer.
	 */
	int revelLocalCounter=2;
	/**
	 * Each map holds "Question", "Option1" to "Option3" and "Answer", indexed by the zero-based
	 * QUE_NUM.
	 */
	List<HashMap<String, String>> mgf_queList = new ArrayList<HashMap<String, String>>();

	public MainGameFregment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ctx = getActivity().getBaseContext();
		mgf_queList = AppManager.getQueList();

		View mgfView = inflater.inflate(R.layout.fragment_main_game_fregment,
				container, false);
		AppManager.setAppPreference(getActivity(), AppManager.GAME_STATUS,
				"game_back");
		AppManager.gameStatus = "backgame";
		leveltext = (TextView) mgfView.findViewById(R.id.gf_levelname);
		leveltext.setTypeface(AppManager.getFont(ctx));

		queNum = (TextView) mgfView.findViewById(R.id.gf_quenum);
		queNum.setTypeface(AppManager.getFont(ctx));

		queText = (TextView) mgfView.findViewById(R.id.gf_queText);
		queText.setTypeface(AppManager.getFont(ctx));

		// The shown number is one-based: QUE_NUM 0 displays "1".
		queNum.setText(""+(AppManager.getIntAppPreference(ctx,
				AppManager.QUE_NUM) + 1));
		// Levels span 30 questions: QUE_NUM 0 to 29 shows Level 1, and 30 shows Level 2 (30/30 +
		// 1).
		leveltext.setText("Level "+((AppManager.getIntAppPreference(ctx,
				AppManager.QUE_NUM)/30)+1));

		game_back = (Button) mgfView.findViewById(R.id.gf_backBtn);
		game_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFreg();
				AppManager
						.playBtnSound(getActivity().getBaseContext());
				showHomePage();

			}
		});


		game_skip = (Button) mgfView.findViewById(R.id.gf_skipBtn);
		game_skip.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		game_skip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager
						.playBtnSound(getActivity().getBaseContext());
				// a skip is spent, and only while one is left
				if(AppManager.getIntAppPreference(ctx, AppManager.SKIP_NUM) > 0){
				// A skip advances QUE_NUM and spends one SKIP_NUM, then a new MainGameFregment
				// replaces the container so its onCreateView reads the new index; with no skips
				// left the click only plays the sound.
				AppManager.setIntAppPreference(ctx, AppManager.QUE_NUM,
						AppManager.getIntAppPreference(ctx, AppManager.QUE_NUM) + 1);
				AppManager.setIntAppPreference(ctx, AppManager.SKIP_NUM,
						AppManager.getIntAppPreference(ctx, AppManager.SKIP_NUM) - 1);

				Fragment gamefreg = new MainGameFregment();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.ga_contener, gamefreg).commit();
				closeFreg();
				}
			}
		});

		game_revel = (Button) mgfView.findViewById(R.id.gf_revelBtn);
		game_revel.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		game_revel.setText("" + AppManager.getIntAppPreference(getActivity().getBaseContext(), AppManager.REVEL_NUM));
		game_revel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the per-question counter and the stored REVEL_NUM must be positive. With
				// counter 2, flagMax stays 2 and two wrong options hide; with counter 1, flagMax
				// becomes 1 and the last one hides; a third click changes nothing.
				if(revelLocalCounter>0 && AppManager.getIntAppPreference(ctx, AppManager.REVEL_NUM)>0){
				if(revelLocalCounter==1){
					flagMax=1;
				}
				revelLocalCounter--;
					// REVEL_NUM is decremented before revelAns runs, which is why revelAns accepts
					// 0.
					AppManager.setIntAppPreference(ctx, AppManager.REVEL_NUM,
							AppManager.getIntAppPreference(ctx, AppManager.REVEL_NUM)-1);
					game_revel.setText("" + AppManager.getIntAppPreference(getActivity().getBaseContext(), AppManager.REVEL_NUM));
					revelAns();
				}
				AppManager
						.playBtnSound(getActivity().getBaseContext());
			}
		});

		// The video and the next two share buttons only play the click sound; the tweet button
		// also shares a screenshot.
		game_videoBtn = (Button) mgfView.findViewById(R.id.gf_videoBtn);
		game_videoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager
						.playBtnSound(getActivity().getBaseContext());
			}
		});

		game_fbBtn = (Button) mgfView.findViewById(R.id.gf_fbBtn);
		game_fbBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager
						.playBtnSound(getActivity().getBaseContext());
			}
		});

		game_instaBtn = (Button) mgfView.findViewById(R.id.gf_inBtn);
		game_instaBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager
						.playBtnSound(getActivity().getBaseContext());
			}
		});

		game_tweetbtn = (Button) mgfView.findViewById(R.id.gf_twBtn);
		game_tweetbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager
						.playBtnSound(getActivity().getBaseContext());
                twitterSharing();
			}
		});

		game_opt1 = (Button) mgfView.findViewById(R.id.gf_opt1Btn);
		game_opt1.setTypeface(AppManager.getFont(ctx));
		game_opt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's shown text is passed in, so checkAnswer matches by string, not by
				// which button was pressed.
				checkAnswer(game_opt1.getText().toString());
			}
		});

		game_opt2 = (Button) mgfView.findViewById(R.id.gf_opt2Btn);
		game_opt2.setTypeface(AppManager.getFont(ctx));
		game_opt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAnswer(game_opt2.getText().toString());
			}
		});

		game_opt3 = (Button) mgfView.findViewById(R.id.gf_opt3Btn);
		game_opt3.setTypeface(AppManager.getFont(ctx));
		game_opt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAnswer(game_opt3.getText().toString());
			}
		});

		game_opt4 = (Button) mgfView.findViewById(R.id.gf_opt4Btn);
		game_opt4.setTypeface(AppManager.getFont(ctx));
		game_opt4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAnswer(game_opt4.getText().toString());
			}
		});

		// The skip label shows the stored skip count.
		game_skip.setText("" + AppManager.getIntAppPreference(ctx, AppManager.SKIP_NUM));
		// setQue runs only after all four option buttons are found, because it writes into them.
		setQue();

		return mgfView;
	}

	public void setQue() {
		// past the last question the home screen opens; the game screen then completes the game
		if (AppManager.getIntAppPreference(ctx, AppManager.QUE_NUM) == mgf_queList.size()) {
			showHomePage();
			return;
		}
		HashMap<String, String> h = mgf_queList.get(AppManager.getIntAppPreference(ctx,
				AppManager.QUE_NUM));

		queText.setText(h.get("Question"));

		List<String> ansList = new ArrayList<String>();
		ansList.add(h.get("Option1"));
		ansList.add(h.get("Option2"));
		ansList.add(h.get("Option3"));
		// The answer is added last, at index 3; the shuffle below decides which button gets it.
		ansList.add(h.get("Answer"));

		Random rangen = new Random();

		// pick four distinct indices so the options appear in random order
		int a, b, c, d;
		// Each later index is redrawn until it differs from the earlier ones; for example a=2,
		// b=0, c=3 leaves only 1 for d.
		a = rangen.nextInt(4);

		do {
			b = rangen.nextInt(4);
		} while (b == a);

		do {
			c = rangen.nextInt(4);
		} while (c == a || c == b);

		do {
			d = rangen.nextInt(4);
		} while (d == c || d == b || d == a);

		game_opt1.setText(ansList.get(a));
		game_opt2.setText(ansList.get(b));
		game_opt3.setText(ansList.get(c));
		game_opt4.setText(ansList.get(d));
	}

	public void checkAnswer(String selectedAns) {

		// The current QUE_NUM is read before it is incremented; the "" + turns a null answer into
		// the text "null".
		if (selectedAns.equals(""
				+ mgf_queList.get(
						AppManager.getIntAppPreference(ctx,
								AppManager.QUE_NUM)).get("Answer"))) {

			// Computed before the increment, so this is the number already shown.
			queNum.setText(""+ (AppManager.getIntAppPreference(ctx,
					AppManager.QUE_NUM) + 1));
			// Reveal limits are reset for the next question.
			revelLocalCounter=2;
			flagMax=2;
			AppManager
					.playQueWinSound(getActivity().getBaseContext());
			game_skip.setText("");
			leveltext.setText("Level " + ((AppManager.getIntAppPreference(
					ctx, AppManager.QUE_NUM)/30)+1));

			Log.e("ChackAns", selectedAns
					+ " matched "
					+ mgf_queList.get(
							AppManager.getIntAppPreference(
									ctx, AppManager.QUE_NUM))
							.get("Answer"));

			AppManager.setIntAppPreference(ctx, AppManager.QUE_NUM,
					AppManager.getIntAppPreference(ctx, AppManager.QUE_NUM) + 1);

			// SKIP_COUNT counts correct answers: every fifth one grants a skip and resets the
			// count, so going from 4 to 5 adds one to SKIP_NUM and sets SKIP_COUNT back to 0.
			AppManager.setIntAppPreference(ctx, AppManager.SKIP_COUNT,AppManager.getIntAppPreference(ctx,
					AppManager.SKIP_COUNT)+1);

			if(AppManager.getIntAppPreference(ctx,
					AppManager.SKIP_COUNT)==5){
				AppManager.setIntAppPreference(ctx, AppManager.SKIP_NUM,AppManager.getIntAppPreference(ctx,
						AppManager.SKIP_NUM)+1);
				AppManager.setIntAppPreference(ctx, AppManager.SKIP_COUNT,0);
			}

			game_skip.setText("" + AppManager.getIntAppPreference(ctx, AppManager.SKIP_NUM));

			// RightAnswerFregment replaces the container, and this fragment is then removed.
			Fragment gamefreg = new RightAnswerFregment();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.ga_contener, gamefreg).commit();
			closeFreg();
		} else {
			AppManager
					.playLostSound(getActivity().getBaseContext());
			// the options are reshuffled, so as many wrong ones as reveals hid are hidden again,
			// and the answer stays shown
			int hiddenOptions = 0;
			// Counts the options hidden by reveals before the reshuffle; after one reveal this is
			// 2.
			for (Button option : new Button[]{game_opt1, game_opt2, game_opt3, game_opt4}) if (option.getVisibility() != View.VISIBLE) hiddenOptions++;
			// Kept so that the next reveal click still hides as many options as it would have
			// before the wrong answer.
			int nextFlagMax = flagMax;
			// All options are shown, reshuffled, then revelAns hides hiddenOptions wrong ones;
			// with none hidden, flagMax is 0 and revelAns does nothing.
			setButtonVisiblility();
			setQue();
			flagMax = hiddenOptions;
			revelAns();
			flagMax = nextFlagMax;
		}
	}

	/**
	 * Removes this fragment through the activity's fragment manager; callers commit their
	 * replacement first.
	 */
	public void closeFreg() {
		getActivity().getFragmentManager().beginTransaction().remove(this)
				.commit();
		System.gc();
	}

	/**
	 * Finishing the host activity keeps Back from returning to the game.
	 */
	public void showHomePage() {
		Intent i = new Intent(getActivity(), HomeActivity.class);
		startActivity(i);
		getActivity().finish();
	}

	public void revelAns() {
		// Read from the current QUE_NUM, so this must run while setQue's question is on screen.
		String Ans=mgf_queList.get(AppManager.getIntAppPreference(ctx,
				AppManager.QUE_NUM)).get("Answer");

		// the reveal is counted off before this runs, so spending the last one leaves 0
		if(AppManager.getIntAppPreference(getActivity().getBaseContext(), AppManager.REVEL_NUM)>=0 && flagMax!=0){
			// Each pass hides the first visible button whose text is not the answer and restarts
			// at button 1, so hiding goes in button order from 1 to 4.
			while (flagMax>0)
			{
				if (!game_opt1.getText().equals(Ans) && game_opt1.getVisibility() == View.VISIBLE)
				{
					game_opt1.setVisibility(View.INVISIBLE);
					flagMax--;
					continue;
				}
				else if (!game_opt2.getText().equals(Ans) && game_opt2.getVisibility() == View.VISIBLE)
				{
					game_opt2.setVisibility(View.INVISIBLE);
					flagMax--;
					continue;
				}
				else if (!game_opt3.getText().equals(Ans) && game_opt3.getVisibility() == View.VISIBLE)
				{
					game_opt3.setVisibility(View.INVISIBLE);
					flagMax--;
					continue;
				}
				else if (!game_opt4.getText().equals(Ans) && game_opt4.getVisibility() == View.VISIBLE)
				{
					game_opt4.setVisibility(View.INVISIBLE);
					flagMax--;
					continue;
				}
			}
		}
	}

	public void setButtonVisiblility(){
		// Makes all four options visible again before a reshuffle.
		game_opt4.setVisibility(View.VISIBLE);
		game_opt3.setVisibility(View.VISIBLE);
		game_opt2.setVisibility(View.VISIBLE);
		game_opt1.setVisibility(View.VISIBLE);
	}

	public void onBackPressed() {
		// android.app.Fragment has no onBackPressed callback, so this runs only when code calls
		// it.
		getActivity().onBackPressed();
	}

	public void twitterSharing(){

		Bitmap bitmap=takeScreenshot();
		// Crops the screenshot starting at the width of the first share button and twice the level
		// label's height, as wide as the question text and as tall as the fourth share button's
		// bottom. It is then scaled to 400x400 and handed to AppManager.shareIntent with the
		// package from the twitter_package_name resource.
		bitmap = Bitmap.createBitmap(bitmap,game_fbBtn.getWidth(),leveltext.getHeight()*2,
				queText.getWidth(),game_instaBtn.getBottom());
		bitmap= Bitmap.createScaledBitmap(bitmap, 400, 400, true);
		AppManager.shareIntent(getActivity().getBaseContext(), getString(R.string.twitter_package_name), bitmap);
	}

	/*needed for share screen shot*/
	public Bitmap takeScreenshot()
	{
		View rootView = getActivity().findViewById(android.R.id.content).getRootView();
		// The drawing cache is turned on so getDrawingCache returns a bitmap of what the root view
		// draws.
		rootView.setDrawingCacheEnabled(true);
		return rootView.getDrawingCache();
	}

}
