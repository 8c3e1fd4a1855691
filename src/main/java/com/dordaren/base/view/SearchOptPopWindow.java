/*
 * Bottom popup with a text field, two buttons that choose a search type and a send button. The
 * constructor inflates the search_opt_popup layout, wires the type buttons to set typeId (1 or 2,
 * starting at 1), and makes the popup focusable and full-width with a translucent background. A
 * release above the ll_add_tabs panel dismisses it. addFriends posts the typed note for the uid
 * given at construction and, on success, closes the popup and toasts the server's message.
 */
package com.dordaren.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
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
public class SearchOptPopWindow extends PopupWindow {
	
	/**
	 * Application singleton providing the form hash and the HTTP client used by addFriends.
	 */
	protected B2BApp app = B2BApp.getInstance();

	private Button txtSearch;
	private Button btn_list_users,btn_list_plates;
	private EditText txtContent;
	private View mMenuView;
	private Context context;
	/**
	 * uid is fixed by the constructor; typeId is changed only by the two type buttons.
	 */
	private int uid,typeId;
	public SearchOptPopWindow(final Activity context, int uid) {
		super(context);
		this.uid = uid;
		typeId=1;
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.search_opt_popup, null);
		txtContent=(EditText) mMenuView.findViewById(R.id.txt_search_content);
		txtSearch=(Button) mMenuView.findViewById(R.id.txt_apply_send);
		btn_list_users = (Button) mMenuView.findViewById(R.id.btn_list_users);
		btn_list_plates = (Button) mMenuView.findViewById(R.id.btn_list_plates);
		
		btn_list_users.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selects type 1, the same as the constructor's default.
				typeId=1;
			}
		});
		
		btn_list_plates.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				typeId=2;
			}
		});
		
		// Returning false leaves every key event to the button's default handling.
		txtSearch.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
		
		//设置弹出窗体的View   
		this.setContentView(mMenuView);   
		//设置弹出窗体的宽   
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
		//设置弹出窗体的高   
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);   
		//设置弹出窗体可点击   
		this.setFocusable(true);   
		this.setAnimationStyle(R.style.AnimBottom);   
		//实例化一个ColorDrawable颜色为半透明     
		ColorDrawable dw = new ColorDrawable(0xb0000000);   
		//设置弹出窗体的背景   
		this.setBackgroundDrawable(dw);   
		
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			// y is in mMenuView coordinates and getTop is the panel's top within its parent.
			// Example: panel top 400, release at y 150 dismisses; at y 500 the popup stays open.
			// Returning true consumes every touch on mMenuView.
			public boolean onTouch(View v, MotionEvent event) {   
				
				int height = mMenuView.findViewById(R.id.ll_add_tabs).getTop();   
				int y=(int) event.getY();   
				if(event.getAction()==MotionEvent.ACTION_UP){   
					if(y<height){   
						dismiss();   
					}   
				}                  
				return true;   
			}  
		});
	}
	
	/**
	 * Posts the typed note to the friendapply module with the form hash, gid 1 and the uid it was made for.
	 * The call is asynchronous, so the popup stays open until the reply arrives.
	 */
	public void addFriends(){
		
		AjaxParams params = new AjaxParams();   
		params.put("formhash", app.getFormhash());
		params.put("gid", "1");
		// The note is whatever is in the text field when addFriends runs, empty text included.
		params.put("note", String.valueOf(txtContent.getText()));
		params.put("addsubmit", "true");
		String applyUrl=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=friendapply");
		// uid is appended to the query string rather than sent as a form field.
		applyUrl+="&&uid="+uid;
		FinalHttp finalClient=app.getFinalHttp("UTF-8");
		finalClient.post(applyUrl,params,new BaseAjaxCallBack() {
					    	 
		@Override
		public void onSuccess(String data) {
			 
			System.out.println(data);
			// messagestr is nested inside the Message object of the JSON reply.
			String Message =JsonUtils.getJsonData(data, "Message");
			String messagestr =JsonUtils.getJsonData(Message, "messagestr");
			// Dismisses before the toast; the toast uses the stored context, so it still shows
			// once the popup is gone.
			dismiss();  
			Toast.makeText(context, messagestr, Toast.LENGTH_SHORT).show();
		}
		 
		@Override
		public void onFailure(Throwable t, int errorNo,String strMsg) {
			// Failure only runs the base callback, so the popup stays open with the note still
			// typed.
			super.onFailure(t, errorNo, strMsg);
		}
	});
	}

		

}
