/*
 * Shows invite codes from CodeInfo in editable text fields, each with a button that copies the
 * field's current text to the clipboard through Util.copy and then shows a toast. Rows reuse a
 * CodeHolder kept as the view tag, addViews appends more codes and redraws, and clear empties the
 * list in place.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dordaren.b2b.R;
import com.dordaren.b2b.util.Util;
import com.dordaren.b2b.vo.CodeInfo;

import java.util.ArrayList;
import java.util.List;

public class InviteCodeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list shared with the caller; null counts as zero rows until addViews creates it.
	 */
	private List<CodeInfo> pList;
	private int itemResourceId = R.layout.list_code_item;
	private CodeHolder holder = null;

	public InviteCodeAdapter(Context context, List<CodeInfo> findList) {
		super();
		this.context = context;
		pList = findList;
	}

	/**
	 * Appends codes and redraws; null or empty input returns with no redraw.
	 */
	public void addViews(List<CodeInfo> list) {
		if (list == null || list.isEmpty())
			return;
		if (pList == null) {
			pList = new ArrayList<CodeInfo>();
		}
		pList.addAll(list);
		refresh();
	}

	public int getCount() {
		return pList == null ? 0 : pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CodeInfo f = (CodeInfo) getItem(position);
		// A fresh row is inflated and its field and button cached; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new CodeHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.et_code = (EditText) convertView.findViewById(R.id.et_code);
			holder.cope = (Button) convertView.findViewById(R.id.cope);
			convertView.setTag(holder);
		} else {
			holder = (CodeHolder) convertView.getTag();
		}
		// A final copy for the listener, because the holder field changes on every bind.
		final CodeHolder hold = holder;
		// Rebinding overwrites any text the user typed in a recycled row with this position's
		// code.
		holder.et_code.setText(f.getCode());
		holder.cope.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View arg0) {
				// The text is read at click time, so any edits made in the field are what gets
				// copied, not the original code.
				hold.code = hold.et_code.getText().toString();
				Util.copy(hold.code, context);
				// The short toast confirms that the text was copied to the clipboard.
				Toast.makeText(context, "已成功复制到粘贴板上面！", Toast.LENGTH_SHORT)
						.show();
			}
		});
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Clears in place and redraws; the list must be non-null.
	 */
	public void clear() {
		pList.clear();
		this.refresh();
	}

	/**
	 * Per-row cache of the code field and copy button, plus the text copied by the last click.
	 */
	public class CodeHolder {
		public EditText et_code;
		public Button cope;
		public String code;
	}
}
