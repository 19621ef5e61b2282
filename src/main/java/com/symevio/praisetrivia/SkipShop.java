/*
 * Sells skip packs through in-app billing and grants a free skip for sharing. The helper is
 * created and set up each time the view is built. A tile click starts the purchase flow, and on
 * success the SKU is recorded in AppManager and its count is added to the stored preferences. The
 * inventory is then queried so that the purchase for the recorded SKU is consumed and can be
 * bought again. Billing results come back through onActivityResult, which offers them to the
 * helper first, and onDestroy disposes of the helper.
 */
package com.symevio.praisetrivia;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevio.inappbilling.util.IabHelper;
import com.symevio.inappbilling.util.IabResult;
import com.symevio.inappbilling.util.Inventory;
import com.symevio.inappbilling.util.Purchase;

public class SkipShop extends Fragment {
	private static final String TAG = "SkipShop";
	AppManager ga = new AppManager();
	/**
	 * Created anew by initHelper on every onCreateView and set to null in onDestroy; all billing
	 * calls go through it.
	 */
	IabHelper mHelper;
	RelativeLayout skip_1Btn, skip_2Btn, skip_3Btn, skip_4Btn, skip_fbshare;
	TextView _t20, _t3, _t9, _t60, _tp3, _tp9, _tp20, _tp60;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View skipView = inflater.inflate(R.layout.fragment_skip_shop, container, false);
		initHelper();

		Button cancel = (Button) skipView.findViewById(R.id.skip_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeFreg();

			}
		});
		TextView title = (TextView) skipView.findViewById(R.id.sshop_title);
		title.setTypeface(AppManager.getFont(getActivity().getBaseContext()));

		// Every title, price and count label gets the same app font.
		_t20 = (TextView) skipView.findViewById(R.id.st20);
		_t20.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_t3 = (TextView) skipView.findViewById(R.id.st3);
		_t3.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_t9 = (TextView) skipView.findViewById(R.id.st9);
		_t9.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_t60 = (TextView) skipView.findViewById(R.id.st60);
		_t60.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_tp3 = (TextView) skipView.findViewById(R.id.stp3);
		_tp3.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_tp9 = (TextView) skipView.findViewById(R.id.stp9);
		_tp9.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_tp20 = (TextView) skipView.findViewById(R.id.stp20);
		_tp20.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_tp60 = (TextView) skipView.findViewById(R.id.stp60);
		_tp60.setTypeface(AppManager.getFont(getActivity().getBaseContext()));

		// Each tile starts the purchase flow for one fixed SKU; how much a SKU grants is looked up
		// later in AppManager.skuwithValue, not here.
		skip_1Btn = (RelativeLayout) skipView.findViewById(R.id.skip_3_Btn);
		skip_1Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppManager.playBtnSound(getActivity().getBaseContext());
				startPurchase("com.symevio.praisetrivia.skip_0.99");

			}
		});
		skip_2Btn = (RelativeLayout) skipView.findViewById(R.id.skip_9_Btn);
		skip_2Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppManager.playBtnSound(getActivity().getBaseContext());
				startPurchase("com.symevio.praisetrivia.skip_1.99");

			}
		});
		skip_3Btn = (RelativeLayout) skipView.findViewById(R.id.skip_20_Btn);
		skip_3Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppManager.playBtnSound(getActivity().getBaseContext());
				startPurchase("com.symevio.praisetrivia.skip_4.99");

			}
		});
		skip_4Btn = (RelativeLayout) skipView.findViewById(R.id.skip_60_Btn);
		skip_4Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppManager.playBtnSound(getActivity().getBaseContext());
				startPurchase("com.symevio.praisetrivia.skip_9.99");

			}
		});
		skip_fbshare = (RelativeLayout) skipView.findViewById(R.id.skip_fb_Btn);
		skip_fbshare.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AppManager.playBtnSound(getActivity().getBaseContext());
				shareOnFb();

			}
		});

		return skipView;
	}

	public void initHelper() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);
		// Setup reports back asynchronously and the listener only logs the result, so nothing here
		// waits for it before a tile can start a purchase.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					Log.e(TAG, "In-app Billing setup failed: " + result);
				} else {
					Log.e(TAG, "In-app Billing is set up OK");

				}
				Log.e(TAG, "" + result);
			}
		});
	}

	/**
	 * flagEndAsync clears the helper's in-progress marker first, so a new flow can start even if
	 * an earlier asynchronous operation never reported back. The outcome arrives through
	 * mPurchaseFinishedListener once the helper handles request code 10001.
	 */
	public void startPurchase(String val) {
		if (mHelper != null) {
			mHelper.flagEndAsync();
		}
		mHelper.launchPurchaseFlow(getActivity(), val, 10001, mPurchaseFinishedListener, "mypurchasetoken");
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// A failed result returns without crediting anything.
			if (result.isFailure()) {
				return;
			} else if (result.isSuccess()) {
				// credit the purchase to the user, then consume it
				AppManager.setItemSku(purchase.getSku());
				consumeItemUser(purchase.getSku());
				// Consumption starts only after crediting, through an inventory query, so the
				// credit does not depend on the consume call succeeding.
				consumeItem();

			}
		}
	};
	/**
	 * Looks up the purchase for the SKU saved by AppManager.setItemSku, so that value must be set
	 * before consumeItem is called, as the purchase listener does. A failed query leaves the item
	 * unconsumed.
	 */
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			if (!result.isFailure()) {
				mHelper.consumeAsync(inventory.getPurchase(AppManager.getItemSku()), mConsumeFinishedListener);

			}
		}
	};

	public void consumeItem() {
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	/**
	 * Credits by substring of the SKU: "remove" adds to REVEL_NUM, and "skip" or "test" adds to
	 * SKIP_NUM, each by the integer parsed from skuwithValue. If that value is 3 and SKIP_NUM
	 * holds 5, it becomes 8. A SKU matching neither substring adds nothing.
	 */
	public void consumeItemUser(String sku) {

		if (sku.contains("remove")) {
			AppManager.setIntAppPreference(getActivity(), AppManager.REVEL_NUM, AppManager.getIntAppPreference(getActivity(), AppManager.REVEL_NUM)
					+ Integer.parseInt(AppManager.skuwithValue.get(sku).toString()));
		}
		if (sku.contains("skip") || sku.contains("test")) {
			AppManager.setIntAppPreference(getActivity(), AppManager.SKIP_NUM, AppManager.getIntAppPreference(getActivity(), AppManager.SKIP_NUM)
					+ Integer.parseInt(AppManager.skuwithValue.get(sku).toString()));
		}
	}

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Only logs; the credit was already applied before consumption began.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				Log.e("Product consumed", "User can buy it again.");
			}
		}
	};

	/**
	 * The helper takes the results of its own purchase flows; only results it does not handle
	 * reach the request-code branches below.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the helper, so handle it here
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 1001) {
				String purchagedData = data.getStringExtra("INAPP_PURCHASE_DATA");
				Log.e("Purchased data :", purchagedData);

				switch (resultCode) {
					case Activity.RESULT_OK:

						Toast.makeText(getActivity(), "You have bought the item.", Toast.LENGTH_LONG).show();

						break;
				}

			}
			// Matches the request code used by shareOnFb; both outcomes are only logged.
			if (requestCode == 1000) {
				switch (resultCode) {
					case Activity.RESULT_OK:
						Log.e("fb share", "Shared successfully");
						break;
					case Activity.RESULT_CANCELED:
						Log.e("fb share", "Share chancelled");

						break;
				}

			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// dispose ends the helper's link to the billing service before the reference is dropped.
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	/**
	 * Removes this fragment through the activity's fragment manager; with no back stack entry the
	 * fragment is destroyed, so onDestroy then disposes of the helper.
	 */
	public void closeFreg() {

		this.getActivity().getFragmentManager().beginTransaction().remove(this).commit();
		System.gc();
	}

	public void shareOnFb() {
		// The skip is added before the share screen opens, so it is granted on every tap whatever
		// the share's outcome.
		AppManager.setIntAppPreference(getActivity().getBaseContext(), AppManager.SKIP_NUM, AppManager.getIntAppPreference(getActivity().getBaseContext(), AppManager.SKIP_NUM) + 1);

		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.setAction(Intent.ACTION_SEND);
		// setPackage limits the share to one app package, and the chooser's result comes back
		// under request code 1000.
		share.setPackage("com.facebook.katana");
		share.putExtra(android.content.Intent.EXTRA_TEXT, "Its a awesome trivia app " + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
		startActivityForResult(Intent.createChooser(share, "Share via"), 1000);
	}

}
