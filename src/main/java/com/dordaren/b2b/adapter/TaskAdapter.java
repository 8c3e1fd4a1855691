/*
 * Shows a list of TaskInfo rows. Each row has a button that posts an apply request for that row's
 * task and, on success, removes the task from the list. Rows are inflated from one layout and
 * reused through a holder kept as the view's tag, and getView fills that holder from the task at
 * the given position. The app object supplies the HTTP client and the formhash token, and each
 * successful reply writes a new formhash back to it, so the next request sends the latest value.
 * addViews and clear change the backing list, then call refresh to redraw.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.TaskInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class TaskAdapter extends BaseAdapter {

	private int itemResourceId = R.layout.list_task_item;
	private Context context;
	private List<TaskInfo> pList;
	/**
	 * Overwritten on every getView call, so it only ever points at the holder of the row bound
	 * last.
	 */
	private NearUsersHolder holder = null;

	B2BApp app;
	public TaskAdapter(Context context,B2BApp app, List<TaskInfo> findList) {
		super();
		this.context = context;
		this.pList = findList;
		this.app=app;
	}

	/**
	 * A null or empty list is ignored and causes no redraw; if the adapter was built with a null
	 * list, a new one is created before appending.
	 */
	public void addViews(List<TaskInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<TaskInfo>();
			}
			pList.addAll(list);
			refresh();
		}
	}

	@Override
	public int getCount() {
		// A null backing list counts as an empty list rather than failing.
		return pList == null ? 0 : pList.size();
	}
 
	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a row above is removed.
		return position;
	}

	@Override	
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TaskInfo info = (TaskInfo) getItem(position);

		// Final copy of the holder so the click listener can read the task id currently bound to
		// this row.
		final NearUsersHolder hold;
		if (convertView == null) {
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.task_comple = (TextView) convertView
					.findViewById(R.id.task_comple);
			// The label is set only at inflation, so recycled rows keep it without resetting it.
			holder.task_comple.setText("领取任务");
			holder.task_name = (TextView) convertView
					.findViewById(R.id.task_name);
			holder.task_description = (TextView) convertView
					.findViewById(R.id.task_description);
			holder.task_state = (TextView) convertView
					.findViewById(R.id.task_state);
			holder.task_achievers = (TextView) convertView
					.findViewById(R.id.task_achievers);
			holder.task_bonus=(TextView) convertView
					.findViewById(R.id.task_bonus);
			convertView.setTag(holder);
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}
		hold=holder;
		// State and achievers are hidden in this list; they are cleared on every bind, so a reused
		// row never shows them.
		holder.task_state.setVisibility(View.GONE);
		holder.task_achievers.setVisibility(View.GONE);
		holder.taskid=info.getTaskid();
		holder.task_name.setText(info.getName());
		holder.task_description.setText(info.getDescription());
		holder.task_bonus.setText(info.getBonus()+"金币");
		// A fresh listener is set on each bind, replacing the one left by the row's previous task.
		holder.task_comple.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The task id is appended at the end of the query, e.g. task 42 ends the URL with
				// id=42.
				String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=applytask&id=")
						+ hold.taskid;
				AjaxParams parmas = new AjaxParams();
				parmas.put("formhash",app.getFormhash());
				FinalHttp http=app.getFinalHttp("UTF-8");
				http.post(url, parmas, new BaseAjaxCallBack() {
					public void onSuccess(String data) {
						// The new formhash is nested under Variables in the reply and is stored on
						// the app before anything else runs.
						String datas=JsonUtils.getJsonData(data, "Variables");
						String formhash=JsonUtils.getJsonData(datas, "formhash");
						app.setFormhash(formhash);
						String message=JsonUtils.getJsonData(data,"Message");
						String messagestr=JsonUtils.getJsonData(message, "messagestr");
						Toast.makeText(context,messagestr, Toast.LENGTH_LONG).show();
						// The row is removed by the task it was bound to.
						pList.remove(info);
						notifyDataSetChanged();
					}
						
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// A failure only defers to the base callback; the token and the list stay
						// as they were.
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
		});		
		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * Needs a non-null backing list.
	 */
	public void clear() {
		pList.clear();
		refresh();
	}

	public class NearUsersHolder {
		public TextView task_name;
		public TextView task_description;
		public TextView task_state;
		public TextView task_achievers;
		public TextView task_bonus;
		public TextView task_comple;
		public int taskid;

	}
}
