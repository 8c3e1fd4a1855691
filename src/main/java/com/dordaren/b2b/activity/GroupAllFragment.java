/*
 * Shows a list of forums handed in through the constructor, with two actions on each row. Tapping
 * a row opens `PlateListActivity` for that forum's fid and name. The row's right-side action calls
 * `addFavorite`, which posts the fid with the app's current formhash and shows the server's
 * message. The inflated view is kept and reused across `onCreateView` calls.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.GroupAllListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ForumInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.SwipeListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;

@SuppressLint("ValidFragment")
public class GroupAllFragment extends Fragment{
	
	/**
	 * Set only by the two-argument constructor; `addFavorite` needs it for the URL's formhash and
	 * the HTTP client.
	 */
	protected B2BApp app;
	private View pagerView;
	private List<ForumInfo> cForums;
	
    private SwipeListView groupListView;
    private GroupAllListAdapter groupAdapter;

    
    /**
     * Leaves `cForums` and `app` null, so the list and favorite calls depend on the two-argument
     * constructor having been used.
     */
    public GroupAllFragment(){
    }
    public GroupAllFragment(List<ForumInfo> cForums,B2BApp b2bApp){
    	this.cForums = cForums;
    	this.app = b2bApp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once; later calls return the same view with its adapter and
        // listeners.
        if (pagerView==null) {
            pagerView = inflater.inflate(R.layout.fragment_all_group,null);
            groupListView = (SwipeListView) pagerView.findViewById(R.id.lv_gp_all);
            groupAdapter = new GroupAllListAdapter((pagerView.getContext()), cForums);
            groupListView.setAdapter(groupAdapter);
            groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// The position indexes `cForums` directly, so the list must keep the same
						// order as the adapter's data.
						ForumInfo info = cForums.get(position);
						Intent intent = new Intent(pagerView.getContext(), PlateListActivity.class);
						intent.putExtra("fid", info.getFid());
						intent.putExtra("name", info.getName());
						startActivity(intent);
				}
			});
            groupAdapter.setOnAddItemClickListener(new GroupAllListAdapter.onAddItemClickListener() {
				
				public void onRightItemClick(View v, int position) {
					 ForumInfo info = cForums.get(position);
					 // Setting the adapter again rebuilds the rows before the favorite request is
					 // sent.
					 groupListView.setAdapter(groupAdapter);
					 addFavorite(info.getFid());
				}
			});
        }else{
            // A view can have only one parent, so the kept view is detached from its old container
            // before it is returned again.
            ViewGroup parent = (ViewGroup) pagerView.getParent();
            if (parent != null) {
                parent.removeView(pagerView);
            }
        }
        return pagerView;
    }
    
    public void addFavorite(int fid){
    	String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&page=1&module=myfavforumadd");
        // The formhash from the app must go with the request; the reply brings a new one that
        // replaces it.
        url+= "&id="+fid+"&formhash="+app.getFormhash();
        FinalHttp http = app.getFinalHttp("UTF-8");
        http.post(url, new BaseAjaxCallBack() {
            public void onSuccess(String data) {
                String variables = JsonUtils.getJsonData(data,"Variables");
                String formhash = JsonUtils.getJsonData(variables,"formhash");
                // The new formhash is saved before the message is shown, so the next request uses
                // the fresh value.
                app.setFormhash(formhash);
                String message = JsonUtils.getJsonData(data,"Message");
                String messagestr = JsonUtils.getJsonData(message,"messagestr");
                // The server's `messagestr` is shown as is, whether the add succeeded or not.
                Toast.makeText(pagerView.getContext(), messagestr, Toast.LENGTH_SHORT).show();
            };
            public void onFailure(Throwable t, int errorNo,String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
