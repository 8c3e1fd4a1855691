/*
 * Edits the logged-in user's real name, mobile number and address. On creation it fetches the
 * profile and fills the three fields from Variables.space in the reply. The submit button or a
 * keyboard action then checks the fields and posts them. The fetch and the submit share the one
 * dialog field, and submitForm refuses to start while that dialog is showing, so a tap during
 * either request sends nothing. A reply whose messageval equals the success label closes the
 * screen; any other reply only shows the server's messagestr.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.CommonEnum;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description: 编辑个人信息
 */
public class EditPersonActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.txt_person_name)
	private EditText txtPersonName;
	@ViewInject(id = R.id.txt_person_mobile)
	private EditText txtPersonMobile;
	@ViewInject(id = R.id.txt_person_address)
	private EditText txtPersonAddress;

	@ViewInject(click = "onEditPerson", id = R.id.txt_person_submit)
	private TextView editPerson;

	@ViewInject(click = "onClick", id = R.id.editperson_back)
	private ImageView rlPreLeft;

	/**
	 * Loading dialog of the request in flight. getData and submitForm each replace it, and their
	 * callbacks dismiss whatever the field holds when the reply arrives.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_person);
		B2BApp.getInstance().addActivity(this);

		// The next action only moves focus; other keyboard actions run the same checks and submit
		// as the button. Returning false lets the keyboard's own action go ahead too.
		TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					return false;
				}
				onEditPerson(v);
				return false;
			}
		};
		txtPersonName.setOnEditorActionListener(listener);
		txtPersonMobile.setOnEditorActionListener(listener);
		txtPersonAddress.setOnEditorActionListener(listener);
		getData();
	}

	/**
	 * Sends a GET for the profile module and reads the nested objects Variables, then space, then
	 * its mobile, address and realname values into the fields. On failure the dialog is closed
	 * before the base callback's own failure handling runs.
	 */
	public void getData() {
		dialog = new Dialog(EditPersonActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&mobile=no&module=profile");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				String Variables = JsonUtils.getJsonData(data, "Variables");
				String space = JsonUtils.getJsonData(Variables, "space");
				String mobile = JsonUtils.getJsonData(space, "mobile");
				String address = JsonUtils.getJsonData(space, "address");
				String realname = JsonUtils.getJsonData(space, "realname");
				txtPersonName.setText(realname);
				txtPersonMobile.setText(mobile);
				txtPersonAddress.setText(address);
				dialog.dismiss();
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}

	/**
	 * Bound to the submit button through ViewInject and also called by the editor listener, so v
	 * may be either view and is never read. Only the first empty field is reported: with name "Li"
	 * and mobile and address empty, the mobile label is toasted, mobile gets focus and nothing is
	 * sent.
	 */
	public void onEditPerson(View v) {
		String name = txtPersonName.getText().toString();
		String mobile = txtPersonMobile.getText().toString();
		String address = txtPersonAddress.getText().toString();

		if (StringUtils.isEmpty(name)) {
			Toast.makeText(EditPersonActivity.this, CommonEnum.EditPersonCode.PERSON_NAME.getLabel(), Toast.LENGTH_SHORT).show();
			txtPersonName.requestFocus();
		} else if (StringUtils.isEmpty(mobile)) {
			Toast.makeText(EditPersonActivity.this, CommonEnum.EditPersonCode.PERSON_MOBILE.getLabel(), Toast.LENGTH_SHORT).show();
			txtPersonMobile.requestFocus();
		} else if (StringUtils.isEmpty(address)) {
			Toast.makeText(EditPersonActivity.this, CommonEnum.EditPersonCode.PERSON_ADDRESS.getLabel(), Toast.LENGTH_SHORT).show();
			txtPersonAddress.requestFocus();
		} else {
			this.submitForm(name, mobile, address);
		}

	}

	private void submitForm(String name, String mobile, String address) {
		// Any loading dialog on screen blocks submission, including the one from the initial
		// profile fetch.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new Dialog(EditPersonActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		AjaxParams params = new AjaxParams();
		// The form hash kept on the app object is sent back with the post.
		params.put("formhash", app.getFormhash());
		params.put("realname", name);
		params.put("address", address);
		params.put("mobile", mobile);
		// The four privacy entries are always sent as "3" and field4 as an empty string, whatever
		// the user typed.
		params.put("privacy[realname]", "3");
		params.put("privacy[mobile]", "3");
		params.put("privacy[field4]", "3");
		params.put("privacy[address]", "3");
		params.put("field4", "");
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=contact&mobile=yes");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(url, params, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				String Message = JsonUtils.getJsonData(data, "Message");
				String messageval = JsonUtils.getJsonData(Message, "messageval");
				String messagestr = JsonUtils.getJsonData(Message, "messagestr");
				// Both branches toast messagestr. Only the success code also finishes the
				// activity, and the dialog is dismissed either way.
				if (messageval.equals(CommonEnum.EditPersonCode.DO_SUCCESS.getLabel())) {
					Toast.makeText(EditPersonActivity.this, messagestr, Toast.LENGTH_SHORT).show();
					EditPersonActivity.this.finish();
				} else {
					Toast.makeText(EditPersonActivity.this, messagestr, Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Back arrow handler bound through ViewInject; other ids are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editperson_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
