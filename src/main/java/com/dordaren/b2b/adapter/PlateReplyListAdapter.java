/*
 * Binds comments (PlateCommentInfo) to single-text rows built as HTML: the author's name and a
 * colon in a highlight colour, then the comment and its time in grey. addFind appends a batch of
 * comments, changeComment replaces them all, and both redraw through refresh.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.PlateCommentInfo;

import java.util.ArrayList;
import java.util.List;

public class PlateReplyListAdapter extends BaseAdapter {
	private List<PlateCommentInfo> plateReplys;
	private Context context;
	private int itemResourceId = R.layout.list_reply_item; // item资源
	private AllPlateHolder holder = null;

	public PlateReplyListAdapter(Context context,
			List<PlateCommentInfo> plateReplys) {
		this.context = context;
		this.plateReplys = plateReplys;
	}

	/**
	 * Appends to the current list, creating it when absent. Null or empty input is ignored and
	 * nothing redraws.
	 */
	public void addFind(List<PlateCommentInfo> list) {
		if (list == null || list.isEmpty())
			return;
		if (plateReplys == null)
			plateReplys = new ArrayList<PlateCommentInfo>();
		plateReplys.addAll(list);
		refresh();
	}

	/**
	 * Replaces the rows with a copy of the given list; null or empty input keeps the current rows.
	 */
	public void changeComment(List<PlateCommentInfo> list) {
		if (list == null || list.isEmpty())
			return;
		plateReplys = new ArrayList<PlateCommentInfo>();
		plateReplys.addAll(list);
		refresh();
	}

	@Override
	public int getCount() {
		return plateReplys == null ? 0 : plateReplys.size();
	}

	@Override
	public Object getItem(int position) {
		return plateReplys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PlateCommentInfo info = (PlateCommentInfo) getItem(position);
		if (convertView == null) {
			holder = new AllPlateHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.txtReplyName = (TextView) convertView
					.findViewById(R.id.list_reply_name);
			convertView.setTag(holder);
		} else {
			holder = (AllPlateHolder) convertView.getTag();
		}
		holder.txtReplyName.setText("");
		// Author, comment and dateline are joined into one HTML string and parsed by
		// Html.fromHtml, so the colour tags become spans inside a single TextView.
		String htmlStr = "<font color=\"#ff537b\">"+info.getAuthor()+"："+"</font>"+
				"<font color=\"#808080\">"+info
				.getComment() +" "+info.getDateline()+"</font>";
		holder.txtReplyName
				.setText(Html.fromHtml(htmlStr));
		return convertView;
	}

	/* 刷新列表数据 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/* 清空列表数据 */
	public void clear() {
		// Empties the current list in place. Before changeComment runs, that is the list passed to
		// the constructor.
		plateReplys.clear();
		refresh();
	}

	/* 控件 */
	public class AllPlateHolder {
		public TextView txtReplyName;
	}
}
