/*
 * Shows a bottom popup where the user types a note and sends a friend request to the uid passed to
 * the constructor. The constructor inflates the layout, wires the send button to addFriends, and
 * sets a touch listener that dismisses the popup on a release above the ll_add_tabs block.
 * addFriends posts the form through the app's FinalHttp client. On success it closes the popup and
 * shows the server's message as a toast.
 */
package com.dordaren.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("ViewConstructor")
public class FriendOptPopWindow extends PopupWindow {
	/**
	 * Shared app object that supplies the form hash and HTTP client used by addFriends.
	 */
	protected B2BApp app = B2BApp.getInstance();
	private View mMenuView;
	private EditText txtContent;
	private Button txtSendApply;
	private Context context;
	/**
	 * Target user id appended to the request URL; it is set once from the constructor's pid
	 * argument.
	 */
	private int uid;

	public FriendOptPopWindow(Activity context, int pid) {
		super(context);
		this.uid = pid;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.friend_opt_popup, null);
		txtContent = (EditText) mMenuView.findViewById(R.id.txt_content);
		txtSendApply = (Button) mMenuView.findViewById(R.id.txt_apply_send);
		txtSendApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FriendOptPopWindow.this.addFriends();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the EditText inside can take keyboard input.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// ARGB translucent black (alpha 0xb0) drawn behind the content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// dismiss when touching above the popup content
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The top edge of ll_add_tabs is the boundary, so only a release above it closes
				// the popup.
				int height = mMenuView.findViewById(R.id.ll_add_tabs).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for every event, including ACTION_DOWN, keeps the rest of the
				// gesture coming here, so the ACTION_UP being checked is actually received.
				return true;
			}
		});
	}

	public void addFriends() {
		AjaxParams params = new AjaxParams();
		params.put("formhash", app.getFormhash());
		params.put("gid", "1");
		// Editable converted to text; an empty field sends an empty note.
		params.put("note", String.valueOf(txtContent.getText()));
		params.put("addsubmit", "true");
		String applyUrl = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=friendapply") + "&&uid="
				+ uid;
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(applyUrl, params, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				System.out.println(data);
				// The reply is parsed as JSON, first its Message object and then that object's
				// messagestr field, which becomes the toast text.
				String message = JsonUtils.getJsonData(data, "Message");
				String messagestr = JsonUtils.getJsonData(message,
						"messagestr");
				FriendOptPopWindow.this.dismiss();
				// The toast uses the stored Activity context rather than a view of the popup that
				// was just dismissed.
				Toast.makeText(FriendOptPopWindow.this.context, messagestr,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

}
