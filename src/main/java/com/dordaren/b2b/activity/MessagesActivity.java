/*
 * Shows a two-page pager inside a fragment, with page 0 a PersonMessagesFragment and page 1 a
 * MyRemindsActivity, under two image tabs. Tapping a tab sets both tab images and moves the pager.
 * Swiping sets the same images through the page-change listener, so tabs and pages stay in step.
 * The view tree is inflated once and kept in rootView, so later onCreateView calls reuse it.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordaren.b2b.R;

import net.tsz.afinal.FinalActivity;

public class MessagesActivity extends Fragment {


	/**
	 * Inflated on the first onCreateView call and reused for as long as this fragment instance
	 * lives.
	 */
	private View rootView;
	private ViewPager groupViewPager;
	private ImageView iv_msg,iv_remind;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates, injects and wires the views; later calls skip straight to
		// returning the cached tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_my_messages, null);
			FinalActivity.initInjectedView(this, rootView);
			showSelectContentView();
		}
		// A reused tree can still be attached to its previous container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void showSelectContentView() {
		groupViewPager = (ViewPager) rootView.findViewById(R.id.vp_person_content);
		iv_msg = (ImageView)rootView.findViewById(R.id.iv_msg);
		iv_remind = (ImageView)rootView.findViewById(R.id.iv_remind);

		// The child fragment manager is used because the pages live inside this fragment rather
		// than directly in the activity.
		groupViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				// Must match the cases in getItem; any index other than 0 or 1 would get a null
				// fragment.
				return 2;
			}

			@Override
			@SuppressLint("ResourceAsColor")
			public Fragment getItem(int index) {
				Fragment fragment = null;
				switch (index) {
				case 0:
					//私信
					fragment = new PersonMessagesFragment();
					break;
				case 1:
					// 提醒
					MyRemindsActivity personRemind = new MyRemindsActivity();
					fragment = personRemind;
					break;
				}
				return fragment;
			}
		});
		// Covers swipes, so the tab images follow the page even when no tab was tapped.
		groupViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageSelected(int index) {
				switch (index) {
				case 0:
					iv_msg.setImageResource(R.drawable.msg_click);
					iv_remind.setImageResource(R.drawable.remind_unclick);
					break;
				case 1:
					iv_msg.setImageResource(R.drawable.msg_unclick);
					iv_remind.setImageResource(R.drawable.remind_click);
					break;
				default:
					break;
				}
			}
		});

		// The images are set here directly because setCurrentItem on the page already shown fires
		// no onPageSelected, and the tab would otherwise not update.
		iv_msg.setOnClickListener(new View.OnClickListener(){

			@Override
			@SuppressLint("ResourceAsColor")
			public void onClick(View arg0) {
				iv_msg.setImageResource(R.drawable.msg_click);
				iv_remind.setImageResource(R.drawable.remind_unclick);
				groupViewPager.setCurrentItem(0);
			}
		});

		iv_remind.setOnClickListener(new View.OnClickListener(){
			@Override
			@SuppressLint("ResourceAsColor")
			public void onClick(View arg0) {
				iv_msg.setImageResource(R.drawable.msg_unclick);
				iv_remind.setImageResource(R.drawable.remind_click);
				groupViewPager.setCurrentItem(1);
			}
		});
	}


}
