/*
 * Holds the result codes that screens of the application use, each group an enum that pairs an int
 * code with a display message. Each enum stores its code and label in fields set by its
 * constructor, exposes them through getters, and offers a static findLabel that scans the
 * constants for a matching code. The same numbers recur across enums with different meanings, such
 * as 504 and 505, so a code only makes sense together with the enum it belongs to.
 */
package com.dordaren.b2b;

/**
 * 通用的枚举类
 */
public interface CommonEnum {

	/**
	 * 返回情况
	 */
	public enum ReturnCode {
		/**
		 * Codes here are unique, so findLabel matches at most one constant; OK is 200, user errors
		 * sit in 531 to 534, page errors in 591 and 592.
		 */
		OK(200, "成功"), USER_NOT_EXISTS(531, "用户不存在"), USER_EXISTS(532,
				"用户已存在"), NAME_OR_PWD_ERROR(533, "用户名或密码错误"), USER_INEFFECTIVENESS(
				534, "您的帐号被管理员禁用，如有问题请联系客服"), PAGE_NOT_EXSITS(591,
				"页面不存在"), ILLEGAL_OPERATION(592, "非法操作");
		/** 返回码 */
		private int value;
		/** 返回吗对应的描述 */
		private String label;

		public int getValue() {
			return this.value;
		}

		public String getLabel() {
			return this.label;
		}

		ReturnCode(int value, String label) {
			this.value = value;
			this.label = label;
		}

		/**
		 * 返回码对应的描述
		 */
		public static String findLabel(int type) {
			// Linear scan over values(), which builds a fresh array on each call; with seven
			// constants the cost is trivial.
			for (ReturnCode objType : ReturnCode.values()) {
				if (objType.getValue() == type) {
					return objType.getLabel();
				}
			}
			// Unknown codes fall through to null, e.g. findLabel(404) returns null, so callers
			// must check before using the label.
			return null;
		}
	}

	/**
	 * 注册界面的一些判断返回码
	 */
	public enum RegisterResultCode {
		/**
		 * LOADING at 501 marks a progress state rather than an error; 502 and 503 carry the same
		 * text as the login enum.
		 */
		LOADING(501, "正在注册..."), LOGIN_NAME_NULL(502, "请填写用户名"), PSD_NULL(503,
				"请填写密码"), INVIC_CODE_NULL(504, "请填写邀请码"), INVIC_EMAIL_NULL(505,
				"未填写邮箱或邮箱的格式不正确"), PSD_EQUES_REPSD(506, "两次输入密码不一致"), REPSD_NULL(
				507, "请填写确认密码"), SELECT_CITY_NULL(508, "请选择所在城市");
		private int value;
		private String label;

		public int getValue() {
			return this.value;
		}

		public String getLabel() {
			return this.label;
		}

		RegisterResultCode(int value, String label) {
			this.value = value;
			this.label = label;
		}

		/**
		 * 返回码对应的描述
		 */
		public static String findLabel(int type) {
			for (RegisterResultCode objType : RegisterResultCode.values()) {
				if (objType.getValue() == type) {
					return objType.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * 登录界面的一些判断返回码
	 */
	public enum LoginResultCode {
		/**
		 * 504 and 505 here mean something different from the same numbers in RegisterResultCode,
		 * so look them up through this enum.
		 */
		LOADING(501, "正在登录..."), LOGIN_NAME_NULL(502, "请填写用户名"), PSD_NULL(503,
				"请填写密码"), ANSWER_NULL(504, "请填写所选问题的答案"), EMAIL_NULL(505,
				"请填写正确的邮箱");
		private int value;
		private String label;

		public int getValue() {
			return this.value;
		}

		public String getLabel() {
			return this.label;
		}

		LoginResultCode(int value, String label) {
			this.value = value;
			this.label = label;
		}

		/**
		 * 返回码对应的描述
		 */
		public static String findLabel(int type) {
			for (LoginResultCode objType : LoginResultCode.values()) {
				if (objType.getValue() == type) {
					return objType.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * 活动报名的返回码
	 */
	public enum DoingsApplyCode {
		/**
		 * DO_SUCCESS uses 200 like ReturnCode.OK, and its label is an identifier-style key rather
		 * than display text; findLabel(200) returns that key.
		 */
		LOADING(501, "正在连接..."), DO_SUCCESS(200, "activity_completion");
		private int value;
		private String label;

		public int getValue() {
			return this.value;
		}

		public String getLabel() {
			return this.label;
		}

		DoingsApplyCode(int value, String label) {
			this.value = value;
			this.label = label;
		}

		/**
		 * 返回码对应的描述
		 */
		public static String findLabel(int type) {
			for (DoingsApplyCode objType : DoingsApplyCode.values()) {
				if (objType.getValue() == type) {
					return objType.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * 资料修改的返回码
	 */
	public enum EditPersonCode {
		/**
		 * DO_SUCCESS again carries a key-style label, while 502 to 504 name the missing profile
		 * field.
		 */
		LOADING(501, "正在连接..."), PERSON_NAME(502, "请填写姓名"), PERSON_MOBILE(503,
				"请填写手机号码"), PERSON_ADDRESS(504, "请填写地址"), DO_SUCCESS(200,
				"do_success");

		private int value;
		private String label;

		public int getValue() {
			return this.value;
		}

		public String getLabel() {
			return this.label;
		}

		EditPersonCode(int value, String label) {
			this.value = value;
			this.label = label;
		}

		/**
		 * 返回码对应的描述
		 */
		public static String findLabel(int type) {
			for (EditPersonCode objType : EditPersonCode.values()) {
				if (objType.getValue() == type) {
					return objType.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * 团购的返回码
	 */
	public enum GroupBuyResultCode {
		/**
		 * No constant has 501 or 503, so findLabel(503) returns null here even though other enums
		 * define it.
		 */
		REAL_NAME_NULL(502, "请填写姓名"), MOBILE_ERRO(504, "请填写正确的手机号码"), EMAIL_NULL(
				505, "请填写邮箱");
		private int value;
		private String label;

		public int getValue() {
			return this.value;
		}

		public String getLabel() {
			return this.label;
		}

		GroupBuyResultCode(int value, String label) {
			this.value = value;
			this.label = label;
		}

		/**
		 * 返回码对应的描述
		 */
		public static String findLabel(int type) {
			for (GroupBuyResultCode objType : GroupBuyResultCode.values()) {
				if (objType.getValue() == type) {
					return objType.getLabel();
				}
			}
			return null;
		}
	}

	/**
	 * 日志发表的返回码
	 */
	public enum RecordCode {
		/**
		 * RECORD_CONTENT_CONFIRM only holds the message about the 10-character minimum; nothing in
		 * this enum checks length.
		 */
		LOADING(501, "正在连接..."), RECORD_TITLE(502, "请填写标题"), RECORD_CONTENT(503,
				"请填写日志内容或者上传图片或者视频"), RECORD_CONTENT_CONFIRM(504, "内容不能少于10个字符"), RECORD_CLASS_CONFIRM(
				505, "该板块分类必选");
		private int value;
		private String label;

		public int getValue() {
			return this.value;
		}

		public String getLabel() {
			return this.label;
		}

		RecordCode(int value, String label) {
			this.value = value;
			this.label = label;
		}

		/**
		 * 返回码对应的描述
		 */
		public static String findLabel(int type) {
			// Same scan as the other enums: the first constant whose value equals type wins,
			// otherwise null.
			for (RecordCode objType : RecordCode.values()) {
				if (objType.getValue() == type) {
					return objType.getLabel();
				}
			}
			return null;
		}
	}
}
