/*
 * Displays completed tasks as read-only rows, with no network calls or click handling. Each row is
 * inflated once from the shared task layout, its views are cached in a holder set as the view's
 * tag, and getView refills the name, description, percentage and bonus from the task at that
 * position. addViews and clear change the backing list and redraw through refresh.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskDoneAdapter extends BaseAdapter {
	
	private int itemResourceId = R.layout.list_task_item;
	private Context context;
	private List<TaskInfo> pList;
	/**
	 * Replaced on every getView call, so it holds only the last row's holder.
	 */
	private TaskDoneHolder holder = null;

	public TaskDoneAdapter(Context context,List<TaskInfo> findList) {
		super();
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Skips null or empty input without redrawing and creates the backing list if it was null.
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
		// A null backing list reports zero rows.
		return pList == null ? 0 : pList.size();
	}
 
	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across removals.
		return position;
	}

	@Override	
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TaskInfo info = (TaskInfo) getItem(position);

		if (convertView == null) {
			holder = new TaskDoneHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.task_comple = (TextView) convertView
					.findViewById(R.id.task_comple);
			// Set only at inflation, so every recycled row keeps the same label.
			holder.task_comple.setText("完成任务");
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
			holder = (TaskDoneHolder) convertView.getTag();
		}  
		holder.taskid=info.getTaskid();
		holder.task_name.setText(info.getName());
		holder.task_description.setText(info.getDescription());
		// Appends a percent sign to csc, e.g. 80 is shown as 80%.
		holder.task_achievers.setText(info.getCsc()+"%");
		// The bonus is followed by a fixed suffix, e.g. 10 followed by that suffix.
		holder.task_bonus.setText(info.getBonus()+"金币");
		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		// Expects a non-null backing list.
		pList.clear();
		refresh();
	}

	public class TaskDoneHolder {
		public TextView task_name;
		public TextView task_description;
		public TextView task_state;
		public TextView task_achievers;
		public TextView task_bonus;
		public TextView task_comple;
		public int taskid;

	}
}
