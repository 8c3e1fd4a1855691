/*
 * Shows a list of type labels as rows and draws one of them as selected. The selected position
 * starts at 0 and is changed with setOnitempos. That setter does not notify, so callers must call
 * refresh afterwards for the visible rows to redraw. Rows are recycled through a holder kept in
 * the view tag.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.ShopsdetaInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodTitleAdapter extends BaseAdapter {

	private Context context;

	private List<ShopsdetaInfo> pList;

	private int itemResourceId = R.layout.list_goodsdetails_item;

	private ShopConvertHolder holder = null;

	/**
	 * Position of the highlighted row; it defaults to 0, so the first row starts out selected.
	 */
	private int onitempos;

	public GoodTitleAdapter(Context context, List<ShopsdetaInfo> replyList) {
		this.context = context;
		this.pList = replyList;
	}

	/**
	 * 在末尾追加数据
	 * 
	 * @param list
	 */
	public void addReply(List<ShopsdetaInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<ShopsdetaInfo>();
			}
			pList.addAll(list);
			refresh();
		}
	}

	@Override
	public int getCount() {
		return (pList == null) ? 0 : pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopsdetaInfo info = (ShopsdetaInfo) getItem(position);
		if (convertView == null) {
			holder = new ShopConvertHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.shopcontent_content = (TextView) convertView
					.findViewById(R.id.goodstitle);
			convertView.setTag(holder);
		} else {
			holder = (ShopConvertHolder) convertView.getTag();
		}
		if (onitempos == 0) {
			convertView.setBackgroundResource(R.drawable.bg_citicle_white);
		}
		// Every bind sets one of the two backgrounds, so a recycled row that was highlighted loses
		// the highlight when it moves to another position.
		if (onitempos == position) {
			convertView.setBackgroundResource(R.drawable.bg_citicle_white);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_title_item);
		}
		// The row text is the record's type, not its name.
		holder.shopcontent_content.setText(info.getType());

		return convertView;
	}

	/**
	 * Redraws the visible rows, which is also what makes a new onitempos take effect.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Requires pList to be non-null; unlike addReply, it does not create the list.
		pList.clear();
		refresh();
	}

	public class ShopConvertHolder {

		public TextView shopcontent_content;

	}

	/**
	 * Only stores the position; call refresh to apply it.
	 */
	public void setOnitempos(int onitempos) {
		this.onitempos = onitempos;
	}

}
