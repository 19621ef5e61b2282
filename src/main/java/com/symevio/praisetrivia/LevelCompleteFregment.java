/*
 * A fragment laid over the game that names the level just finished from the saved QUE_NUM and
 * removes itself when Continue is pressed.
 */
package com.symevio.praisetrivia;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

// shown over the game after every tenth question
public class LevelCompleteFregment extends Fragment {
	TextView levelText;
	Button contiBtn;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View lc_View = inflater.inflate(R.layout.fragment_level_complete, container, false);

		// ten questions a level: QUE_NUM is the next question, so QUE_NUM 10 has finished Level 1
		levelText = (TextView) lc_View.findViewById(R.id.lc_levelText);
		levelText.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		// QUE_NUM is read when the view is built, after it has already advanced; integer division
		// drops the remainder, so 20 gives "Level 2 Completed", and 15 would also read Level 1.
		levelText.setText("Level " + (AppManager.getIntAppPreference(getActivity().getBaseContext(), AppManager.QUE_NUM) / 10) + " Completed");

		contiBtn = (Button) lc_View.findViewById(R.id.lc_continueBtn);
		contiBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppManager.playBtnSound(getActivity().getBaseContext());
				// The sound plays before the fragment is removed, while getActivity() still
				// returns the game.
				closeFreg();
			}
		});

		return lc_View;
	}

	public void closeFreg() {

		// commit() runs the removal later on the main thread, which is why the tests idle the
		// looper before checking that no fragment is shown.
		this.getActivity().getFragmentManager().beginTransaction().remove(this).commit();
		System.gc();
	}
}
