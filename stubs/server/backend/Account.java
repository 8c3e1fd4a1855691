// Part of the stand-in backend (see Backend.java): login, registration, profile, settings, invitation codes, card
// applications, version check and the device's place.
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** The account modules. */
class Account {

	/** The security questions, in the order of the app's picker (0: none). */
	private static final List<String> QUESTIONS = Arrays.asList("安全提问(未设置请忽略)", "母亲的名字", "爷爷的名字",
			"父亲出生的城市", "您其中一位老师的名字", "您个人计算机的型号", "您最喜欢的餐馆名称", "驾驶执照最后四位数字");
	/** What the app adds to a phone number before hashing it for sendmobilecode: to register or bind, to recover. */
	private static final String[] CODE_SALTS = { "YOUR_MOBILE_CODE_SALT", "MOBILE_CODE_SALT_PLACEHOLDER" };
	private static final String RULE_HASH = "bbrule01";
	private static final String[] PRIVACY = { "album", "blog", "doing", "friend", "home", "wall", "mgoods", "bbrizhi" };

	private final Store store;
	private final Random random = new Random();

	Account(Backend b) {
		store = b.store;
		b.register("login", this::login);
		b.register("device", this::device);
		b.register("new_notice_count", this::newNoticeCount);
		b.register("profile", this::profile);
		b.register("appversion", c -> c.vars.put("version", store.object("version")));
		b.register("find", this::find);
		b.register("sendmobilecode", this::sendMobileCode);
		b.register("register", this::register);
		b.register("servicerule", c -> c.vars.put("content", store.object("servicerule").get("content")));
		b.register("qqlogin", this::qqLogin);
		b.register("qqcreateuser", this::qqCreateUser);
		b.register("forgetpassword", this::forgetPassword);
		b.register("resetpwdbymobile", this::resetPasswordByMobile);
		b.register("password", this::password);
		b.register("contact", this::contact);
		b.register("privacy", this::privacy);
		b.register("uploadavatar", this::uploadAvatar);
		b.register("invite", this::invite);
		b.register("yaoqingma", this::yaoqingma);
		b.register("groupstatus", this::groupStatus);
		b.register("groupupupdate", this::groupUpUpdate);
		b.register("babysave", this::babySave);
		b.register("applycardlist", this::applyCardList);
		b.register("applycard", this::applyCard);
		b.register("deletecard", this::deleteCard);
	}

	/**
	 * Password login checks the user's password, and the security question and answer once the user has set them;
	 * action=logout ends the session.
	 */
	private void login(Call c) {
		if ("logout".equals(c.param("action"))) {
			c.logout();
			c.message("logout_succeed", "您已退出登录");
			return;
		}
		ObjectNode u = store.find("users", "username", c.param("username"));
		if (u == null || !u.get("password").asText().equals(c.param("password"))) {
			c.vars.put("member_uid", "0");
			c.message("login_invalid", "登录失败，用户名或密码错误");
			return;
		}
		if (u.path("questionid").asInt() > 0 && (c.intParam("questionid") != u.get("questionid").asInt()
				|| !u.get("answer").asText().equals(c.param("answer")))) {
			c.vars.put("member_uid", "0");
			c.message("login_question_invalid", "登录失败，请选择正确的安全提问并填写答案");
			return;
		}
		c.login(u);
		c.vars.put("auth", "auth" + u.get("uid").asText());
		c.message("login_succeed", "欢迎您回来，" + u.get("username").asText());
	}

	private void device(Call c) {
		if (c.user != null) {
			c.user.put("device", c.param("device"));
		}
	}

	/** The user's unread reminders: all, replies to posts, and comments on posts. */
	private void newNoticeCount(Call c) {
		int post = 0, comment = 0, all = 0;
		for (JsonNode n : store.list("notices")) {
			if (n.get("uid").asInt() == c.uid() && n.get("new").asInt() == 1) {
				all++;
				post += "post".equals(n.get("type").asText()) ? 1 : 0;
				comment += "pcomment".equals(n.get("type").asText()) ? 1 : 0;
			}
		}
		c.vars.put("all", String.valueOf(all));
		c.vars.put("post", String.valueOf(post));
		c.vars.put("comment", String.valueOf(comment));
	}

	/**
	 * A user's space (the caller's own without a uid; a guest's, all counts 0), and whether the caller follows that
	 * user.
	 */
	private void profile(Call c) {
		ObjectNode u = c.params.containsKey("uid") ? store.user(c.intParam("uid")) : c.user;
		if (u == null && !c.params.containsKey("uid")) {
			ObjectNode space = c.vars.putObject("space");
			for (String key : new String[] { "uid", "credits", "leftcredit", "threads", "follower", "following",
					"extcredits2" }) {
				space.put(key, "0");
			}
			return;
		}
		if (u == null) {
			c.message("space_does_not_exist", "用户不存在");
			return;
		}
		String uid = u.get("uid").asText();
		ObjectNode space = Call.JSON.createObjectNode();
		space.putAll(u);
		space.remove("password");
		space.remove("answer");
		space.put("uid", uid);
		int threads = 0;
		for (JsonNode t : store.list("threads")) {
			threads += t.get("authorid").asText().equals(uid) ? 1 : 0;
		}
		space.put("threads", String.valueOf(threads));
		space.put("follower", String.valueOf(count("follows", "followuid", uid)));
		space.put("following", String.valueOf(count("follows", "uid", uid)));
		space.put("leftcredit", String.valueOf(Math.max(0, 200 - u.get("credits").asInt())));
		space.putObject("group").put("grouptitle", u.get("grouptitle").asText());
		ArrayNode medals = space.putArray("medals");
		for (JsonNode m : u.path("medals")) {
			medals.addObject().put("name", m.asText());
		}
		c.vars.put("space", space);
		c.vars.put("isfriend", follows(c.uid(), uid) ? "yes" : "no");
	}

	private int count(String list, String key, String value) {
		int n = 0;
		for (JsonNode row : store.list(list)) {
			n += row.get(key).asText().equals(value) ? 1 : 0;
		}
		return n;
	}

	boolean follows(int uid, String followuid) {
		for (JsonNode f : store.list("follows")) {
			if (f.get("uid").asInt() == uid && f.get("followuid").asText().equals(followuid)) {
				return true;
			}
		}
		return false;
	}

	/** action=update keeps where the caller is; delete forgets it. */
	private void find(Call c) {
		if (c.user == null) {
			return;
		}
		if ("update".equals(c.param("action"))) {
			c.user.put("lat", c.param("lat"));
			c.user.put("lng", c.param("lng"));
		} else if ("delete".equals(c.param("action"))) {
			c.user.remove("lat");
			c.user.remove("lng");
		}
	}

	/**
	 * An SMS code for a phone number: to register or bind (a number no user has) or to recover a password (a user's
	 * number). No SMS gateway is behind it: the code is kept in mobilecodes and printed to the server's log.
	 */
	private void sendMobileCode(Call c) {
		String mobile = c.param("mobileno");
		String type = c.param("type");
		if (!mobile.matches("1[3-9]\\d{9}")) {
			c.message("手机号码格式不正确", "手机号码格式不正确");
			return;
		}
		String check = c.param("mobileyzm");
		if (!md5(mobile + CODE_SALTS[0]).equals(check) && !md5(mobile + CODE_SALTS[1]).equals(check)) {
			c.message("校验失败，请重试", "校验失败，请重试");
			return;
		}
		boolean taken = store.find("users", "mobile", mobile) != null;
		if ("fpassword".equals(type) && !taken) {
			c.message("该手机号未注册", "该手机号未注册");
			return;
		}
		if (!"fpassword".equals(type) && taken) {
			c.message("该手机号已注册", "该手机号已注册");
			return;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		store.remove("mobilecodes", "mobileno", mobile);
		ObjectNode row = store.list("mobilecodes").addObject();
		row.put("mobileno", mobile);
		row.put("type", type);
		row.put("code", code);
		System.out.println("sendmobilecode: " + mobile + " (" + type + ") code " + code);
		c.message("success", "确认码已发送");
	}

	/** True when the code is the last one sent to the number for that use; a right code is used up. */
	private boolean useCode(String mobile, String type, String code) {
		ObjectNode row = store.find("mobilecodes", "mobileno", mobile);
		if (row == null || !row.get("type").asText().equals(type) || !row.get("code").asText().equals(code)) {
			return false;
		}
		store.remove("mobilecodes", "mobileno", mobile);
		return true;
	}

	/**
	 * Without regsubmit: the rule hash the form must send back. With it: a new user from the form, with the phone's
	 * SMS code; an unused invitation code makes a verified member (group 10), none a provisional one (group 45).
	 */
	private void register(Call c) {
		c.vars.put("bbrulehash", RULE_HASH);
		if (!c.params.containsKey("regsubmit")) {
			return;
		}
		String username = c.param("whoami").trim();
		ObjectNode invite = store.find("invitecodes", "code", c.param("invitecode").trim());
		if (!RULE_HASH.equals(c.param("agreebbrule"))) {
			c.message("register_rules_agree", "请先同意服务条款");
		} else if (username.isEmpty() || store.find("users", "username", username) != null) {
			c.message("profile_username_duplicate", username.isEmpty() ? "请输入用户名" : "该用户名已被注册");
		} else if (c.param("sesame").isEmpty() || !c.param("sesame").equals(c.param("sesame2"))) {
			c.message("profile_passwd_notmatch", "两次输入的密码不一致");
		} else if (!c.param("invitecode").trim().isEmpty() && (invite == null || invite.get("used").asInt() != 0)) {
			c.message("invitecode_invalid", "邀请码无效或已被使用");
		} else if (!useCode(c.param("mobileno"), "register", c.param("mobilecode"))) {
			c.message("mobilecode_invalid", "手机确认码不正确");
		} else {
			String groupid = invite == null ? "45" : "10";
			ObjectNode u = newUser(username, c.param("sesame"), c.param("postbox"), c.param("mobileno"), groupid);
			if (invite != null) {
				invite.put("used", u.get("uid").asInt());
			}
			c.login(u);
			c.vars.put("auth", "auth" + u.get("uid").asText());
			c.message("register_succeed", "感谢您注册，" + username);
		}
	}

	private ObjectNode newUser(String username, String password, String email, String mobile, String groupid) {
		ObjectNode u = store.list("users").addObject();
		u.put("uid", store.nextId());
		u.put("username", username);
		u.put("password", password);
		u.put("groupid", groupid);
		u.put("grouptitle", "45".equals(groupid) ? "待认证会员" : "认证会员");
		u.put("email", email);
		u.put("mobile", mobile);
		for (String key : new String[] { "realname", "resideprovince", "residecity", "address", "sayinfo" }) {
			u.put(key, "");
		}
		for (String key : new String[] { "birthyear", "birthmonth", "birthday", "extcredits2", "babydays" }) {
			u.put(key, "0");
		}
		u.put("credits", 0);
		u.putArray("medals");
		return u;
	}

	/**
	 * A QQ sign-in: the user bound to that QQ account logs in; an unbound one gets an auth_hash with which
	 * qqcreateuser creates or binds an account.
	 */
	private void qqLogin(Call c) {
		ObjectNode u = c.param("openid").isEmpty() ? null : store.find("users", "qqopenid", c.param("openid"));
		if (u != null) {
			c.login(u);
			c.vars.put("auth", "auth" + u.get("uid").asText());
			c.vars.put("auth_hash", "");
			c.message("login_succeed", "欢迎您回来，" + u.get("username").asText());
			return;
		}
		String hash = "qq" + store.nextId();
		ObjectNode pending = store.list("qqauths").addObject();
		pending.put("auth_hash", hash);
		pending.put("openid", c.param("openid"));
		c.vars.put("auth_hash", hash);
		c.message("zheli_zanding_tiaozhuan", "请完善您的账号信息");
	}

	/** After a QQ sign-in: action=login binds an existing account, otherwise a new one is made with an SMS code. */
	private void qqCreateUser(Call c) {
		ObjectNode pending = store.find("qqauths", "auth_hash", c.param("auth_hash"));
		ObjectNode u;
		if (pending == null || c.param("auth_hash").isEmpty()) {
			c.message("qqlogin_expired", "QQ登录已失效，请重新登录");
			return;
		} else if ("login".equals(c.param("action"))) {
			u = store.find("users", "username", c.param("username"));
			if (u == null || !u.get("password").asText().equals(c.param("password"))) {
				c.message("login_invalid", "登录失败，用户名或密码错误");
				return;
			}
			u.put("use_qqshow", c.param("use_qqshow"));
			c.message("login_succeed", "绑定成功，欢迎您回来，" + u.get("username").asText());
		} else {
			String username = c.param("whoami").trim();
			if (username.isEmpty() || store.find("users", "username", username) != null) {
				c.message("profile_username_duplicate", username.isEmpty() ? "请输入用户名" : "该用户名已被注册");
				return;
			}
			if (!useCode(c.param("mobileno"), "bind", c.param("mobilecode"))) {
				c.message("mobilecode_invalid", "手机确认码不正确");
				return;
			}
			u = newUser(username, "", c.param("postbox"), c.param("mobileno"), "45");
			u.put("use_qqshow", c.param("use_qzone_avatar_qqshow"));
			c.message("register_succeed", "感谢您注册，" + username);
		}
		u.put("qqopenid", pending.get("openid").asText());
		store.remove("qqauths", "auth_hash", c.param("auth_hash"));
		c.login(u);
		c.vars.put("auth", "auth" + u.get("uid").asText());
	}

	/** Sends the way to reset the password to the user's e-mail: kept in sentmails, printed to the log. */
	private void forgetPassword(Call c) {
		ObjectNode u = store.find("users", "username", c.param("username"));
		if (u == null || !u.get("email").asText().equalsIgnoreCase(c.param("email").trim())) {
			c.message("getpasswd_account_notmatch", "用户名与邮箱不符");
			return;
		}
		ObjectNode mail = store.list("sentmails").addObject();
		mail.put("email", u.get("email").asText());
		mail.put("username", u.get("username").asText());
		mail.put("subject", "取回密码");
		System.out.println("forgetpassword: mail to " + u.get("email").asText());
		c.message("getpasswd_send_succeed", "取回密码的方法已发送到您的邮箱");
	}

	private void resetPasswordByMobile(Call c) {
		ObjectNode u = store.find("users", "mobile", c.param("mobileno"));
		if (u == null) {
			c.message("该手机号未注册", "该手机号未注册");
		} else if (c.param("password").isEmpty() || !c.param("password").equals(c.param("password2"))) {
			c.message("两次输入的密码不一致", "两次输入的密码不一致");
		} else if (!useCode(c.param("mobileno"), "fpassword", c.param("mobilecode"))) {
			c.message("确认码不正确", "确认码不正确");
		} else {
			u.put("password", c.param("password"));
			c.message("success", "密码已重置");
		}
	}

	/** A new password, the security e-mail, and the security question (sent as its text) with its answer. */
	private void password(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		if (!c.user.get("password").asText().equals(c.param("oldpassword"))) {
			c.message("profile_passwd_wrong", "原密码不正确");
		} else if (c.param("newpassword").isEmpty() || !c.param("newpassword").equals(c.param("newpassword2"))) {
			c.message("profile_passwd_notmatch", "两次输入的新密码不一致");
		} else {
			c.user.put("password", c.param("newpassword"));
			c.user.put("email", c.param("emailnew"));
			int question = QUESTIONS.indexOf(c.param("questionidnew"));
			if (question >= 0) {
				c.user.put("questionid", question);
				c.user.put("answer", question == 0 ? "" : c.param("answernew"));
			}
			c.message("profile_succeed", "密码修改成功，请重新登录");
		}
	}

	/** The contact data that the form sends; version 3 answers do_success, version 4 success. */
	private void contact(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		for (String key : new String[] { "realname", "mobile", "address", "resideprovince", "residecity" }) {
			if (c.params.containsKey(key)) {
				c.user.put(key, c.param(key));
			}
		}
		for (String key : new String[] { "birthyear", "birthmonth", "birthday" }) {
			if (!c.param(key).isEmpty()) {
				c.user.put(key, String.valueOf(c.intParam(key)));
			}
		}
		c.message("3".equals(c.param("version")) ? "do_success" : "success", "修改成功");
	}

	/** Who may see each part of the caller's space: 1 all, 2 friends, 3 only the user. */
	private void privacy(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode privacy = (ObjectNode) c.user.get("privacy");
		if (privacy == null) {
			privacy = c.user.putObject("privacy");
			for (String key : PRIVACY) {
				privacy.put(key, "1");
			}
		}
		if (c.params.containsKey("privacysubmit")) {
			for (String key : PRIVACY) {
				if (c.params.containsKey("privacy[view][" + key + "]")) {
					privacy.put(key, c.param("privacy[view][" + key + "]"));
				}
			}
			c.message("success", "修改成功");
		}
		c.vars.put("privacy", privacy);
	}

	/** The new avatar, served from then on by uc_server/avatar.php. */
	private void uploadAvatar(Call c) {
		byte[] image = c.files.get("Filedata");
		if (c.user == null || image == null || image.length == 0) {
			c.vars.put("uploadavatar", "api_uploadavatar_failed");
			return;
		}
		store.files.put("avatar-" + c.uid(), image);
		c.vars.put("uploadavatar", "api_uploadavatar_success");
	}

	/** The caller's unused invitation codes; a POST buys a new one with gold (extcredits2). */
	private void invite(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		int price = store.object("invite").get("price").asInt();
		boolean allowed = !"45".equals(c.user.get("groupid").asText());
		if (c.params.containsKey("invitesubmit")) {
			int gold = c.user.get("extcredits2").asInt();
			if (!allowed) {
				c.message("invite_no_permission", "您没有权限邀请好友");
			} else if (gold < price) {
				c.message("credits_insufficient", "金币不足");
			} else {
				c.user.put("extcredits2", String.valueOf(gold - price));
				ObjectNode code = store.list("invitecodes").addObject();
				code.put("code", Long.toString(0x10000000L + random.nextInt(0x70000000), 36).toUpperCase());
				code.put("uid", c.uid());
				code.put("used", 0);
				c.message("do_success", "邀请码已生成");
			}
		}
		c.vars.put("inviteprice", String.valueOf(price));
		c.vars.put("allowinvite", allowed ? "1" : "0");
		ArrayNode list = c.list("codelist");
		for (JsonNode code : store.list("invitecodes")) {
			if (code.get("uid").asInt() == c.uid() && code.get("used").asInt() == 0) {
				list.addObject().put("code", code.get("code").asText());
			}
		}
	}

	/** A provisional member (group 45) becomes a verified one with an unused invitation code. */
	private void yaoqingma(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode code = store.find("invitecodes", "code", c.param("yaoqingma").trim());
		if (!"45".equals(c.user.get("groupid").asText())) {
			c.message("yaoqingma_verified", "您已是认证会员");
		} else if (code == null || code.get("used").asInt() != 0) {
			c.message("yaoqingma_invalid", "邀请码无效或已被使用");
		} else {
			code.put("used", c.uid());
			c.user.put("groupid", "10");
			c.user.put("grouptitle", "认证会员");
			c.message("do_success", "认证成功，您已成为认证会员");
		}
	}

	/** Whether the caller may send verification data: a provisional member with no application waiting. */
	private void groupStatus(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode application = store.find("groupupupdates", "uid", c.user.get("uid").asText());
		if (!"45".equals(c.user.get("groupid").asText())) {
			c.message("groupstatus_verified", "您已是认证会员");
		} else if (application != null && "waiting".equals(application.get("status").asText())) {
			c.message("groupupupdate_waiting", "您的资料正在审核中");
		} else if (application != null) {
			c.message("groupupupdate_resubmit", "请重新提交资料");
		}
	}

	/** Verification data with a photo of the medical record, kept in groupupupdates to wait for review. */
	private void groupUpUpdate(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		String uid = c.user.get("uid").asText();
		String photo = "";
		if (c.files.containsKey("haiwai")) {
			photo = "groupup-" + store.nextId() + ".jpg";
			store.files.put(photo, c.files.get("haiwai"));
		}
		store.remove("groupupupdates", "uid", uid);
		ObjectNode row = store.list("groupupupdates").addObject();
		row.put("uid", uid);
		for (String key : new String[] { "realname", "mobile", "yiyuan", "binglihao" }) {
			row.put(key, c.param(key));
		}
		row.put("photo", photo);
		row.put("status", "waiting");
		c.message("do_success", "资料已提交，请等待审核");
	}

	/** A baby of the caller: bobytype 1 a pregnancy (the due date), 2 a born baby with name and sex. */
	private void babySave(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		String type = c.param("bobytype");
		if (!c.param("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
			c.message("babysave_date_invalid", "1".equals(type) ? "请选择预产期" : "请选择宝宝生日");
			return;
		}
		if ("2".equals(type) && c.param("bobyname").trim().isEmpty()) {
			c.message("babysave_name_invalid", "请填写宝宝姓名");
			return;
		}
		ObjectNode baby = store.list("babies").addObject();
		baby.put("bobyid", store.nextId());
		baby.put("uid", c.uid());
		baby.put("bobytype", type);
		baby.put("bobyname", "2".equals(type) ? c.param("bobyname").trim() : "");
		baby.put("gender", "2".equals(type) ? c.param("gender") : "");
		baby.put("birthday", c.param("birthday"));
		baby.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
		c.message("do_success", "保存成功");
	}

	/** The caller's born babies that a card can be for, and the caller's card applications. */
	private void applyCardList(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ArrayNode babies = c.vars.putObject("space").putArray("babyinfo");
		for (JsonNode baby : store.list("babies")) {
			if (baby.get("uid").asInt() == c.uid() && "2".equals(baby.get("bobytype").asText())) {
				ObjectNode row = babies.addObject();
				row.put("bobyid", baby.get("bobyid").asInt());
				row.put("bobyname", baby.get("bobyname").asText());
			}
		}
		ArrayNode applications = c.list("shenqinginfo");
		for (JsonNode application : store.list("cardapplies")) {
			if (application.get("uid").asInt() == c.uid()) {
				applications.add(application);
			}
		}
	}

	/**
	 * A card application for the chosen babies, unpaid until its order (orderid, fee) is paid. The app toasts a
	 * failure's messageval.
	 */
	private void applyCard(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		List<ObjectNode> chosen = new ArrayList<ObjectNode>();
		for (String bobyid : c.values("baby[]")) {
			ObjectNode baby = store.find("babies", "bobyid", bobyid);
			if (baby != null && baby.get("uid").asInt() == c.uid()) {
				chosen.add(baby);
			}
		}
		if (chosen.isEmpty()) {
			c.message("请选择要申请的宝宝", "请选择要申请的宝宝");
			return;
		}
		int sid = store.nextId();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		ObjectNode row = store.list("cardapplies").addObject();
		row.put("sid", sid);
		row.put("uid", c.uid());
		row.put("orderid", "C" + sid);
		row.put("realname", c.param("realname"));
		row.put("mmbirthday", c.param("birthday"));
		row.put("email", c.param("email"));
		row.put("telephone", c.param("telephone"));
		row.put("mobile", c.param("mobile"));
		row.put("address", c.param("address"));
		row.put("dateline", today);
		row.put("pay", "0");
		row.put("fee", store.object("card").get("fee").asText());
		ArrayNode babyinfo = row.putArray("babyinfo");
		for (ObjectNode baby : chosen) {
			ObjectNode info = babyinfo.addObject();
			info.put("sid", sid);
			info.put("cid", baby.get("bobyid").asInt());
			info.put("bbgender", baby.get("gender").asText());
			info.put("bbname", baby.get("bobyname").asText());
			info.put("bbbirthday", baby.get("birthday").asText());
			info.put("dateline", today);
		}
		c.message("success", "申请成功");
	}

	/** Deletes one of the caller's unpaid card applications. */
	private void deleteCard(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode application = store.find("cardapplies", "sid", c.param("sid"));
		if (application == null || application.get("uid").asInt() != c.uid() || "1".equals(application.get("pay").asText())) {
			c.message("deletecard_failed", "该申请不能删除");
			return;
		}
		store.remove("cardapplies", "sid", c.param("sid"));
		c.message("success", "删除成功");
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
