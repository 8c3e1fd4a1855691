/*
 * Shows forum entries as rows with an icon, a name and a selection marker whose visibility follows
 * whether the entry's fid is stored in the given SQLite database. Each bind reads the stored id
 * list through SQLiteHelper. A tap on a row flips the marker and then saves or removes that fid,
 * so the database, not the adapter, holds the selection. addFind appends entries and asks the list
 * to rebind.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.ForumInfo;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectPlateImageAdapter extends BaseAdapter {
	private Context context;
	private List<ForumInfo> clist;
	private int itemResourceId = R.layout.list_select_image_item;
	/**
	 * Overwritten on every getView call, so it only ever points at the holder of the row bound
	 * last; click handlers must not read it later.
	 */
	private SelectPlateHolder holder = null;

	private SQLiteDatabase SQLiteDb;

	public SelectPlateImageAdapter(Context context, List<ForumInfo> clist, SQLiteDatabase SQLiteDb) {
		this.context = context;
		this.clist = clist;
		this.SQLiteDb = SQLiteDb;
	}

	/**
	 * Null or empty input is ignored, and a list is created on demand when the adapter was built
	 * with null.
	 */
	public void addFind(List<ForumInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (clist == null) {
			clist = new ArrayList<ForumInfo>();
		}
		clist.addAll(list);
		refresh();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getItem or getView for a
		// position.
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
	public View getView(int position, View view, ViewGroup arg2) {

		final ForumInfo info = (ForumInfo) getItem(position);

		// A fresh row is inflated only when the list offers no recycled view; the holder travels
		// with the view through its tag.
		if (view == null) {

			holder = new SelectPlateHolder();
			view = LayoutInflater.from(context).inflate(itemResourceId, arg2,
					false);

			holder.cvGroupItemImage = (CircleImageView) view.findViewById(R.id.cv_group_item_image);
			holder.tvGroupItemTitle = (TextView) view.findViewById(R.id.tv_group_item_title);
			holder.llGroupItem = (RelativeLayout) view.findViewById(R.id.ll_group_item);
			holder.choosedbt = (Button) view.findViewById(R.id.choosedbt);

			view.setTag(holder);
		} else {
			holder = (SelectPlateHolder) view.getTag();
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_plate_image)
		.showImageOnFail(R.drawable.no_plate_image)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		ImageLoader.getInstance().displayImage(info.getIcon(), holder.cvGroupItemImage,options);

		holder.fid = info.getFid();
		// Recomputed from the database on every bind, because a recycled row still carries the
		// marker state of whatever entry it showed before.
		holder.choosedbt.setVisibility(SQLiteHelper.plateIdLists(SQLiteDb).contains(holder.fid)
				? View.VISIBLE : View.GONE);
		// The click handler captures this local instead of the shared holder field, which the next
		// row's bind replaces.
		final SelectPlateHolder holderParm = holder;
		holder.tvGroupItemTitle.setText(info.getName());

		holder.llGroupItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0){
				// The marker's current visibility decides whether this tap selects or deselects.
				// The contains checks keep the same fid from being saved twice or removed when
				// absent.
				if (holderParm.choosedbt.getVisibility() == View.GONE) {
					holderParm.choosedbt.setVisibility(View.VISIBLE);

					List<Integer> myplateIds = SQLiteHelper.plateIdLists(SQLiteDb);

					if (!myplateIds.contains(holderParm.fid)) {
						SQLiteHelper.savePlateIdDB(SQLiteDb, holderParm.fid, false);
					}
				} else {
					holderParm.choosedbt.setVisibility(View.GONE);

					List<Integer> myplateIds = SQLiteHelper.plateIdLists(SQLiteDb);

					if (myplateIds.contains(holderParm.fid)) {
						SQLiteHelper.removePlateIdDB(SQLiteDb, holderParm.fid);
					}
				}
			}
		});

		return view;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Empties the list object itself, which is the same list the caller passed to the
		// constructor unless addFind created a new one.
		clist.clear();
		refresh();
	}

	/**
	 * Also keeps the row's fid, so the click handler knows which entry to save or remove.
	 */
	public class SelectPlateHolder {
		public CircleImageView cvGroupItemImage;
		public TextView tvGroupItemTitle;
		public RelativeLayout llGroupItem;
		public Button choosedbt;
		public int fid;
	}
}
