/*
 * Shows comment replies in a list, one TextView per row, rendering the author in pink followed by
 * a full-width colon and the message in grey as HTML. addFind appends pages of replies, and
 * refresh and clear redraw or empty the list.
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
import com.dordaren.b2b.vo.CommentInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendReplyListAdapter extends BaseAdapter {
	private Context context;
	private List<CommentInfo> clist;
	private int itemResourceId = R.layout.list_reply_item;

	private AllPlateHolder holder = null;

	public FriendReplyListAdapter(Context context, List<CommentInfo> clist) {
		this.context = context;
		this.clist = clist;
	}

	/**
	 * The alternative row layout must still contain a TextView with id list_reply_name, since
	 * getView looks up only that view.
	 */
	public FriendReplyListAdapter(Context context, List<CommentInfo> clist,
			int itemResourceId) {
		this.context = context;
		this.clist = clist;
		this.itemResourceId = itemResourceId;
	}

	/**
	 * Appends to the existing replies, creating the list if it was null; a null or empty model
	 * changes nothing and triggers no redraw.
	 */
	public void addFind(List<CommentInfo> model) {
		if (model == null || model.isEmpty()) {
			return;
		}
		if (clist == null) {
			clist = new ArrayList<CommentInfo>();
		}
		clist.addAll(model);
		refresh();
	}

	@Override
	public int getCount() {
		return clist == null ? 0 : clist.size();
	}

	@Override
	public Object getItem(int position) {
		return clist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		final CommentInfo model =  (CommentInfo) getItem(position);
		if (convertview == null) {
			holder = new AllPlateHolder();
			convertview = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.txtReplyName = (TextView) convertview
					.findViewById(R.id.list_reply_name);
			convertview.setTag(holder);
		} else {
			holder = (AllPlateHolder) convertview.getTag();
		}
		// Author and message are placed directly inside font tags. For example, author "Ann" and
		// message "hi" render as "Ann：" in #ff537b followed by "hi" in #808080.
		String htmlStr = "<font color=\"#ff537b\">" + model.getAuthor()
				+ "：</font>" + "<font color=\"#808080\">"
				+ model.getMessage() + "</font>";
		holder.txtReplyName.setText(Html.fromHtml(htmlStr));
		return convertview;
	}

	public class AllPlateHolder {
		public TextView txtReplyName;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Requires clist to be non-null, either from a constructor or from an earlier addFind.
	 */
	public void clear() {
		clist.clear();
		refresh();
	}
}
