/*
 * Sells reveal packs through the IabHelper in-app billing helper and grants one reveal for a
 * share. onCreateView sets fonts and links four pack rows to startPurchase with fixed product IDs,
 * and links a share row to shareOnFb; initHelper starts the helper's setup. A successful purchase
 * saves the SKU in AppManager, credits counters through consumeItemUser, and then consumeItem
 * queries the inventory so that purchase can be consumed. onActivityResult forwards results to the
 * helper, and onDestroy disposes of it.
 */
package com.symevio.praisetrivia;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevio.inappbilling.util.IabHelper;
import com.symevio.inappbilling.util.IabResult;
import com.symevio.inappbilling.util.Inventory;
import com.symevio.inappbilling.util.Purchase;

public class RevelShop extends Fragment {

	RelativeLayout revel_1Btn,revel_2Btn,revel_3Btn,revel_4Btn,revel_fbShare;
	TextView _t4,_t12,_t30,_t80,_tp4,
		_tp12,_tp30,_tp80;
	AppManager ga=new AppManager();

	public RevelShop() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rShopView = inflater.inflate(R.layout.fragment_revel_shop,
				container, false);

        // The helper is created before any row can be clicked; setup finishes asynchronously and
        // reports to the listener below.
        initHelper();

		TextView title = (TextView) rShopView.findViewById(R.id.rshop_title);
		title.setTypeface(AppManager.getFont(getActivity().getBaseContext()));

		_t4=(TextView) rShopView.findViewById(R.id.rt4);
		_t4.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_t12=(TextView) rShopView.findViewById(R.id.rt12);
		_t12.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_t30=(TextView) rShopView.findViewById(R.id.rt30);
		_t30.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_t80=(TextView) rShopView.findViewById(R.id.rt80);
		_t80.setTypeface(AppManager.getFont(getActivity().getBaseContext()));

		_tp4=(TextView) rShopView.findViewById(R.id.rtp4);
		_tp4.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_tp12=(TextView) rShopView.findViewById(R.id.rtp12);
		_tp12.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_tp30=(TextView) rShopView.findViewById(R.id.rtp30);
		_tp30.setTypeface(AppManager.getFont(getActivity().getBaseContext()));
		_tp80=(TextView) rShopView.findViewById(R.id.rtp80);
		_tp80.setTypeface(AppManager.getFont(getActivity().getBaseContext()));

		Button cancel = (Button) rShopView.findViewById(R.id.revel_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeFreg();
			}
		});

		revel_1Btn = (RelativeLayout) rShopView.findViewById(R.id.revel_4_Btn);
		// Each pack ID contains "remove", which consumeItemUser uses to credit REVEL_NUM.
		revel_1Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager
						.playBtnSound(getActivity().getBaseContext());
				startPurchase("com.symevio.praisetrivia.remove_0.99");
			}
		});

		revel_2Btn = (RelativeLayout) rShopView.findViewById(R.id.revel_12_Btn);
		revel_2Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.playBtnSound(getActivity()
						.getBaseContext());
				startPurchase("com.symevio.praisetrivia.remove_1.99");
			}
		});

		revel_3Btn = (RelativeLayout) rShopView.findViewById(R.id.revel_30_Btn);
		revel_3Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager
						.playBtnSound(getActivity().getBaseContext());
				startPurchase("com.symevio.praisetrivia.remove_4.99");
			}
		});

		revel_4Btn = (RelativeLayout) rShopView.findViewById(R.id.revel_80_Btn);
		revel_4Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager
						.playBtnSound(getActivity().getBaseContext());
				startPurchase("com.symevio.praisetrivia.remove_9.99");
			}
		});

		revel_fbShare = (RelativeLayout) rShopView.findViewById(R.id.revel_fb_Btn);
		revel_fbShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.playBtnSound(getActivity().getBaseContext());
				shareOnFb();
			}
		});

		return rShopView;
	}


	/*In App billing stuff*/
	private static final String TAG = "RemoveShop";

	// The helper object
	IabHelper mHelper;

	public void initHelper() {

		String base64EncodedPublicKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";

		mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);

		mHelper.enableDebugLogging(true);

		// IAB Helper
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

					@Override
					public void onIabSetupFinished(IabResult result) {
						// The setup result is only logged; no flag is kept, so later calls do not
						// check it.
						if (!result.isSuccess()) {

							Log.e(TAG, "In-app Billing setup failed: " + result);
						} else {

							Log.e(TAG, "In-app Billing is set up OK");
						}
						Log.e(TAG, "" + result);
					}
				});
	}


	// on click this method invoke.
	public void startPurchase(String productID) {

		if (mHelper != null) {
			// The helper's async flag is ended before a new purchase flow is launched.
			mHelper.flagEndAsync();
		}
		// Request code 10001 and the payload string go to the helper; the outcome reaches
		// mPurchaseFinishedListener once onActivityResult passes the result to
		// handleActivityResult.
		mHelper.launchPurchaseFlow(getActivity(),
				productID, 10001, mPurchaseFinishedListener,
				"mypurchasetoken");
	}

	// purchase listener
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// On failure nothing changes. On success the order matters: the SKU is saved first,
			// because mReceivedInventoryListener later looks up the purchase by
			// AppManager.getItemSku().
			if (result.isFailure()) {
				return;
			} else if (result.isSuccess()) {
				AppManager.setItemSku(purchase.getSku());
				consumeItemUser(purchase.getSku());
				consumeItem();
			}
		}
	};

	// listener for consume item.
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (result.isFailure()) {
			} else {
				// Consumes the purchase of the last saved SKU so the same product can be bought
				// again.
				mHelper.consumeAsync(inventory.getPurchase(AppManager.getItemSku()), mConsumeFinishedListener);
			}
		}
	};


	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {


			}
		}
	};


	// purchase flow to consume.
	public void consumeItem() {
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	public void consumeItemUser(String sku){
		// SKUs are matched by substring: "remove" adds to REVEL_NUM and "skip" adds to SKIP_NUM,
		// by the amount parsed from the skuwithValue entry; for example, an entry of "12" takes
		// REVEL_NUM from 3 to 15.
		if(sku.contains("remove"))
			AppManager.setIntAppPreference(getActivity(), AppManager.REVEL_NUM,
					AppManager.getIntAppPreference(getActivity(), AppManager.REVEL_NUM)+ Integer.parseInt(AppManager.skuwithValue.get(sku).toString()));

		if(sku.contains("skip"))
			AppManager.setIntAppPreference(getActivity(), AppManager.SKIP_NUM,
					AppManager.getIntAppPreference(getActivity(), AppManager.SKIP_NUM)+ Integer.parseInt(AppManager.skuwithValue.get(sku).toString()));

	}


	// on activity result
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// handleActivityResult returns false for results the helper does not handle; only those
		// reach super and the 1001 check.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 1001) {
				String purchagedData = data.getStringExtra("INAPP_PURCHASE_DATA");
				Log.e("Purchased data :", purchagedData);
				if (resultCode == getActivity().RESULT_OK) {
					Toast.makeText(getActivity(), "You have bought the item.",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}


	// on destory.
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helper is disposed and then set to null so later code can test for it.
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	public void closeFreg() {
		getActivity().getFragmentManager().beginTransaction().remove(this)
				.commit();
		System.gc();
	}

	public void shareOnFb(){
		// The reveal is credited before the share chooser opens, so it is granted whether or not
		// the share completes.
		AppManager.setIntAppPreference(getActivity().getBaseContext(), AppManager.REVEL_NUM,
				AppManager.getIntAppPreference(getActivity().getBaseContext(), AppManager.REVEL_NUM)+1);

		 Intent shareIntent = new Intent(Intent.ACTION_SEND);
		 shareIntent.setType("text/plain");
		 shareIntent.setAction(Intent.ACTION_SEND);
		 // setPackage limits the send intent to one app, and the chooser starts with request code
		 // 1000.
		 shareIntent.setPackage("com.facebook.katana");
		 shareIntent.putExtra(Intent.EXTRA_TEXT, "Its a awesome trivia app https://play.google.com/store/apps/details?id="
		 	+getActivity().getPackageName());
		 startActivityForResult(Intent.createChooser(shareIntent, "Share via"), 1000);
	}
}
