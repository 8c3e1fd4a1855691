package com.dordaren.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.MsgCountInfo;
import com.dordaren.base.util.SQLiteHelper;

/**
 * 底部bar管理界面
 */
public class BottomBaseManagerActivity extends FragmentActivity implements
        TabHost.OnTabChangeListener {

	private FragmentTabHost mTabHost;

	private LayoutInflater layoutInflater;

	/**
	 * The three arrays are parallel by tab position and all hold five entries; the build loop runs
	 * to fragmentArray.length, so adding or reordering a tab means changing all three together.
	 */
	private Class<?> fragmentArray[] = { ProposeFragment.class,
			FindFragment.class, GroupFragment.class, MessagesActivity.class,
			PersonCenterActivity.class };

	private int noMSGImageViewArray[] = {
			R.drawable.bottom_tab_item_tuijian,
			R.drawable.bottom_tab_item_find,
			R.drawable.bottom_tab_item_group,
			R.drawable.bottom_tab_item_message,
			R.drawable.bottom_tab_item_user };

	/**
	 * These labels are also the tab ids, so onTabChanged matches on the literal "消息".
	 */
	private String[] mTextviewArray = { "推荐", "发现", "圈子", "消息", "个人" };

	protected B2BApp app = B2BApp.getInstance();

	private String shareType = "";

	private int tid = 0;

	private long mExitTime;// 退出计时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bottom_base_manager);
		B2BApp.getInstance().addActivity(this);
		initView();

		// The launching intent must carry "shareType" and "id" extras; an id of 0 means no detail
		// screen is opened.
		Bundle bundle = this.getIntent().getExtras();

		shareType = bundle.getString("shareType");
		tid = bundle.getInt("id");

		startWhere();
	}

	private void initView() {
		layoutInflater = LayoutInflater.from(this);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);
		mTabHost.setOnTabChangedListener(this);

		int count = fragmentArray.length;

		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.bottom_tab_item_bg);
			// The tag is overwritten on each pass, so after the loop it holds the last index, 4.
			mTabHost.setTag(i);
		}
	}

	/**
	 * Opens a detail screen above the tabs for a shared item. This only happens when the type is
	 * known and the id is non-zero. Each target takes the id under its own key: "aid" for doctor,
	 * "tid" for the rest.
	 */
	private void startWhere() {
		if ("activity".equals(shareType) && tid != 0) {
			Intent intent = new Intent(this, DoingsDetailActivity.class);
			intent.putExtra("tid", tid);
			startActivity(intent);
		}
		if ("exchangeitem".equals(shareType) && tid != 0) {
			Intent intent = new Intent(this, GoodsExchangeActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("tid", tid);
			startActivity(intent);
		}
		if ("thread".equals(shareType) && tid != 0) {
			Intent intent = new Intent(this, PlateDetailActivity.class);
			intent.putExtra("tid", tid);
			intent.putExtra("name", "");
			intent.putExtra("pid", 0);
			intent.putExtra("pageNo", 1);
			startActivity(intent);
		}
		if ("shopitem".equals(shareType) && tid != 0) {
			Intent intent = new Intent(this, GoodsDetailActivity.class);
			intent.putExtra("tid", tid);
			startActivity(intent);
		}
		if ("doctor".equals(shareType) && tid != 0) {
			Intent intent = new Intent(this, DoctorCommentDetailsActivity.class);
			intent.putExtra("aid", tid);
			startActivity(intent);
		}
	}

	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_content, null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.tab_imageview);
		imageView.setImageResource(noMSGImageViewArray[index]);

		TextView newMsg = (TextView) view.findViewById(R.id.tab_have_new_msg);
		// Index 3 is the message tab in fragmentArray. The badge appears only when the stored
		// unread total is above zero.
		if (index == 3) {
			MsgCountInfo info = SQLiteHelper.getMsgCounts(app.getDB());
			if (info != null && info.getAll() > 0) {
				newMsg.setVisibility(View.VISIBLE);
			}
		}

		TextView textView = (TextView) view.findViewById(R.id.tab_textview);
		textView.setText(mTextviewArray[index]);

		return view;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Selecting the message tab hides the badge on every tab; only index 3 ever shows it.
		if ("消息".endsWith(tabId)) {
			TabWidget tabw = mTabHost.getTabWidget();
			for (int i = 0; i < tabw.getChildCount(); i++) {
				TextView newMsg = (TextView) tabw.getChildAt(i).findViewById(
						R.id.tab_have_new_msg);
				newMsg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first Back always shows the toast. A second Back
			// within 2000 ms returns to LoginActivity with logintype 1 and ends this screen.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(BottomBaseManagerActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				Intent intent = new Intent(BottomBaseManagerActivity.this,
						LoginActivity.class);
				intent.putExtra("shareType", "");
				intent.putExtra("id", 0);
				intent.putExtra("logintype", 1);
				startActivity(intent);
				this.finish();
				
			}
			// Back is always consumed here, so the default finish never runs.
			flag = true;

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
}
