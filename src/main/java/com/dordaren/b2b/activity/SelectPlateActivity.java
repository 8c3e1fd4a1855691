/*
 * Shows forum categories and their forums from the forumindex API in a list whose adapter is
 * handed the app database. On submit it adds each forum id kept in that database to the user's
 * favourites. The index response's formhash is stored on the app before the adapter is built, and
 * addPlate sends that stored value with every add request. Each add response's message is shown as
 * a toast.
 */
package com.dordaren.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.AllPlatePopListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.CategoryInfo;
import com.dordaren.b2b.vo.ForumInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.view.AllPlatePopListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class SelectPlateActivity extends BaseLoadActivity {

	private List<Integer> myPlateIds = new ArrayList<Integer>();
	
	private List<ForumInfo> forumLists=null;

	private AllPlatePopListAdapter adapter;
	
	@ViewInject(id=R.id.lv_all_plate)
	private AllPlatePopListView  plateList;
	
	@ViewInject(click="onPlateClick",id=R.id.iv_add_plate_submite)
	private TextView iv_add_plate_submite;
	
	@ViewInject(click="onPlateClick",id=R.id.iv_pro_left)
	private ImageView       iv_pro_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_plate_pop);
		B2BApp.getInstance().addActivity(this);
		SQLiteHelper.savePlateIdDB(app.getDB(), 0, true);
		getResponseData();
	}

	/**
	 * Fetches the forum index once from onCreate; on failure only the base callback runs and the
	 * list stays empty.
	 */
	public void getResponseData() {
		String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&mobile=no&module=forumindex");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				initView(data);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void initView(String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);
		String catlist = JsonUtils.getJsonData(variables, "catlist");
		String forumlist = JsonUtils.getJsonData(variables, "forumlist");
		List<CategoryInfo> cateLists = JsonUtils.getCategoryList(catlist);
		forumLists=JsonUtils.getForumInfoList(forumlist);
		adapter=new AllPlatePopListAdapter(this, cateLists,forumLists,app.getDB());
		plateList.setAdapter(adapter);
	}
	
	public void onPlateClick(View v){
		switch(v.getId()){
			case R.id.iv_add_plate_submite:
				addPlate();
		break;
		default:
			break;
		}
	}
	/**
	 * Reads the stored forum ids and sends one POST per id, all started before any reply. Every
	 * request therefore carries the formhash read during the loop, even though each success stores
	 * a newer one. With no stored ids nothing is sent and no message appears.
	 */
	public void addPlate(){
		myPlateIds = SQLiteHelper.plateIdLists(app.getDB());
		if(myPlateIds.size()>0){
			for(Integer fid:myPlateIds){
				// The id and formhash travel in the query string; no AjaxParams are passed with
				// the post.
				String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&page=1&module=myfavforumadd")+ "&id=" + fid
						 + "&formhash=" + app.getFormhash();
				FinalHttp http = app.getFinalHttp("UTF-8");
				http.post(url, new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String data) {
						String variables=JsonUtils.getJsonData(data, "Variables");
						String formhash=JsonUtils.getJsonData(variables, "formhash");
						app.setFormhash(formhash);
						String json=JsonUtils.getJsonData(data, "Message");
						String message=JsonUtils.getJsonData(json, "messagestr");
						Toast.makeText(SelectPlateActivity.this, message, Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
		}
	}
}
