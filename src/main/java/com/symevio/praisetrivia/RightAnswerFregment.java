/*
 * Shows the answer to the question the player just got right, with its number, both taken from the
 * stored question number. Continue plays a sound, swaps in the level-complete screen when that
 * number is a multiple of ten, and then removes this fragment. The other button plays a sound and
 * asks ga for ads, and a back key also removes the fragment.
 */
package com.symevio.praisetrivia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class RightAnswerFregment extends Fragment implements View.OnKeyListener {
	TextView anstext, ansNum;
	Button contiBtn, moreGameBtn;
	GameActivity ga = new GameActivity();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View ra_View = inflater.inflate(R.layout.fragment_right_answer, container, false);

		anstext = (TextView) ra_View.findViewById(R.id.sol_AnsText);
		anstext.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		// The stored question number counts from 1 while the list index counts from 0, so question
		// 3 reads the "Answer" entry at index 2.
		anstext.setText(AppManager.getQueList().get(AppManager.getIntAppPreference(getActivity().getBaseContext(), AppManager.QUE_NUM) - 1).get("Answer"));

		ansNum = (TextView) ra_View.findViewById(R.id.sol_levelmarker);
		ansNum.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		ansNum.setText("" + AppManager.getIntAppPreference(getActivity().getBaseContext(), AppManager.QUE_NUM));

		contiBtn = (Button) ra_View.findViewById(R.id.sol_continueBtn);
		contiBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppManager.playBtnSound(getActivity().getBaseContext());
				// every tenth question completes a level
				if ( (AppManager.getIntAppPreference(getActivity().getBaseContext(), AppManager.QUE_NUM) % 10 == 0)) {
					// With question number 20, 20 % 10 is 0, so the win sound and level-complete
					// screen follow; with 21 both are skipped.
					AppManager.playLevelWinSound(getActivity().getBaseContext());
					Fragment gamefreg = new LevelCompleteFregment();
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.ga_contener, gamefreg).commit();

				}
				// Runs in both branches, after any replace has already been committed.
				closeFreg();
			}
		});
		moreGameBtn = (Button) ra_View.findViewById(R.id.sol_moreGameBtn);
		moreGameBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ga.showChartBoostAds();

				AppManager.playBtnSound(getActivity().getBaseContext());

			}
		});

		return ra_View;
	}

	public void closeFreg() {

		this.getActivity().getFragmentManager().beginTransaction().remove(this).commit();
		System.gc();
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeFreg();
		}
		// Returning false leaves the key event unconsumed, so other handlers still receive it.
		return false;
	}
}
