/*
 * Shows the logged-in user's blog list under their large avatar, five rows per page read from the
 * local database, and downloads a further server page only when the rows shown run past what is
 * cached. getData requests server page 1, and loadData caches it and shows local page 1. Each
 * footer tap runs moreRecords, which either reads the next local page directly or first fetches
 * the next server page, and addAdapter then appends the rows and restores the footer. pageNo
 * counts local pages and pageNoSum counts server pages, and the comparison in moreRecords keeps
 * the two in step.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyRecordListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.FriendInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.view.CircleImageView;
import com.dordaren.base.view.MyRecordListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @Description 我的日志Activity
 *
 */
public class MyRecordActivity extends BaseLoadActivity {

	/**
	 * This custom list view handles the footer through initFooterView and mayHaveMorePages, which
	 * both loadData and addAdapter call after each batch.
	 */
	@ViewInject(id=R.id.lv_my_record)
	private MyRecordListView myRecordList;
	@ViewInject(id=R.id.cv_header_image)
	private CircleImageView cvHeaderImage;
	
	/**
	 * The click attribute binds this back image to onClick by method name.
	 */
	@ViewInject(click="onClick",id=R.id.myrecord_back)
	private ImageView ivProleft;
	private MyRecordListAdapter myRecordAdapter;
	private int pageNo = 1;
	/**
	 * Server page requested last; moreRecords increments it when moving to a new server page and
	 * decrements it again if that request fails.
	 */
	private int pageNoSum = 1;
	private int pageSize = 5;
	private Dialog dialog;
	
	private View moreView; //加载更多视图
	private TextView tvMorePrompt;//加载更多
	private ProgressBar pbMore;//加载更多进度条
	private TextView loadOver;//加载完毕

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_record);
		B2BApp.getInstance().addActivity(this);
		// Builds the footer before getData so that loadData can attach it and toggle its views.
		loadMoreView();
		getData();
	}
	
	/**
	 * 加载更多视图
	 */
	private void loadMoreView(){
		moreView = getLayoutInflater().inflate(R.layout.more_data, null);
		tvMorePrompt = (TextView)moreView.findViewById(R.id.load_more);
		tvMorePrompt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreRecords();
			}
		});
		pbMore = (ProgressBar)moreView.findViewById(R.id.loadMore_progressbar);
		loadOver = (TextView)moreView.findViewById(R.id.load_over);
		
		// The URL uses the member uid from getLoginUser, which is dereferenced here, so a
		// logged-in user must exist when this screen opens.
		String imageUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid="+app.getLoginUser().getMember_uid()+"&size=large";
		// The same placeholder shows while loading and on failure; RGB_565 stores two bytes per
		// pixel with no alpha channel, half the size of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.no_header_image)
			.showImageOnFail(R.drawable.no_header_image)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		ImageLoader.getInstance().displayImage(imageUrl, cvHeaderImage, options);
		
	}
	
	/**
	 * 获取数据并加载到视图
	 */
	private void getData(){
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// Only server page pageNo, which is 1 at creation, is requested here; moreRecords fetches
		// later server pages using pageNoSum.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=bloglist&view=me") + "&page="+pageNo;
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				loadData(data);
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
	 * 加载数据更新视图
	 * @param data
	 */
	public void loadData(String data){
		String string = JsonUtils.getJsonData(data , "Variables");
		string = JsonUtils.getJsonData(string,"data");
		string = JsonUtils.getJsonData(string,"list");
		List<FriendInfo> friendLists = JsonUtils.getFriendList(string);
		if(friendLists.size() > 0){
			// The first batch is saved with true and later batches in moreRecords with false; the
			// rows shown always come back from the database by page rather than from friendLists.
			SQLiteHelper.saveFriendsDB(app.getDB(),friendLists, true);
			List<FriendInfo> friends = SQLiteHelper.friendLists(app.getDB(),pageNo,pageSize);
			myRecordAdapter = new MyRecordListAdapter(this,friends);
			myRecordList.initFooterView(moreView);
			tvMorePrompt.setVisibility(View.VISIBLE);
			myRecordList.mayHaveMorePages();
			myRecordList.setAdapter(myRecordAdapter);
		}else{
			tvMorePrompt.setVisibility(View.GONE);
			pbMore.setVisibility(View.GONE);
			loadOver.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 加载更多日志数据到视图
	 */
	private void moreRecords(){
		pbMore.setVisibility(View.VISIBLE);
		tvMorePrompt.setVisibility(View.GONE);
		pageNo ++;
		// With pageSize 5 and pageNoSum 1, pages 2 to 4 give 10, 15 and 20, none above 20, so they
		// read from the database. Page 5 gives 25 > 20, so server page 2 is fetched first. Page 9
		// gives 45 > 40 and fetches server page 3.
		if( pageNo * pageSize > pageNoSum * 20){
			pageNoSum ++ ;
			String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=bloglist&view=me") + "&page="+pageNoSum;
			FinalHttp http = app.getFinalHttp("UTF-8");
			http.get(url, new BaseAjaxCallBack(){
				
				@Override
				public void onSuccess(String data) {
					String string = JsonUtils.getJsonData(data , "Variables");
					string = JsonUtils.getJsonData(string,"data");
					string = JsonUtils.getJsonData(string,"list");
					List<FriendInfo> friendLists = JsonUtils.getFriendList(string);
					if(friendLists.size() > 0){
						SQLiteHelper.saveFriendsDB(app.getDB(),friendLists, false);
						// pageNo is read when the response arrives, and it still holds the
						// incremented value because the prompt stays hidden until the response is
						// handled, so no second tap can change it.
						List<FriendInfo> finds = SQLiteHelper.friendLists(app.getDB(),pageNo,pageSize);
						addAdapter(finds);
					}else{
						tvMorePrompt.setVisibility(View.GONE);
						pbMore.setVisibility(View.GONE);
						loadOver.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Rolling back both counters makes the next tap request the same server page
					// and local page again.
					pageNo --;
					pageNoSum --;
					pbMore.setVisibility(View.GONE);
					tvMorePrompt.setVisibility(View.VISIBLE);
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}else{
			// No request is needed here, because this page's rows lie within server pages that are
			// already cached.
			List<FriendInfo> finds = SQLiteHelper.friendLists(app.getDB(),pageNo,pageSize);
			if(finds.size() > 0){
				addAdapter(finds);
			}else{
				tvMorePrompt.setVisibility(View.GONE);
				pbMore.setVisibility(View.GONE);
				loadOver.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 添加到视图
	 * @param friends
	 */
	public void addAdapter(List<FriendInfo> friends){
		// addRecord appends to the adapter created in loadData, so this relies on loadData having
		// found rows first.
		myRecordAdapter.addRecord(friends);
		pbMore.setVisibility(View.GONE);
		myRecordList.initFooterView(moreView);
		tvMorePrompt.setVisibility(View.VISIBLE);
		myRecordList.mayHaveMorePages();
		myRecordList.setAdapter(myRecordAdapter);
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.myrecord_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
