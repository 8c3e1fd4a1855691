/*
 * Fragment of entry rows that each open another screen. The first onCreateView inflates the layout
 * and finds eight rows. It gives each row a click listener that starts one activity, then runs
 * afinal's view injection on the fragment. Later calls reuse the cached view and first detach it
 * from its old parent, because Android lets a view have only one parent and adding it again would
 * throw.
 */
package com.dordaren.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;

import net.tsz.afinal.FinalActivity;

public class FindFragment extends Fragment {

	private RelativeLayout rl_gold_convert, rl_shop, rl_doctor_info, rl_canteen, rl_daren_info, rl_near_person_info,
			rl_activity_info,rl_activity_lackdraw;

	/**
	 * Inflated once and kept for the fragment's lifetime, so row lookups and listeners are set up
	 * a single time.
	 */
	private View rootView;

	ProgressDialog pd = null;

	protected B2BApp app = B2BApp.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			// Inflated with a null parent, so the root's layout parameters from the XML are not
			// resolved against the container.
			rootView = inflater.inflate(R.layout.fragment_find, null);
			rl_gold_convert = (RelativeLayout) rootView.findViewById(R.id.rl_gold_convert);
			rl_shop = (RelativeLayout) rootView.findViewById(R.id.rl_shop);

			rl_doctor_info = (RelativeLayout) rootView.findViewById(R.id.rl_doctor_info);
			rl_canteen = (RelativeLayout) rootView.findViewById(R.id.rl_canteen);

			rl_daren_info = (RelativeLayout) rootView.findViewById(R.id.rl_daren_info);
			rl_near_person_info = (RelativeLayout) rootView.findViewById(R.id.rl_near_person_info);
			rl_activity_info = (RelativeLayout) rootView.findViewById(R.id.rl_activity_info);
			rl_activity_lackdraw = (RelativeLayout) rootView.findViewById(R.id.rl_activity_lackdraw);
			onViewClick();

			FinalActivity.initInjectedView(this, rootView);
		} else {
			// The reused view may still be attached to the container from the previous creation.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Each listener builds an explicit Intent from the root view's context, with no extras, and
	 * starts it through the fragment. The pairs are fixed: for example, rl_shop opens
	 * ShopGoodsActivity and rl_activity_lackdraw opens LuckDrawActivity.
	 */
	private void onViewClick() {

		rl_gold_convert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(rootView.getContext(), GoldConvertActivity.class);
				startActivity(intent);
			}
		});
		rl_shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(rootView.getContext(), ShopGoodsActivity.class);
				startActivity(intent);
			}
		});
		rl_doctor_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(rootView.getContext(), DoctorCommentActivity.class);
				startActivity(intent);
			}
		});
		rl_canteen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(rootView.getContext(), CanteenActivity.class);
				startActivity(intent);
			}
		});
		rl_daren_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(rootView.getContext(), DarenActivity.class);
				startActivity(intent);
			}
		});
		rl_near_person_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(rootView.getContext(), NearlyPersonActivity.class);
				startActivity(intent);
			}
		});
		rl_activity_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(rootView.getContext(), DoingsActivity.class);
				startActivity(intent);
			}
		});
		rl_activity_lackdraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(rootView.getContext(), LuckDrawActivity.class);
				startActivity(intent);
			}
		});
		

	}

}
