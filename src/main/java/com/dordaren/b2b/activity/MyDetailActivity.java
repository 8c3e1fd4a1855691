/*
 * Shows and edits the logged-in user's profile. getResponseData fetches the profile module for the
 * user's uid. loadData stores the returned formhash in the app and fills the name, birthday,
 * phone, region, address and avatar. Detail and privacy rows open other screens with request codes
 * 1 and 4, and the profile is reloaded when they return their own RESULTCODE. Tapping the avatar
 * opens a popup to take a photo (request 3) or pick one (request IMAGE_OPEN). onActivityResult
 * turns the result into a file path for upphoto, which posts the file with the stored formhash and
 * reloads on success. A profile load therefore has to finish before an upload can send a formhash.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.CircleImageView;
import com.dordaren.base.view.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyDetailActivity extends BaseLoadActivity {
	/**
	 * Request code for the gallery pick. The camera uses 3, the detail edits use 1 and privacy
	 * uses 4, and onActivityResult tells the results apart by these values.
	 */
	private static final int IMAGE_OPEN = 0; 
	@ViewInject(click = "onClick", id = R.id.iv_mydetails_left)
	private ImageView iv_mydetails_left;	// 个人信息标题栏返回按钮
	@ViewInject(click = "onClick", id = R.id.myicon)
	private CircleImageView myicon;
	@ViewInject(id = R.id.myname)
	private TextView myname;
	@ViewInject(id = R.id.mybirthday)
	private TextView mybirthday;
	@ViewInject(id = R.id.myphone)
	private TextView myphone;
	@ViewInject(id = R.id.myaddress)
	private TextView myaddress;
	@ViewInject(id = R.id.address)
	private TextView addres;
	private SelectPicPopupWindow menuWindow; // 弹出框
	@ViewInject(click = "onClick", id = R.id.r_name)
	private RelativeLayout r_name;
	@ViewInject(click = "onClick", id = R.id.r_birth)
	private RelativeLayout r_birth;
	@ViewInject(click = "onClick", id = R.id.r_moble)
	private RelativeLayout r_moble;
	@ViewInject(click = "onClick", id = R.id.r_diqu)
	private RelativeLayout r_diqu;
	@ViewInject(click = "onClick", id = R.id.r_address)
	private RelativeLayout r_address;
	@ViewInject(click = "onClick", id = R.id.update_password)
	private RelativeLayout update_password;
	@ViewInject(click = "onClick", id = R.id.yinsi)
	private RelativeLayout yinsi;
	
	/**
	 * Email from the most recent profile load, passed on to the password screen.
	 */
	private String email;

	private String pathImage;

	private Uri fileUri;

	/**
	 * Path the camera is told to write to. It is kept in a field because the capture result
	 * carries no path, and onActivityResult reads it back for request 3.
	 */
	private String uuhimagepath;
	@ViewInject(id=R.id.imageView_name)
	private ImageView imageView_name;
	@ViewInject(id=R.id.imageView_birthday)
	private ImageView imageView_birthday;
	
	private Dialog dialog;
	
	private View.OnClickListener itemsOnClick= new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent inten = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file=new File("/sdcard/citsmImage/");
			       file.mkdirs();
				// The file name is a 14-digit timestamp from year down to second, so each shot in
				// a different second gets its own file.
				String time=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				uuhimagepath="/sdcard/citsmImage/"+time+".jpg";
				fileUri = Uri.fromFile(new File(uuhimagepath));
				
				inten.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(inten, 3);
				// The popup is dismissed after launching either picker, so each tap on the avatar
				// builds a fresh popup in ShowDialog.
				menuWindow.dismiss();
				break;
				case R.id.btn_pick_photo:
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, IMAGE_OPEN);
					menuWindow.dismiss();
					break;
			}

		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydatails);
		B2BApp.getInstance().addActivity(this);	
		getResponseData();
		
	}
	private void getResponseData() {
		dialog=new Dialog(this,R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// The logged-in member's uid is appended, so the request always fetches the current user's
		// own profile.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=profile")+"&uid="+app.getLoginUser().getMember_uid();
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(final String data) {
				loadData(data);
				dialog.dismiss();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	public void loadData(final String data) {
		String Variables = JsonUtils.getJsonData(data, "Variables");
		
		String formhash = JsonUtils.getJsonData(Variables, "formhash");
		// The formhash is kept in the app, and upphoto later sends it with the avatar upload.
		app.setFormhash(formhash);
		
		String space = JsonUtils.getJsonData(Variables, "space");
		email = JsonUtils.getJsonData(space, "email");
		String realname = JsonUtils.getJsonData(space, "realname");
		String birthyear = JsonUtils.getJsonData(space, "birthyear");
		String birthmonth = JsonUtils.getJsonData(space, "birthmonth");
		String birthday = JsonUtils.getJsonData(space, "birthday");
		String resideprovince = JsonUtils.getJsonData(space, "resideprovince");
		String residecity = JsonUtils.getJsonData(space, "residecity");
		String address = JsonUtils.getJsonData(space, "address");
		String mobile = JsonUtils.getJsonData(space, "mobile");
		// 随机参数，避免头像被缓存
		int s = (int)(Math.random()*100);
		String imageUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid=" + app.getLoginUser().getMember_uid() + "&size="
				+ "large" + "&id="+s;
		// girl2 is shown both while the avatar loads and if it fails. RGB_565 stores two bytes per
		// pixel with no alpha.
		DisplayImageOptions options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.girl2) // 资源文件
				.showImageOnFail(R.drawable.girl2)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, myicon, options1);
		
		myname.setText(realname);
		// When a real name is already set, the arrow is hidden and the row is disabled, so the
		// name can only be edited from here while it is empty.
		if(StringUtils.isNotEmpty(realname)){
			imageView_name.setVisibility(View.GONE);
			r_name.setEnabled(false);
		}else{
			imageView_name.setVisibility(View.VISIBLE);
			r_name.setEnabled(true);
		}
		// A zero in any of year, month or day counts as unset, for example a non-zero year with
		// month "0". Each value must parse as an integer, or Integer.valueOf throws.
		if(Integer.valueOf(birthyear)==0||Integer.valueOf(birthmonth)==0||Integer.valueOf(birthday)==0){
			imageView_birthday.setVisibility(View.VISIBLE);
			mybirthday.setVisibility(View.GONE);
			r_birth.setEnabled(true);
		}else{
			imageView_birthday.setVisibility(View.GONE);
			mybirthday.setVisibility(View.VISIBLE);
			// The birthday is shown in the form year年month月day日, and the row is locked once it is
			// set.
			mybirthday.setText(birthyear+"年"+birthmonth+"月"+birthday+"日");
			r_birth.setEnabled(false);
		}
		
		
		myphone.setText(mobile);
		// Province and city are joined with a single space.
		myaddress.setText(resideprovince + " " + residecity);
		addres.setText(address);
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mydetails_left:
			this.finish();
			break;
		case R.id.myicon://设置头像按钮
			// Users in group "45" get an explanatory toast instead of the photo popup.
			if("45".equals(app.getLoginUser().getGroupid())){
				showToast("您的级别是爱败准会员，请先到个人中心里申请认证后，再来更新头像");
			}else{
				ShowDialog();
			}
			
			break;
		case R.id.r_name://修改姓名
			// The name row uses startActivity without a request code, so unlike the other detail
			// rows it does not trigger a reload on return.
			Intent intent = new Intent(this, UpdateMyDetail.class);			
			intent.putExtra("uid", app.getLoginUser().getMember_uid());
			startActivity(intent);
			break;
		case R.id.r_birth://修改生日
			Intent intent0 = new Intent(this, UpdateMyDetail.class);			
			intent0.putExtra("uid", app.getLoginUser().getMember_uid());
			startActivityForResult(intent0, 1);
			break;
		case R.id.r_moble://修改电话
			Intent intent1 = new Intent(this, UpdateMyDetail.class);			
			intent1.putExtra("uid", app.getLoginUser().getMember_uid());
			startActivityForResult(intent1, 1);
			break;
		case R.id.r_diqu://修改地区
			Intent intent2 = new Intent(this, UpdateMyDetail.class);			
			intent2.putExtra("uid", app.getLoginUser().getMember_uid());
			startActivityForResult(intent2, 1);
			break;
		case R.id.r_address://修改地址
			Intent intent3 = new Intent(this, UpdateMyDetail.class);			
			intent3.putExtra("uid", app.getLoginUser().getMember_uid());
			startActivityForResult(intent3, 1);
			break;
		case R.id.yinsi://修改隐私设置
			Intent intent5 = new Intent(this, PrivacyActivity.class);			
			// Request code 4 pairs with PrivacyActivity.RESULTCODE in onActivityResult.
			startActivityForResult(intent5, 4);
			break;
		case R.id.update_password://修改密码
			Intent intent4 = new Intent(this, UpdatePassWord.class);
			intent4.putExtra("email", email);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}
//弹出头像设置按钮
	private void ShowDialog() {
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		// The popup is anchored to the ll_record view at the bottom centre, with no offset.
		menuWindow.showAtLocation((View) this.findViewById(R.id.ll_record),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image results are handled only for RESULT_OK. The detail and privacy checks sit outside
		// this block because they compare against their own result codes.
		if (resultCode == RESULT_OK) {
            
			if (requestCode == IMAGE_OPEN) {
				Uri uri = data.getData();
				  	// Only a URI with an authority is queried for its file path through the media
				  	// DATA column; a URI without one is ignored and nothing is uploaded.
				  	if (!TextUtils.isEmpty(uri.getAuthority())) {
	                    Cursor cursor = getContentResolver().query(uri,
	                            new String[] { MediaStore.Images.Media.DATA }, null, null, null);
	                   // A null cursor returns at once, which also skips the request-code checks
	                   // below.
	                   if (null == cursor) {
	                        return;
	                   }
	                  cursor.moveToFirst();
	                   pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));                    
	                  cursor.close();
	                  upphoto(pathImage);
	                }	
			}
		// The camera result carries no path, so the path stored before launching is used.
		if(requestCode==3){
			pathImage = uuhimagepath;
			upphoto(pathImage);
		}
		
		
		}
		
		if(requestCode == 1 && resultCode == UpdateMyDetail.RESULTCODE){
			getResponseData();
		}
		if(requestCode == 4 && resultCode == PrivacyActivity.RESULTCODE){
			getResponseData();
		}
			
	}
	
//上传头像
	private void upphoto(String str) {
		dialog=new Dialog(this,R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		
		// The multipart body carries the formhash from the last profile load plus the image under
		// "Filedata".
		AjaxParams params = new AjaxParams();
	    params.put("formhash", app.getFormhash());
	    try {
			params.put("Filedata", new File(str));
		} catch (FileNotFoundException e) {
			// If the file is missing, the exception is only printed and the post still goes ahead
			// with just the formhash.
			e.printStackTrace();
		}
	    String photourl = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=uploadavatar");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(photourl, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				dialog.dismiss();
				String Variables = JsonUtils.getJsonData(t, "Variables");
				String uploadavatar = JsonUtils.getJsonData(Variables, "uploadavatar");
				// Only the exact "api_uploadavatar_success" value counts as success. The reload
				// then builds a new random avatar URL, so the new picture is fetched.
				if("api_uploadavatar_success".equals(uploadavatar)){
					showToast("更换成功！");
					getResponseData();
				}else{
					showToast("更换失败！");
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
