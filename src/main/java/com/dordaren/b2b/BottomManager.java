/*
 * Wires a four-tab bottom bar in an activity's layout through one shared instance. initsBottom
 * must run first: it stores the activity and the four tab labels that the click listeners read.
 * The first two tabs start another activity and recolor their label; the last two only recolor
 * theirs, and no label color is ever reset.
 */
package com.dordaren.b2b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.activity.FriendDynamicActivity;
import com.dordaren.b2b.activity.ProposeFragment;

public class BottomManager {

	/**
	 * Created eagerly and kept for the life of the process, along with the last activity passed to
	 * initsBottom.
	 */
	public static BottomManager bottomManager = new BottomManager();
	LinearLayout bottomTabView;
	Activity act;
	TextView firstTabText,twoTabText,threeTabText,fourTabText;

	public static BottomManager getInstance() {
		return bottomManager;
	}

	/**
	 * A later call replaces act and the label fields, so listeners attached for an earlier
	 * activity then start screens from, and recolor labels in, the newest one.
	 */
	public void initsBottom(Activity ac) {
		this.act = ac;
		this.bottomTabView = (LinearLayout) ac.findViewById(R.id.id_bottom_selecttor);
		LinearLayout oneTabView = (LinearLayout) ac.findViewById(R.id.id_selecttor_one);
		LinearLayout twoTabView = (LinearLayout) ac.findViewById(R.id.id_selecttor_two);
		LinearLayout threeTabView = (LinearLayout) ac.findViewById(R.id.id_selecttor_three);
		LinearLayout fourTabView = (LinearLayout) ac.findViewById(R.id.id_selecttor_four);
		
		firstTabText = (TextView) ac.findViewById(R.id.id_selecttor_one_text);
		twoTabText = (TextView) ac.findViewById(R.id.id_selecttor_two_text);
		threeTabText = (TextView) ac.findViewById(R.id.id_selecttor_three_text);
		fourTabText = (TextView) ac.findViewById(R.id.id_selecttor_four_text);
		

		oneTabView.setOnClickListener(new OneTabClickListener());
		twoTabView.setOnClickListener(new TwoTabClickListener());
		threeTabView.setOnClickListener(new ThreeTabClickListener());
		fourTabView.setOnClickListener(new FourTabClickListener());

	}

	@SuppressLint("ResourceAsColor")
	class OneTabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(act,
					ProposeFragment.class);
			act.startActivity(intent);
			// Colored after the new activity is started; the other tabs' labels keep whatever
			// color they had.
			firstTabText.setTextColor(act.getResources().getColor(R.color.blue));

		}
	}

	@SuppressLint("ResourceAsColor")
	class TwoTabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(act,
					FriendDynamicActivity.class);
			act.startActivity(intent);
			twoTabText.setTextColor(act.getResources().getColor(R.color.red));
		}
	}

	@SuppressLint("ResourceAsColor")
	class ThreeTabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			threeTabText.setTextColor(act.getResources().getColor(R.color.red));
		}
	}

	@SuppressLint("ResourceAsColor")
	class FourTabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Logs the clicked view's resource ID before recoloring the fourth label.
			System.out.println("打印当前点击的按钮" + v.getId());
			fourTabText.setTextColor(act.getResources().getColor(R.color.red));

		}
	}
}
