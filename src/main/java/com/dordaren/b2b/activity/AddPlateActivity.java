/*
 * Lets the user write a new thread for one forum board, with a title, content, an optional
 * category and photos kept in the shared Bimp.tempSelectBitmap list. The board id, its name and
 * whether a category is required come from the first row of the local plate parameter table. A
 * saved draft is restored when the launching intent sets isHaveContent to 1, and a draft is saved
 * before the photo picker opens. On submit, onPlate validates the input and submitForm either
 * posts the thread at once or first uploads the photos through submiteImage. The upload reply
 * gives image URLs, which are appended as [img] tags before submiteRecord posts the thread, and
 * success clears the shared photo list and returns to PlateListActivity.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.CommonEnum.RecordCode;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.AddPlateInfo;
import com.dordaren.b2b.vo.ImageInfo;
import com.dordaren.b2b.vo.PlateParmInfo;
import com.dordaren.b2b.vo.PlateTypeInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.Bimp;
import com.dordaren.base.util.FileUtils;
import com.dordaren.base.util.ImageItem;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.ChildPlateListView;
import com.dordaren.base.view.ChildPlatePopWindow;
import com.dordaren.base.view.SelectPicPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class AddPlateActivity extends BaseLoadActivity {
	@ViewInject(id = R.id.plate_pre_title)
	private TextView platePreTitle;// 版块标题
	@ViewInject(id = R.id.txt_select_plate_value)
	private TextView selectPlateTitle;// 版块标题子分类名称
	@ViewInject(id = R.id.rl_select_plate)
	private RelativeLayout selectPlate;// 添加版块标题分类
	@ViewInject(id = R.id.add_plate_detail_back, click = "onBtnClick")
	private ImageView recordCancel; 
	@ViewInject(id = R.id.txt_plate_submit, click = "onPlate")
	private TextView recordSubmit;

	@ViewInject(id = R.id.plate_gridview)
	private GridView noScrollgridview;
	private GridAdapter adapter;

	private SelectPicPopupWindow menuWindow;

	@ViewInject(id = R.id.txt_record_content)
	private EditText txtRecordContent; 
	@ViewInject(id = R.id.txt_record_title)
	private EditText txtRecordTitle;

	/**
	 * Replaced by each successful upload reply; getImageJsonStr reads the big-file URL of every
	 * entry.
	 */
	private List<ImageInfo> imagelists = new ArrayList<ImageInfo>();
	/**
	 * Categories loaded in onCreate; onPlateClickListener indexes this list by popup position, so
	 * the popup must list them in the same order.
	 */
	private List<PlateTypeInfo> typeLists = null;// 版块标题下分类

	private ChildPlatePopWindow childPlatePopw = null;

	/**
	 * Board id from the first plate parameter row, left at 0 when that table is empty; it goes
	 * into the post URL, the post parameters and the intent back to PlateListActivity.
	 */
	private int fid;
	private String plate_pre_title = "";
	/**
	 * When this is "1", onPlate refuses to submit until a category label is set.
	 */
	private String required = "";

	/**
	 * Stays 0 until a category is picked or a draft restores one; it is sent as typeid.
	 */
	private int typeId = 0;// 分类id
	Dialog dialog;
	/**
	 * Camera output target; it is kept across recreation by onSaveInstanceState and onCreate, so
	 * onActivityResult can still find the photo if the activity was destroyed while the camera was
	 * open.
	 */
	private File photoFile;// 当前拍照的图片文件

	/**
	 * Read from the intent extras; a value of 1 makes loadPlateData restore the saved draft.
	 */
	private int isHaveContent = 0;// 是否有之前的草稿
	public static Bitmap bimap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_plate);
		if (savedInstanceState != null) {
			photoFile = (File) savedInstanceState.getSerializable("photoFile");
		}

		B2BApp.getInstance().addActivity(this);

		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras; when the key is absent getInt yields 0, so no
		// draft is restored.
		isHaveContent = bundle.getInt("isHaveContent"); // 获取数据

		// Runs before initView so that plate_pre_title is already set when initView fills the
		// header, and after isHaveContent is read because that value gates the draft restore.
		loadPlateData();

		typeLists = SQLiteHelper.plateTypes(app.getDB());// 查询数据库表
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.file_add_btn);
		initView();
	}

	/**
	 * 加载
	 */
	private void loadPlateData() {

		txtRecordContent.setHint("请输入内容");
		txtRecordTitle.setHint("请输入标题");

		txtRecordTitle.setVisibility(View.VISIBLE);
		List<PlateParmInfo> plateParmLists = SQLiteHelper.plateParms(app.getDB());// 查询数据库表
		// Only the first row is used; with an empty table fid stays 0, the title stays "" and
		// required stays "", which makes the category optional.
		if (plateParmLists.size() > 0) {
			fid = plateParmLists.get(0).getFid();
			plate_pre_title = plateParmLists.get(0).getName();
			required = plateParmLists.get(0).getRequired();
		}

		// Restores title, content, category id and category label from the first saved draft row.
		if (isHaveContent == 1) {
			List<AddPlateInfo> lists = SQLiteHelper.addPlateParms(app.getDB());// 查询数据库表
			if (lists.size() > 0) {
				txtRecordTitle.setText(lists.get(0).getTitle());
				txtRecordContent.setText(lists.get(0).getContent());
				typeId = lists.get(0).getTypeId();
				selectPlateTitle.setText(lists.get(0).getSelectTitle());
			}
		}
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		// 添加软键盘回车发布事件
		OnEditorActionListener et_listener = new OnEditorActionListener() {
			// The IME action or Enter key in either field runs the same validation and submit as
			// the submit button; returning false lets default editor handling continue.
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				onPlate(v);
				return false;
			}
		};

		// The header is set only when a board name was loaded; otherwise the layout's own text
		// stays.
		if (StringUtils.isNotEmpty(plate_pre_title))
			platePreTitle.setText(plate_pre_title);

		// A new popup is built on each click from the current typeLists; picking a row is handled
		// by onPlateClickListener, which also dismisses it.
		selectPlate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 实例化ChildPlatePopWindow
				childPlatePopw = new ChildPlatePopWindow(AddPlateActivity.this, typeLists, onPlateClickListener);
				// 设置layout在PopupWindow中显示的位置
				childPlatePopw.showAsDropDown(findViewById(R.id.rl_select_plate), 0, 0);
			}
		});

		txtRecordTitle.setOnEditorActionListener(et_listener);
		txtRecordContent.setOnEditorActionListener(et_listener);

		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The cell whose index equals the photo count is the add cell; with 3 photos,
				// positions 0 to 2 are photos and 3 is add. The form is saved as a draft first
				// because choosing the album finishes this activity.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					AddPlateInfo info = new AddPlateInfo();
					info.setTitle(txtRecordTitle.getText().toString());
					info.setTypeId(typeId);
					info.setContent(txtRecordContent.getText().toString());
					info.setSelectTitle(selectPlateTitle.getText().toString());
					SQLiteHelper.saveAddPlateParmDB(app.getDB(), info, true);// 保存相应数据

					menuWindow = new SelectPicPopupWindow(AddPlateActivity.this, itemsOnClick);
					menuWindow.showAtLocation((View) findViewById(R.id.ll_record_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					// Any other cell opens the gallery preview for that photo index.
					Intent intent = new Intent(AddPlateActivity.this, GalleryPlateActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 发布版块
	 * 
	 * @param v
	 */
	public void onPlate(View v) {

		String cont_title = txtRecordTitle.getText().toString();
		String cont_content = txtRecordContent.getText().toString();

		// Checks run in order and the first failure shows a toast, moves focus and stops. Content
		// must be at least 10 characters after trimming, so "  abc  " (3 after trim) is rejected.
		if (StringUtils.isEmpty(cont_title)) {
			Toast.makeText(AddPlateActivity.this, RecordCode.RECORD_TITLE.getLabel(), Toast.LENGTH_SHORT).show();
			txtRecordTitle.requestFocus();
		} else if (StringUtils.isEmpty(cont_content)) {
			Toast.makeText(AddPlateActivity.this, RecordCode.RECORD_CONTENT.getLabel(), Toast.LENGTH_SHORT).show();
			txtRecordContent.requestFocus();
		} else if (StringUtils.isNotEmpty(cont_content) && cont_content.trim().length() < 10) {
			Toast.makeText(AddPlateActivity.this, RecordCode.RECORD_CONTENT_CONFIRM.getLabel(), Toast.LENGTH_SHORT).show();
			txtRecordContent.requestFocus();
		} else if ("1".equals(required) && StringUtils.isEmpty(String.valueOf(selectPlateTitle.getText()))) {
			Toast.makeText(AddPlateActivity.this, RecordCode.RECORD_CLASS_CONFIRM.getLabel(), Toast.LENGTH_SHORT).show();
			txtRecordContent.requestFocus();
		} else {
			submitForm(cont_title, cont_content);
		}
	}

	/**
	 * 提交表单
	 * 
	 * @param title 标题
	 * @param content 内容
	 */
	private void submitForm(String title, String content) {
		// The loading dialog opened here is closed by each outcome path in the callbacks of
		// submiteImage and submiteRecord.
		dialog = new Dialog(AddPlateActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// With photos, the thread is posted only after the upload reply arrives, because the
		// message must include the returned image URLs.
		if (Bimp.tempSelectBitmap.size() > 0) {
			submiteImage(title, content);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("subject", title);
			params.put("message", content);
			params.put("fid", String.valueOf(fid));
			// The formhash used here is the one saved in app by the last reply that carried one.
			params.put("formhash", app.getFormhash());

			params.put("allownoticeauthor", "1");
			params.put("typeid", String.valueOf(typeId));
			params.put("mobiletype", "1");
			submiteRecord(params);
		}
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.add_plate_detail_back:
			
			// Goes back to the board list with the board id and name, and clears the shared photo
			// list so the next compose screen starts empty.
			Intent intent = new Intent(AddPlateActivity.this, PlateListActivity.class);
			intent.putExtra("fid", fid);
			intent.putExtra("name", plate_pre_title);
			startActivity(intent);
			Bimp.tempSelectBitmap.clear();
			finish();
			break;
		default:
			break;
		}
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photoFile", photoFile);
	}

	@Override
	protected void onRestart() {
		// Refreshes the grid on return, since the shared photo list may have changed while another
		// screen was in front.
		adapter.update();
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key drops the selected photos before the default back handling
			// runs.
			Bimp.tempSelectBitmap.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			if (Bimp.tempSelectBitmap.size() != 9) {
				return (Bimp.tempSelectBitmap.size() + 1);
			} else {
				return (9);
			}
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new cell is inflated only when nothing can be recycled; recycled cells keep their
			// ViewHolder in the view tag, so findViewById runs once per cell.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grid, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.file_add_btn));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created on the thread that builds the adapter, which is the UI thread in initView, so
		 * notifyDataSetChanged runs there even though loading posts from a worker thread.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * A worker thread steps Bimp.max toward the photo count by one at a time, wrapping to 0
		 * once it passes 9, and posts a refresh for each step. It posts a final refresh and exits
		 * when the two are equal. For example, with max 2 and 4 photos: 3 (refresh), 4 (refresh),
		 * equal (refresh, stop).
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							if (Bimp.max > 9){
								Bimp.max = 0;
							}
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_take_photo:
				// The file is named by the current time in milliseconds under the b2bapp folder on
				// external storage; parent folders are created if needed so the camera can write
				// there.
				photoFile = new File(Environment.getExternalStorageDirectory() + "/b2bapp/" + String.valueOf(System.currentTimeMillis()) + ".jpg");
				if (!photoFile.getParentFile().exists()) {
					photoFile.getParentFile().mkdirs();
				}
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
				menuWindow.dismiss();
				break;
			case R.id.btn_pick_photo:
				// Choosing the album finishes this activity, so the draft saved on the add-cell
				// click is what keeps the typed text.
				Intent intent = new Intent(AddPlateActivity.this, AlbumPlateActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				finish();
				break;
			default:
				break;
			}
		}

	}; 

	/**
	 * Starts the same camera capture as the take-photo button, without the popup to dismiss.
	 */
	public void photo() {
		photoFile = new File(Environment.getExternalStorageDirectory() + "/b2bapp/" + String.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!photoFile.getParentFile().exists()) {
			photoFile.getParentFile().mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	/**
	 * Request code that ties the camera result in onActivityResult to photoFile.
	 */
	private final int TAKE_PICTURE = 1;
	private Bitmap bitmap2;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is added only if fewer than 9 are selected and the capture returned
			// RESULT_OK; a cancelled capture leaves the list unchanged. The bitmap is loaded from
			// the file with the screen width passed to FileUtils.loadBitmap.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {

				int wight = this.getWindowManager().getDefaultDisplay().getWidth();
				bitmap2 = FileUtils.loadBitmap(photoFile.getPath(), true, wight);// 通过文件路径获取对应的位图

				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(photoFile.getPath());
				takePhoto.setBitmap(bitmap2);
				Bimp.tempSelectBitmap.add(takePhoto);

			}
			break;
		default:
			break;
		}
	}

	public void submiteImage(String title, String content) {
		if (Bimp.tempSelectBitmap.size() > 0) {
			AjaxParams params = new AjaxParams();

			try {
				// 上传多张图片
				int i = 0;
				// Files are sent as file1, file2 and so on in list order, so three photos give
				// file1 to file3. A missing file throws FileNotFoundException from put, which
				// closes the dialog, shows a toast and sends nothing.
				for (ImageItem imageItem : Bimp.tempSelectBitmap) {
					i++;
					params.put("file" + i, new File(imageItem.getImagePath()));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				dialog.cancel();
				Toast.makeText(AddPlateActivity.this, "图片文件不存在", Toast.LENGTH_SHORT).show();
				return;
			}

			// The upload request carries the logged-in member uid and the current formhash in its
			// query.
			String url = "http://pic.b2bapp.example/uploadbatch.ashx?uid=" + app.getLoginUser().getMember_uid() + "&type=image&formhash=" + app.getFormhash();
			FinalHttp finalHttp = app.getFinalHttp("UTF-8");
			finalHttp.post(url, params, new BaseAjaxCallBack() {

				@Override
				public void onSuccess(String result) {
					// imagelists is replaced before the result code is checked. A result of "0"
					// means the upload worked, and only then is the thread posted with the image
					// tags.
					String resultcode = JsonUtils.getJsonData(result, "result");
					String file = JsonUtils.getJsonData(result, "file");
					List<ImageInfo> listPlateLists = JsonUtils.getImagesList(file);
					imagelists.clear();
					imagelists.addAll(listPlateLists);

					if (StringUtils.isNotEmpty(resultcode) && "0".equals(resultcode)) {
						AjaxParams paramRecords = new AjaxParams();
						paramRecords.put("subject", title);
						paramRecords.put("message", getImageJsonStr(content, imagelists));
						paramRecords.put("fid", String.valueOf(fid));
						paramRecords.put("formhash", app.getFormhash());

						paramRecords.put("allownoticeauthor", "1");
						paramRecords.put("typeid", String.valueOf(typeId));
						paramRecords.put("mobiletype", "1");
						submiteRecord(paramRecords);

					} else {
						dialog.cancel();
						Toast.makeText(AddPlateActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dialog.cancel();
					super.onFailure(t, errorNo, strMsg);
				}

			});
		} 
	}

	public void submiteRecord(AjaxParams params) {

		// The board id is sent both in this query and as the fid parameter.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?") + "fid=" + fid + "&charset=utf-8&version=4&mobile=no&topicsubmit=yes&module=newthread";

		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.post(url, params, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String t) {
				// The formhash is refreshed from every successful reply before the outcome is
				// checked, so the next request uses the new value.
				String variables = JsonUtils.getJsonData(t, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);

				String messagejson = JsonUtils.getJsonData(t, "Message");
				String messagestr = JsonUtils.getJsonData(messagejson, "messagestr");

				Toast.makeText(AddPlateActivity.this, messagestr, Toast.LENGTH_SHORT).show();
				// The server message is always shown. Only messageval "post_newthread_succeed"
				// counts as success; otherwise the dialog closes and the form stays filled for a
				// retry.
				if (!"post_newthread_succeed".equals(JsonUtils.getJsonData(messagejson, "messageval"))) {
					dialog.cancel();
					return;
				}

				// On success, return to the board list, clear the shared photos and close this
				// screen.
				Intent intent = new Intent(AddPlateActivity.this, PlateListActivity.class);
				intent.putExtra("fid", fid);
				intent.putExtra("name", plate_pre_title);
				startActivity(intent);
				Bimp.tempSelectBitmap.clear();
				finish();
				dialog.cancel();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.cancel();
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * Builds the message as the content plus one [img] tag per upload, each ending in a carriage
	 * return. For content "hi" and big files a and b, the result is
	 * "hi\r[img]a[/img]\r[img]b[/img]\r".
	 */
	public String getImageJsonStr(String content, List<ImageInfo> lists) {
		String value = "";
		value = content + "\r";
		for (ImageInfo info : lists) {
			value += "[img]" + info.getBigfile() + "[/img]\r";
		}
		return value;
	}

	/**
	 * 版块分类监听
	 */
	ChildPlateListView.ChildOnItemClickListener onPlateClickListener = new ChildPlateListView.ChildOnItemClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View view, int position, Object row) {
			// The position indexes typeLists directly; the chosen id and label are stored, and
			// then the popup opened from selectPlate is dismissed.
			PlateTypeInfo info = typeLists.get(position);
			typeId = info.getId();
			selectPlateTitle.setText(info.getName());
			childPlatePopw.dismiss();
		}
	};
}
