/*
 * Feeds lucky-draw winners to an Android list view, one row per LuckDrawInfo with the user name
 * and the points won. The constructor keeps the caller's list. addViews appends a non-empty batch,
 * creating the list first if it was null, and refresh asks the view to redraw. Rows are inflated
 * from list_luckdraw_item only when no recycled view is offered, and both TextViews are cached in
 * the row's tag.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.LuckDrawInfo;

import java.util.ArrayList;
import java.util.List;

public class LuckDrawAdapter extends BaseAdapter {

	private Context context;
	private List<LuckDrawInfo> pList;
	private int itemResourceId = R.layout.list_luckdraw_item;
	private LuckDrawHolder holder = null;

	public LuckDrawAdapter(Context context, List<LuckDrawInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	// 添加新的数据
	public void addViews(List<LuckDrawInfo> addList) {
		// Null or empty batches change nothing and trigger no redraw.
		if (null == addList || addList.isEmpty()) {
			return;
		}
		if (pList == null) {
			pList = new ArrayList<LuckDrawInfo>();
		}
		this.pList.addAll(addList);
		this.refresh();
	}

	public int getCount() {
		// A null list counts as 0 rows, so the view shows nothing.
		return pList == null ? 0 : pList.size();
	}

	public Object getItem(int position) {
		return pList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LuckDrawInfo info = (LuckDrawInfo) getItem(position);
		if (convertView == null) {
			holder = new LuckDrawHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.luck_name = (TextView) convertView
					.findViewById(R.id.luck_name);
			holder.luck_point = (TextView) convertView
					.findViewById(R.id.luck_point);
			convertView.setTag(holder);
		} else {
			holder = (LuckDrawHolder) convertView.getTag();
		}
		holder.luck_name.setText(info.getUsername());
		// The point count is wrapped in a fixed phrase, so a point value of 5 shows as 抽中5个爱败金币.
		holder.luck_point.setText("抽中" + info.getPoint() + "个爱败金币");
		return convertView;
	}

	public class LuckDrawHolder {
		public TextView luck_name;
		public TextView luck_point;// 中奖爱贝币
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		this.refresh();
	}
}
