/*
 * Composes a baby diary entry from typed text plus either up to nine photos, held in the shared
 * static Bimp.tempSelectBitmap list, or one recorded video. The grid shows the chosen bitmaps and
 * an add tile. Tapping the add tile saves the text as a draft and opens a chain of bottom popups
 * that lead to AlbumActivity, the camera or the video recorder, and the results return through
 * onActivityResult. Submitting first uploads the media, then hands the returned file names and the
 * text to submiteRecord. submiteRecord stores the new formhash, clears the shared selection and
 * opens MyBabyDiaryActivity. The loading dialog shown in submitForm is cancelled by whichever
 * callback ends the chain.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.CommonEnum;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.AddPlateInfo;
import com.dordaren.b2b.vo.ImageInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.Bimp;
import com.dordaren.base.util.FileUtils;
import com.dordaren.base.util.ImageItem;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.SelectStrSPopWindow;
import com.dordaren.base.view.SelectStrsListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 添加宝宝日记页面 类说明
 * 
 */
public class AddBabyDiaryActivity extends BaseLoadActivity {
	/**
	 * Draft flag from the launching intent; 1 makes loadPlateData restore the saved text from
	 * SQLite.
	 */
	private int isHaveContent = 0;
	private GridAdapter adapter;
	/**
	 * Target file for the camera; it is kept in the saved instance state so onActivityResult can
	 * still find the picture if the activity was recreated while the camera was open.
	 */
	private File photoFile;
	private Bitmap bitmap2;
	public static Bitmap bimap;
	private SelectStrSPopWindow strsWindow;
	@ViewInject(id = R.id.plate_gridview)
	private GridView noScrollgridview;
	@ViewInject(id = R.id.txt_record_content)
	private EditText txtRecordContent;
	@ViewInject(id = R.id.vv_record_vedio)
	private ImageView vv_record_vedio;
	/**
	 * Set only by a successful recording (request 9999); when no photos are selected, a non-null
	 * value sends submitForm down the video path.
	 */
	private String videoPath;
	Dialog dialog;
	@ViewInject(click = "onBtnClick", id = R.id.iv_addbabylog_left)
	private ImageView iv_addbabylog_left;
	@ViewInject(click = "onPlate", id = R.id.txt_addbabylog_submit)
	private TextView txt_addbabylog_submit;
	/**
	 * Request code for the camera; video recording uses the literal 9999 instead.
	 */
	private final int TAKE_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_babylog);
		if (savedInstanceState != null) {
			photoFile = (File) savedInstanceState.getSerializable("photoFile");
		}
		B2BApp.getInstance().addActivity(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.file_add_btn);
		// getInt returns 0 when the key is absent, which skips the draft restore.
		isHaveContent = getIntent().getExtras().getInt("isHaveContent");
		loadPlateData();
		initView();
	}
	
	/**
	 * Only the first stored AddPlateInfo row is used; an empty list leaves the field blank.
	 */
	private void loadPlateData(){
		if(isHaveContent == 1){
			List<AddPlateInfo> list = SQLiteHelper.addPlateParms(app.getDB());
			if(list.size() > 0){
				txtRecordContent.setText(list.get(0).getContent());
			}
		}
	}

	public void initView() {
		// Any IME action on the text field submits; returning false lets the default editor
		// handling continue.
		TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				onPlate(v);
				return false;
			}
		};
		txtRecordContent.setOnEditorActionListener(editorListener);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Starts the background refresh thread in loading() before the adapter is attached.
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell at index size() is the add tile, because getCount reserves one extra
				// cell while fewer than nine photos are held.
				if (position == Bimp.tempSelectBitmap.size()) {
					AddPlateInfo info = new AddPlateInfo();
					info.setContent(txtRecordContent.getText().toString());
					// The text is saved before any popup because the album branch finishes this
					// activity; a later launch with isHaveContent 1 reloads it from here.
					SQLiteHelper.saveAddPlateParmDB(app.getDB(), info, true);
					
					// With no photos yet the user may choose photos or video; once photos exist
					// only photo sources are offered.
					if(Bimp.tempSelectBitmap.size() == 0){
						allClickWindow();
					}else {
						picClickWindow();
					}
				} else {
					// Any other cell opens the photo at that index in GalleryPlateActivity.
					Intent intent = new Intent(AddBabyDiaryActivity.this,
							GalleryPlateActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					AddBabyDiaryActivity.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Each popup replaces strsWindow, so the listeners always dismiss the one currently shown; all
	 * are anchored at the bottom of ll_record_main.
	 */
	private void allClickWindow() {
		List<String> strLists = new ArrayList<String>();
		strLists.add("发图片");
		strLists.add("微视频");
		strLists.add("取消");
		strsWindow = new SelectStrSPopWindow(this, strLists, strsClickListener);
		strsWindow.showAtLocation((View) findViewById(R.id.ll_record_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void picClickWindow(){
		List<String> picStrs = new ArrayList<String>();
		picStrs.add("从相册");
		picStrs.add("拍照");
		picStrs.add("取消");
		strsWindow = new SelectStrSPopWindow(this, picStrs, picClickListener);
		strsWindow.showAtLocation((View) findViewById(R.id.ll_record_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
	}
	
	private void videoClickWindow(){
		List<String> videoStrs = new ArrayList<String>();
		videoStrs.add("录视频");
		videoStrs.add("取消");
		strsWindow = new SelectStrSPopWindow(this, videoStrs, videoClickListener);
		strsWindow.showAtLocation((View) findViewById(R.id.ll_record_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
	}
	
	SelectStrsListView.OnItemSelectStrsClickListener strsClickListener =  new SelectStrsListView.OnItemSelectStrsClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View view, int position,
				Object item) {
			// Dismissed before the next popup is built, since picClickWindow and videoClickWindow
			// overwrite strsWindow.
			strsWindow.dismiss();
			// Position 0 leads to the photo-source menu, 1 to the video menu, and anything else
			// just closes.
			switch (position) {
			case 0:
				picClickWindow();
				break;
			case 1:
				videoClickWindow();
				break;
			default:
				strsWindow.dismiss();
				break;
			}
		}
	};
	
	SelectStrsListView.OnItemSelectStrsClickListener picClickListener =  new SelectStrsListView.OnItemSelectStrsClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View view, int position,
				Object item) {
			switch (position) {
			case 0:
				strsWindow.dismiss();
				Intent intent = new Intent(AddBabyDiaryActivity.this,AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				// This activity is finished here; the selection survives because it lives in the
				// static Bimp list that AlbumActivity shares.
				finish();
				break;
			case 1:
				// The file is named by the current time in milliseconds, for example 12345.jpg
				// inside the dordaren folder of external storage.
				photoFile = new File(Environment
						.getExternalStorageDirectory()
						+ "/dordaren/"
						+ String.valueOf(System.currentTimeMillis())
						+ ".jpg");
				// The folder is created first so the path given to the camera through EXTRA_OUTPUT
				// exists.
				if (!photoFile.getParentFile().exists()) {
					photoFile.getParentFile().mkdirs();
				}
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				openCameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
				strsWindow.dismiss();
				break;
			default:
				strsWindow.dismiss();
				break;
			}
		}
	};
	
	SelectStrsListView.OnItemSelectStrsClickListener videoClickListener =  new SelectStrsListView.OnItemSelectStrsClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View view, int position,
				Object item) {
			strsWindow.dismiss();
			switch (position) {
			case 0:
				recordVideo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * EXTRA_VIDEO_QUALITY 0 requests low quality and EXTRA_DURATION_LIMIT caps the clip at 10
	 * seconds; the result arrives under request code 9999.
	 */
	private void recordVideo(){
		Intent newIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		newIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		newIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
		startActivityForResult(newIntent, 9999);
	}
	
	public void onPlate(View v){
		String content = txtRecordContent.getText().toString();
		// With no photos, no video and empty text there is nothing to send, so only a toast is
		// shown.
		if(Bimp.tempSelectBitmap.size()==0 && StringUtils.isEmpty(videoPath) && StringUtils.isEmpty(content)){
			Toast.makeText(this, CommonEnum.RecordCode.RECORD_CONTENT.getLabel(), Toast.LENGTH_SHORT).show();
		}else if(Bimp.tempSelectBitmap.size()==0 && StringUtils.isEmpty(videoPath) && content.length() < 1){
			Toast.makeText(this, CommonEnum.RecordCode.RECORD_CONTENT_CONFIRM.getLabel(), Toast.LENGTH_SHORT).show();
		}else{
			submitForm(content);
		}
	}
	
	/**
	 * Photos take precedence over video, and video over plain text. The text-only post still uses
	 * type pic, with empty small_pic[] and big_pic[] values.
	 */
	private void submitForm(final String content){
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		if (Bimp.tempSelectBitmap.size() > 0) {
			submiteImage(content);
		} else if(videoPath != null){
			submiteVedio(content);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("formhash", app.getFormhash());
			params.put("type", "pic");
			params.put("content", content);
			params.put("small_pic[]", "");
			params.put("big_pic[]", "");
			submiteRecord(params);
		}
	}

	/**
	 * 控件事件处理
	 * 
	 * @param v
	 */
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addbabylog_left:
			// Leaving without submitting discards the shared photo selection so it does not appear
			// on the next visit.
			Bimp.tempSelectBitmap.clear();
			finish();
			break;
		default:
			break;
		}
	}

	public String getString(String path) {
		String str = null;
		if (path == null) {
			str = "";
		} else {
			for (int i = path.length() - 1; i > 0; i--) {
				char ch = path.charAt(i);

			}
		}
		return str;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photoFile", photoFile);
	}

	/**
	 * Refreshes the grid when returning from AlbumActivity or GalleryPlateActivity, which work on
	 * the same shared list.
	 */
	@Override
	protected void onRestart() {
		adapter.update();
		super.onRestart();
	}

	/**
	 * Does the same as the camera option in picClickListener, without closing a popup.
	 */
	public void photo() {
		// 先创建要保存图片的文件夹
		photoFile = new File(Environment
				.getExternalStorageDirectory()
				+ "/dordaren/"
				+ String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		if (!photoFile.getParentFile().exists()) {
			photoFile.getParentFile().mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(photoFile));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private boolean shape;
		private int selectedPosition = -1;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// Selected photos plus one add tile, capped at nine; for example, 3 photos give 4
			// cells and 9 photos give 9 cells with no add tile.
			return (Bimp.tempSelectBitmap.size() == 9) ? 9 : (Bimp.tempSelectBitmap.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grid,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add tile is drawn from the file_add_btn drawable; other cells show the bitmap of
			// the selected item at that index.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.file_add_btn));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		/**
		 * Created on the UI thread with the adapter, so messages posted from the loading thread
		 * run notifyDataSetChanged on the main thread.
		 */
		Handler handler = new Handler() {
			@Override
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
		 * Steps Bimp.max toward the list size, posting a refresh on each step, and wraps to 0
		 * after 9. For example, max 2 and size 4 go 3, 4, then stop after three refreshes; max 5
		 * and size 2 go 6 to 9, then 0, 1, 2.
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
							if (Bimp.max > 9) {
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

		public class ViewHolder {
			public ImageView image;
		}
	}

	@Override
	@SuppressLint("SdCardPath")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// The returned intent is not read, because with EXTRA_OUTPUT the picture lands in
			// photoFile. A capture is ignored once 9 photos are held.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				// The screen width is passed to FileUtils.loadBitmap as the size for decoding the
				// captured file.
				int wight = getWindowManager().getDefaultDisplay().getWidth();
				// 用什么比例放大不知道
				bitmap2 = FileUtils.loadBitmap(photoFile.getPath(), true, wight);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(photoFile.getPath());
				takePhoto.setBitmap(bitmap2);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		case 9999:
			// recording cancelled: no result data
			if (resultCode != RESULT_OK || data == null) {
				break;
			}
			// Both the path and the thumbnail are derived from the content Uri that the recorder
			// returns.
			videoPath = StringUtils.getVideoPath(this, data.getData());

			Bitmap videoBitmap = StringUtils.getVideoBitmap(this, data.getData());
			// The photo grid is hidden once a video exists, so no photos can be added alongside
			// it.
			noScrollgridview.setVisibility(View.GONE);
			vv_record_vedio.setVisibility(View.VISIBLE);
			vv_record_vedio.setImageBitmap(videoBitmap);

			// The thumbnail is written under a fixed name, so each recording overwrites the
			// previous one; submiteVedio reads it back as videoPic.jpg from the same folder.
			FileUtils.saveBitmap(videoBitmap, 
					"videoPic", "/mnt/sdcard/dcim/camera/dordaren/");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uploads the thumbnail as file[0] and the video as file[1]. On result "0" it posts picfile
	 * and videofile as small_pic[0] and big_pic[0] with type video. Any other result, or a
	 * failure, only cancels the dialog and leaves the page open.
	 */
	@SuppressLint("SdCardPath")
	public void submiteVedio(final String content){
		AjaxParams params = new AjaxParams();
		try {
			String picUrl = "/mnt/sdcard/dcim/camera/dordaren/videoPic.jpg";
			params.put("file[0]", new File(picUrl));
			params.put("file[1]", new File(this.videoPath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			dialog.cancel();
			return;
		}
		
		// The upload request carries the user id and the current formhash in its query string.
		String urls = "http://upload.example/upload.ashx?" +
				"uid=" + app.getLoginUser().getMember_uid() +
				"&type=video" + "&formhash=" + app.getFormhash();

		FinalHttp h = app.getFinalHttp("UTF-8");
		h.post(urls, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String result = JsonUtils.getJsonData(data, "result");
				String picfile = JsonUtils.getJsonData(data, "picfile");
				String videofile = JsonUtils.getJsonData(data, "videofile");
				if(StringUtils.isNotEmpty(result) && "0".equals(result)){
					AjaxParams paramRecords = new AjaxParams();
					paramRecords.put("formhash", app.getFormhash());
					paramRecords.put("type", "video");
					paramRecords.put("content", content);
					paramRecords.put("small_pic[0]", picfile);
					paramRecords.put("big_pic[0]", videofile);
					submiteRecord(paramRecords);
				} else {
					dialog.cancel();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.cancel();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 发布日记图片
	 * 
	 * @param content
	 */
	public void submiteImage(final String content) {
		// Files are posted as file1 to fileN in selection order, while the server's returned list
		// is read from index 0.
		if (Bimp.tempSelectBitmap.size() > 0) {
			AjaxParams params = new AjaxParams();
			try {
				int i = 0;
				for (ImageItem item : Bimp.tempSelectBitmap) {
					i++;
					params.put("file" + i, new File(item.getImagePath()));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				dialog.cancel();
				return;
			}
			
			String imageUrl = "http://upload.example/uploadbatch.ashx?" + 
					"uid=" + app.getLoginUser().getMember_uid() + 
					"&type=image" + "&formhash=" + app.getFormhash();
			
			FinalHttp http = app.getFinalHttp("UTF-8");
			http.post(imageUrl, params, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					String result = JsonUtils.getJsonData(data, "result");
					String file = JsonUtils.getJsonData(data, "file");
					// The image list is parsed before the result code is checked, but it is used
					// only when the result is "0".
					List<ImageInfo> list = JsonUtils.getImagesList(file);
					if(StringUtils.isNotEmpty(result) && "0".equals(result)){
						AjaxParams paramRecords = new AjaxParams();
						paramRecords.put("formhash", app.getFormhash());
						paramRecords.put("type", "pic");
						paramRecords.put("content", content);
						// For two images this adds small_pic[0], big_pic[0], small_pic[1] and
						// big_pic[1], pairing each small file with its big file.
						for (int j=0; j<list.size(); j++) {
							ImageInfo info = list.get(j);
							paramRecords.put("small_pic[" + j + "]", info.getSmallfile());
							paramRecords.put("big_pic[" + j + "]", info.getBigfile());
						}
						submiteRecord(paramRecords);
					} else {
						dialog.cancel();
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

	/**
	 * 提交宝宝日记
	 * 
	 * @param params
	 */
	public void submiteRecord(AjaxParams params) {
		// Final step shared by the text-only, photo and video paths; only a network failure keeps
		// the user on this page.
		String urlPath = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=babydiaryadd");
		
		FinalHttp h1 = app.getFinalHttp("UTF-8");
		h1.post(urlPath, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				 // The server's fresh formhash replaces the stored one, because each request built
				 // in this class sends app.getFormhash().
				 String Variables = JsonUtils.getJsonData(data, "Variables");
				 String formhash = JsonUtils.getJsonData(Variables, "formhash");
				 app.setFormhash(formhash);
				 String Message = JsonUtils.getJsonData(data, "Message");
				 String messagestr = JsonUtils.getJsonData(Message, "messagestr");
				 // Whatever message text the server returns is shown, and the code moves on to the
				 // diary list even when that text reports a problem.
				 Toast.makeText(AddBabyDiaryActivity.this, messagestr, Toast.LENGTH_SHORT).show();
				 Intent i = new Intent(AddBabyDiaryActivity.this, MyBabyDiaryActivity.class);
				 i.putExtra("Type", 0);
				 // The shared selection is cleared only once the record has been posted.
				 Bimp.tempSelectBitmap.clear();
				 startActivity(i);
				 // Finishing happens before the dialog is cancelled, so the new
				 // MyBabyDiaryActivity (Type 0) is already starting.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the shared selection and finishes; the event is still passed to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
