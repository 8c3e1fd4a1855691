/*
 * Shows the details of one forum section and lists its moderators. onCreate reads fid and name
 * from the intent, getResponseData requests the section page, and on success formatGroupData fills
 * the title, description, rules, post count, last post and icon. The moderator entries are parsed
 * into ulist and shown in a horizontal strip, and tapping one opens PersonDetailActivity with that
 * entry's tid. The response's formhash is stored on app for later requests.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.GroupDetailsAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.GroupDetailsInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.CustomHorizontalView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class GroupDetailsActivity extends BaseLoadActivity {

	@ViewInject(click = "onViewClick", id = R.id.groupdetail_back)
	private ImageView groupdetail_back;
	@ViewInject(id = R.id.lv_listView)
	private CustomHorizontalView lv_listView;
	@ViewInject(id = R.id.iv_plate_image)
	private ImageView iv_plate_image;
	@ViewInject(id = R.id.txt_group_title)
	private TextView txt_group_title;
	@ViewInject(id = R.id.txt_plate_num)
	private TextView txt_plate_num;
	@ViewInject(id = R.id.txt_plate_rules)
	private TextView txt_plate_rules;
	@ViewInject(id = R.id.txt_plate_theme)
	private TextView txt_plate_theme;
	@ViewInject(id = R.id.txt_plate_time)
	private TextView txt_plate_time;
	@ViewInject(id = R.id.groupdetails_scro)
	private ScrollView groupdetails_scro;
	List<GroupDetailsInfo> ulist;
	/**
	 * The initial value is replaced in onCreate by the fid extra; Bundle.getInt returns 0 when
	 * that key is absent.
	 */
	int fid=27;
	String name;
	/**
	 * Sent as the page parameter; nothing here changes it, so the first page is always requested.
	 */
	private int pageNo=1;
	
	GroupDetailsAdapter adapter;

	private Dialog dialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupdetails);
		B2BApp.getInstance().addActivity(this);
		Bundle extras = this.getIntent().getExtras();
		fid=extras.getInt("fid");
		name = extras.getString("name");
		getResponseData();
	}
	
	private void getResponseData() {
		dialog = new Dialog(GroupDetailsActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		StringBuilder urls = new StringBuilder();
		urls.append(UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay"));
		urls.append("&fid=").append(fid);
		urls.append("&page=").append(pageNo);
		String url = urls.toString();

		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// The content scroll view is made visible only after a successful response.
				groupdetails_scro.setVisibility(View.VISIBLE);
				
				formatGroupData(data);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**
	 * 解析版块详情数据并填充界面
	 * 
	 * @param data
	 */
	private void formatGroupData(String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		String forum = JsonUtils.getJsonData(variables, "forum");
		
		JsonUtils.getJsonData(variables, "forum_threadlist");
		String moderators = JsonUtils.getJsonData(variables, "moderators");
		String lastpost = JsonUtils.getJsonData(forum, "lastpost");
		String icon = JsonUtils.getJsonData(forum, "icon");
		String rules = JsonUtils.getJsonData(forum, "rules");
		String posts = JsonUtils.getJsonData(forum, "posts");
		String description = JsonUtils.getJsonData(forum, "description");
		// ulist backs both the adapter and the click handler, so a tapped position maps directly
		// to its entry.
		ulist = JsonUtils.getGroupDetailsInfoList(moderators);
		adapter = new GroupDetailsAdapter(GroupDetailsActivity.this,ulist);
		lv_listView.setAdapter(adapter);
		lv_listView.setCustomHOnItemClickListener(new CustomHorizontalView.CustomHOnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view,
					int position, Object o) {
				GroupDetailsInfo info = ulist.get(position);
				Intent intent = new Intent(GroupDetailsActivity.this,PersonDetailActivity.class);
				// The next screen receives the moderator entry's tid as an extra.
				intent.putExtra("tid",info.getTid());
				startActivity(intent);
				
			}
		});
		
		app.setFormhash(formhash);
		txt_plate_theme.setText(description);
		txt_group_title.setText(name);
		// Rules and last post arrive as HTML and are rendered as styled text rather than raw
		// markup.
		txt_plate_rules.setText(Html.fromHtml(rules));
		txt_plate_num.setText(posts);
		txt_plate_time.setText(Html.fromHtml(lastpost));
		
        // Shows the same placeholder while loading and on failure, caches the icon in memory and
        // on disk, and decodes it as RGB_565, which takes two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.raw.girl2).showImageOnFail(R.raw.girl2)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(icon,iv_plate_image,options);
		
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.groupdetail_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and is then also passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
