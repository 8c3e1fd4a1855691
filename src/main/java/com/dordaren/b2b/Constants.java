/*
 * Gathers the app's fixed strings in one holder: the application name, keys for entries in a
 * configuration file, keys for saved preference values, relative request paths on the app's
 * server, and a few share-type labels. Nothing here runs; other code reads these fields and joins
 * them with values of its own. Most request paths are query strings for api/mobile/index.php that
 * pick an endpoint through a module parameter and an API version. Those ending in "=" are built
 * for a value to be appended, so RESOURCE_MY_ORDER followed by "2" ends with page=2.
 */
package com.dordaren.b2b;

/**
 * Every field is a public static final String set from a literal, so each is a compile-time
 * constant and Java copies its text into the classes that use it; after changing a value, those
 * classes must be recompiled too or they keep the old text. Some fields hold identical text:
 * RESOURCE_GET_SENDMOBILECODE and RESOURCE_USER_SURECODE, RESOURCE_GOLD_CONVERT_IN_DOING and
 * RESOURCE_GOLD_CONVERT_NOT_START, and RESOURCE_GOODS_DETAIL and RESOURCE_MY_GOODS_DETAIL. Editing
 * one of a pair leaves the other as it was. The lower-case share_ fields hold plain type labels
 * such as "thread" or "doctor" rather than paths.
 */
public class Constants {

	/**
	 * Holds the application name itself, fixed in code. PROP_KEY_APP_NAME below is only the key of
	 * a configuration entry, so this value and whatever the configuration stores under that key
	 * are independent of each other.
	 */
	public static final String APP_NAME = "dordaren-b2b";
	
	/**
	 * 配置文件相关
	 */
	public static final String PROP_KEY_APP_NAME = "app_name";
	/**
	 * Like the other PROP_KEY_ fields, this is the name of a configuration entry, not its content:
	 * the version text itself comes from the configuration under "app_version". Renaming the key
	 * here without renaming the entry in the configuration means the two no longer match.
	 */
	public static final String PROP_KEY_APP_VERSION = "app_version";
/**
 * Key of the configuration entry for the API server address. The RESOURCE_ request paths in this
 * class carry no scheme or host, so they form a full address only once joined to a base such as
 * the one stored under this key. For example, base plus RESOURCE_USER_LOGIN gives the login
 * request with its loginfield, charset, version, loginsubmit, mobile and module parameters already
 * in place.
 */
public static final String PROP_KEY_API_SERVER_URL = "api_server_url";
/**
 * Key of a separate entry for an image server address, so the image host can differ from the API
 * host. The two upload fields RESOURCE_SUMITE_SIGLE_IMAGE and RESOURCE_SUMITE_BATCH_IMAGES already
 * hold complete http addresses ending in "?". They name their own host rather than being relative
 * like the rest, and query parameters follow directly after them.
 */
public static final String PROP_KEY_IMAGE_SERVER_URL = "image_server_url";
/**
 * Key of the configuration entry that names the database; only the key lives in this class, and
 * the name itself comes from configuration.
 */
public static final String PROP_KEY_DB_NAME = "db_name";

	/**保存偏好设置的键*/
	public static final String PREF_KEY_JSON_LOGIN_USER = "login_user";
	/**
	 * Key for the saved user city. Each PREF_KEY_ value is a separate key string, and preference
	 * values are stored and looked up by that key, so two keys with the same text would write to
	 * one entry. New keys need text distinct from all six of these.
	 */
	public static final String PREF_KEY_JSON_CITY = "user_city";
	/**
	 * Key for the saved cookie text. It sits beside the authhash and formhash keys, so the cookie
	 * and the two hash values each have their own entry and can be read or replaced separately.
	 */
	public static final String PREF_KEY_JSON_COOKIE = "cookie";
	/**
	 * Key for the saved authhash value, kept apart from the formhash entry below.
	 */
	public static final String PREF_KEY_JSON_AUTHHASH = "authhash";
	/**
	 * Key for the saved formhash value.
	 */
	public static final String PREF_KEY_JSON_FORMHASH = "formhash";
	/**
	 * Key for saved map information.
	 */
	public static final String PREF_KEY_JSON_MAP_INFO = "map_info";
	
 /**支付宝充值结果通知*/
public static final String RESOURCE_ALIPAY_NOTIFY_URL = "thirdparty/alipay/notify_url.php";
	
	/**
	 * Relative path of the downloadable application package; unlike the api/mobile/index.php
	 * paths, it names a file directly and has no query string. RESOURCE_LOGIN_USER_IMAGE also
	 * points outside index.php, at uc_server/avatar.php, and ends in "?" for parameters to follow.
	 * RESOURCE_SYSTEM_UPDATE ends in "type=" and needs a type value appended.
	 * RESOURCE_SUMITE_PLATE, RESOURCE_MY_PLATE and RESOURCE_GROUP_PLATE_DETAIL_REPLY name no
	 * module, so which endpoint they reach depends on the parameters put after them.
	 */
	public static final String RESOURCE_APP_UPDATE_URL = "app/dordaren-b2b.apk";
	
	/**服务器上的资源相对路径*/
	/** 服务条款*/
	public static final String RESOURCE_USER_AGREEMENT = "api/mobile/index.php?charset=utf-8&version=3&module=servicerule";
	/** 系统更新*/
	public static final String RESOURCE_SYSTEM_UPDATE = "api/mobile/index.php?charset=utf-8&version=4&module=appversion&type=";
	/** 系统更新版本时的json*/
	public static final String RESOURCE_APPINFO = "api/mobile/index.php?charset=utf-8&version=4&module=groupupupdate";
	/** 省*/
	public static final String RESOURCE_USER_CITY = "api/mobile/index.php?charset=utf-8&version=3&module=ab_registe_city";
	/** 用户注册*/
	public static final String RESOURCE_USER_REGISTER = "api/mobile/index.php?charset=utf-8&version=4&module=register";
	/** 通过手机重置密码*/
	public static final String RESOURCE_USER_RESETPWD = "api/mobile/index.php?charset=utf-8&version=4&module=resetpwdbymobile";
	/**忘记密码*/
	public static final String RESOURCE_FORGET_PWD = "api/mobile/index.php?charset=utf-8&version=4&module=forgetpassword";
    /** 用户登录*/
	public static final String RESOURCE_USER_LOGIN = "api/mobile/index.php?loginfield=auto&charset=utf-8&version=4&loginsubmit=yes&mobile=no&module=login";
	/** 发送短信验证码*/
	public static final String RESOURCE_GET_SENDMOBILECODE = "api/mobile/index.php?charset=utf-8&version=4&module=sendmobilecode";
	/** qq用户登录*/
	public static final String RESOURCE_QQ_USER_LOGIN = "api/mobile/index.php?loginfield=auto&charset=utf-8&version=4&module=qqlogin";
	/** qq创建用户*/
	public static final String RESOURCE_QQCREATEUSER = "api/mobile/index.php?charset=utf-8&version=4&module=qqcreateuser";
	/** 查询用户收到、发出好友申请列表*/
	public static final String RESOURCE_RIGHT_FRIENDS = "api/mobile/index.php?charset=utf-8&version=3&module=friend";
	/** 用户头像图片*/
	public static final String RESOURCE_LOGIN_USER_IMAGE = "uc_server/avatar.php?";
	/** 登录注销*/
	public static final String RESOURCE_LOGIN_OUT = "api/mobile/index.php?charset=utf-8&version=4&mobile=no&&module=login&action=logout";
	/** 修改密码*/
	public static final String RESOURCE_ANDROID_PASSWORD = "api/mobile/index.php?charset=utf-8&version=4&module=password";
	/** 上传设备号与当前uid*/
	public static final String RESOURCE_ANDROID_DEVICE = "api/mobile/index.php?charset=utf-8&version=4&module=device";
	/** 修改手机号*/
	public static final String RESOURCE_ANDROID_CONTACT = "api/mobile/index.php?charset=utf-8&version=4&module=contact";
	/** 保存宝宝信息*/
	public static final String RESOURCE_SAVEBABY = "api/mobile/index.php?charset=utf-8&version=4&module=babysave";
	/** 新增日记*/
	public static final String RESOURCE_SUMITE_BABYDIARYADD = "api/mobile/index.php?charset=utf-8&version=4&module=babydiaryadd";
	/** 备孕中、怀孕、与产后切换*/
	public static final String RESOURCE_MY_BABY_INFO = "api/mobile/index.php?charset=utf-8&version=4&module=babylist";
	/** 日记列表*/
	public static final String RESOURCE_MY_BABY_DIARY = "api/mobile/index.php?charset=utf-8&version=4&module=babydiarylist";
	
	/** 附近的人*/
	public static final String RESOURCE_NEAR_PERSON = "api/mobile/index.php?charset=utf-8&version=4&module=find&action=get";
	/** 查询同月宝宝列表*/
	public static final String RESOURCE_SAME_AGEMM = "api/mobile/index.php?charset=utf-8&version=4&module=sameagemmindex";
	/** 更多同月*/
	public static final String RESOURCE_MORE_SAME_AGEMM = "api/mobile/index.php?charset=utf-8&version=4&module=sameagemm";
	/** 清除所有身边好友*/
	public static final String RESOURCE_LOGIN_DELETEPLACE = "api/mobile/index.php?charset=utf-8&version=4&module=find&action=delete";
	/** 查看邀请码*/
	public static final String RESOURCE_INVITE_CODE = "api/mobile/index.php?charset=utf-8&version=4&module=invite";
	/** 更新最新位置*/
	public static final String RESOURCE_SYSTEM_UPDATELOCATION = "api/mobile/index.php?charset=utf-8&version=3&module=find&action=update";
	
	/** 查询好友圈列表*/
	public static final String RESOURCE_FRIEND_DYNAMIC = "api/mobile/index.php?charset=utf-8&version=4&module=friendgroup&page=";
	/** 社区首页*/
	public static final String RESOURCE_FIND_DYNAMIC = "api/mobile/index.php?charset=utf-8&version=4&module=indextop50";
	/** 查询好友转播的列表*/
	public static final String RESOURCE_RECORD = "api/mobile/index.php?charset=utf-8&version=3&module=blognew";
	/** 新通知数量*/
	public static final String RESOURCE_NEW_NOTICE_COUNT = "api/mobile/index.php?charset=utf-8&version=4&module=new_notice_count";
	/** 清除新通知数量*/
	public static final String RESOURCE_NEW_NOTICE_COUNT_DEL = "api/mobile/index.php?charset=utf-8&version=3&module=new_notice_count_del";
	/** 查看我发布的转播*/
	public static final String RESOURCE_MY_RECORD = "api/mobile/index.php?charset=utf-8&version=3&module=bloglist&view=me";
	/** 按城市查询天气*/
	public static final String RESOURCE_FIND_WEATHER = "api/mobile/index.php?charset=utf-8&version=4&module=weather&city=";
	/** 发送短信验证码*/
	public static final String RESOURCE_USER_SURECODE = "api/mobile/index.php?charset=utf-8&version=4&module=sendmobilecode";
	/** 同意陌生人申请好友*/
	public static final String RESOURCE_FRIEND_APPLY = "api/mobile/index.php?charset=utf-8&version=3&module=friendagree&uid=";
	/** 转播评论*/
	public static final String RESOURCE_FRIEND_FAST_REPLY = "api/mobile/index.php?charset=utf-8&version=3&module=blogcmt";
	/** 删除通知，网址后面接通知ID*/
	public static final String RESOURCE_FRIEND_RESURE = "api/mobile/index.php?charset=utf-8&version=3&module=notice&del=yes&id=";

	
	/** 申请添加好友*/
	public static final String RESOURCE_ADD_FRIEND = "api/mobile/index.php?charset=utf-8&version=3&module=friendapply";
	/** 版块列表*/
	public static final String RESOURCE_ALL_PLATE = "api/mobile/index.php?charset=utf-8&version=4&mobile=no&module=forumindex";
	/** 版块帖子列表*/
	public static final String RESOURCE_GROUP_DYNAMIC = "api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay";
	/** 帖子内容*/
	public static final String RESOURCE_GROUP_DYNAMIC_DETAIL = "api/mobile/index.php?charset=utf-8&version=4&module=viewthread";
	/** 我发布的帖子列表*/
	public static final String RESOURCE_MYTHREAD = "api/mobile/index.php?charset=utf-8&version=4&page=1&module=mythread";
	/** 安全、互助、爱百、关注*/
	public static final String RESOURCE_SEARCH_GROUPSTATUS = "api/mobile/index.php?charset=utf-8&version=4&module=groupstatus";
	/** 根据关键字搜索*/
	public static final String RESOURCE_SEARCH_PLATES = "api/mobile/index.php?charset=utf-8&version=4&module=search";
	/**关注列表*/
	public static final String RESOURCE_FOLLOWLIST= "api/mobile/index.php?charset=utf-8&version=4&module=followlist";
	/**关注班卡*/
	public static final String RESOURCE_AB_CARD_ADDFOLLOW= "api/mobile/index.php?charset=utf-8&version=4&module=addfollow";
	/**勋章会员列表*/
	public static final String RESOURCE_AB_CARD_MEDALMEMBERLIST= "api/mobile/index.php?charset=utf-8&version=4&module=medalmemberlist";
	/**班卡折扣*/
	public static final String RESOURCE_AB_CARD_DISCOUNT= "api/mobile/index.php?charset=utf-8&version=4&module=ab_card_discount";
	/**取消关注班卡*/
	public static final String RESOURCE_AB_CARD_DELFOLLOW= "api/mobile/index.php?charset=utf-8&version=4&module=delfollow";
	/**查询班卡*/
	public static final String RESOURCE_AB_REPORT= "api/mobile/index.php?charset=utf-8&version=4&module=ab_report";
	/** 申请班卡*/
	public static final String RESOURCE_MY_APPLYCARD = "api/mobile/index.php?charset=utf-8&version=4&module=applycard";
	/** 申请班卡列表*/
	public static final String RESOURCE_PERSON_APPLYCARDLIST = "api/mobile/index.php?charset=utf-8&version=4&module=applycardlist";
	/** 删除班卡*/
	public static final String RESOURCE_PERSON_APPLYCARDDELETE = "api/mobile/index.php?charset=utf-8&version=4&module=deletecard";
	/**个人中心身份认证页面*/
	public static final String RESOURCE_PERSON_AUTH = "api/mobile/index.php?charset=utf-8&version=4&module=yaoqingma";
	/** 收藏版块*/
	public static final String RESOURCE_ADD_PLATE = "api/mobile/index.php?charset=utf-8&version=4&page=1&module=myfavforumadd";
	/** 删除收藏*/
	public static final String RESOURCE_DEL_MY_FAVORITE = "api/mobile/index.php?charset=utf-8&version=4&page=1&module=myfavoritedel&favid=";
	/** 取消收藏版块*/
	public static final String RESOURCE_MYFAVFORUMDEL = "api/mobile/index.php?charset=utf-8&version=3&page=1&module=myfavforumdel&favid=";
	/** 快速回复*/
	public static final String RESOURCE_PLATE_FAST_COMMENT = "api/mobile/index.php?charset=utf-8&version=3&module=ab_thread_add_comment&commentsubmit=yes";
	/** 单张图片上传接口*/
	public static final String RESOURCE_SUMITE_SIGLE_IMAGE = "http://pic.example/upload.ashx?";
	/** 图片批量上传接口*/
	public static final String RESOURCE_SUMITE_BATCH_IMAGES = "http://pic.example/uploadbatch.ashx?";
	/** 多框同时发图*/
	public static final String RESOURCE_SUMITE_PLATE = "api/mobile/index.php?";
	/** 首页广告*/
	public static final String RESOURCE_IMAGE_AD = "api/mobile/index.php?charset=utf-8&version=4&module=advlist";
	/** 首页下面广告*/
	public static final String RESOURCE_RECOMMEND_INFO = "api/mobile/index.php?charset=utf-8&version=4&module=mobileindex";
	/** 查个人资料*/
	public static final String RESOURCE_NEAR_PERSON_DETAIL = "api/mobile/index.php?charset=utf-8&version=4&module=profile";
	/** 附近的人各种设置*/
	public static final String RESOURCE_NEAR_PERSON_PRIVACY = "api/mobile/index.php?charset=utf-8&version=4&module=privacy";
	/** 修改个人信息*/
	public static final String RESOURCE_EDIT_PERSON_INFO = "api/mobile/index.php?charset=utf-8&version=3&mobile=no&module=profile";
	/** 上传头像*/
	public static final String RESOURCE_NEAR_UPLOADAVATAR = "api/mobile/index.php?charset=utf-8&version=4&module=uploadavatar";
	/** 来自公众资料修改个人信息*/
	public static final String RESOURCE_PERSON_CENTER_INFO = "api/mobile/index.php?charset=utf-8&version=4&mobile=no&module=profile";
	/** 更多城市列表*/
	public static final String RESOURCE_MORE_CITYS = "api/mobile/index.php?charset=utf-8&version=4&module=morecitylist";
	/** 我的收藏*/
	public static final String RESOURCE_MY_FAVORITE = "api/mobile/index.php?charset=utf-8&version=4&page=1&module=myfavorite&page=";
	/** 我收藏的版块*/
	public static final String RESOURCE_MY_PLATE = "api/mobile/index.php?charset=utf-8&version=4";
	/** 我加入和关注的版块*/
	public static final String RESOURCE_MY_PLATES = "api/mobile/index.php?charset=utf-8&version=3&mobile=no&module=mythread";
	/** 添加收藏*/
	public static final String RESOURCE_ADD_MY_FAVORITE = "api/mobile/index.php?charset=utf-8&version=4&module=myfavoriteadd";
	/** 版块权限*/
	public static final String RESOURCE_COMPETENCE = "api/mobile/index.php?charset=utf-8&version=3&module=forumsprem";
	/** 帖子回复内容*/
	public static final String RESOURCE_GROUP_PLATE_DETAIL_REPLY = "api/mobile/index.php?charset=utf-8&version=3&mobile=no";
	/** 好友私信列表*/
	public static final String RESOURCE_MESSAGES = "api/mobile/index.php?charset=utf-8&version=3&module=mypm";
	/** 查看通知*/
	public static final String RESOURCE_RIGHT_MESSAGES = "api/mobile/index.php?charset=utf-8&version=3&module=notice";
	/** 搜索用户*/
	public static final String RESOURCE_SEARCH_USERS = "api/mobile/index.php?charset=utf-8&version=4&module=search_users";
	/** 回复帖子、引用回复*/
	public static final String RESOURCE_REPLY_REPQUOTE = "api/mobile/index.php?charset=utf-8&version=4&mobile=no&module=sendreply";
	/** 积分流水记录*/
	public static final String RESOURCE_CREDITLOG = "api/mobile/index.php?charset=utf-8&version=4&module=creditlog";
	/** 我的任务*/
	public static final String RESOURCE_MY_TASK = "api/mobile/index.php?charset=utf-8&version=4&module=mytask&item=";
	/** 查看任务详情*/
	public static final String RESOURCE_MY_TASK_DATAILS = "api/mobile/index.php?charset=utf-8&version=4&module=viewtask&id=";
	/** 放弃任务*/
	public static final String RESOURCE_MY_TASK_GIVEUP = "api/mobile/index.php?charset=utf-8&version=4&module=giveuptask&id=";
	/** 申请任务*/
	public static final String RESOURCE_MY_TASK_APPLY = "api/mobile/index.php?charset=utf-8&version=4&module=applytask&id=";
	/** 领取任务*/
	public static final String RESOURCE_MY_TASK_RECEIVE = "api/mobile/index.php?charset=utf-8&version=4&module=drawtask&id=";
	/** 查看其他人的帖子发表*/
	public static final String RESOURCE_OTHERTHREAD= "api/mobile/index.php?charset=utf-8&version=4&module=otherthread";
	/** 追团回复列表*/
	public static final String RESOURCE_SUB_TEAM_APP_LYDETAIL= "api/mobile/index.php?charset=utf-8&version=4&module=teamapply";
	/** 团的申请详情*/
	public static final String RESOURCE_TEAM_APP_LYDETAIL= "api/mobile/index.php?charset=utf-8&version=4&module=teamapplydetail&itemid=";
	/**查看医生 查看医生列表*/
	public static final String RESOURCE_DOCTORS_HOSPITAL="api/mobile/index.php?charset=utf-8&version=4&module=doctors";
	/**查看医生 查看医生详情*/
	public static final String RESOURCE_DOCTORS_COMMENT="api/mobile/index.php?charset=utf-8&version=4&module=doctor_detail";
	/**查看医生 发送医生评论*/
	public static final String RESOURCE_DOCTORS_COMMENTSEND="api/mobile/index.php?charset=utf-8&version=4&module=doctor_comment_send";
	/**积分兑换  积分商品详情*/
	public static final String RESOURCE_SHOPITEM_DETAIL="api/mobile/index.php?charset=utf-8&version=4&module=shopitemdetail&itemid=";
	/**积分兑换 积分兑换页面*/
	public static final String RESOURCE_SHOPITEMLIST="api/mobile/index.php?charset=utf-8&version=4&module=shopitemlist";
	/**积分兑换 积分兑换页面最新*/
	public static final String RESOURCE_SHOPITEMLISTOTHER="api/mobile/index.php?charset=utf-8&version=4&module=shopitemlistother";
	/**积分兑换 积分兑换提交*/
	public static final String RESOURCE_UNDER_ORDER="api/mobile/index.php?charset=utf-8&version=4&module=shopmakeorder";
	/**积分兑换 微信积分兑换提交*/
	public static final String RESOURCE_WX_UNDER_ORDER="api/mobile/index.php?charset=utf-8&version=4&module=wechatunifiedorder";
	/**积分兑换 我的订单列表*/
	public static final String RESOURCE_MY_ORDER="api/mobile/index.php?charset=utf-8&version=4&module=shoporderlist&page=";
	/**积分兑换 订单详情*/
	public static final String RESOURCE_MY_ORDERDETAILS="api/mobile/index.php?charset=utf-8&version=4&module=shoporderdetail&orderid=";
	/**积分兑换 订单取消*/
	public static final String RESOURCE_MY_ORDER_CANCEL="api/mobile/index.php?charset=utf-8&version=4&module=shopordercancel&orderid=";
	/**分享类型  shopitem */
	public static final String share_shopitem="shopitem";
	/**分享类型  thread */
	public static final String share_thread="thread";
	/**分享类型  doctor */
	public static final String share_doctor="doctor";
	/**分享类型  exchangeitem */
	public static final String share_exchangeitem="exchangeitem";
	/**分享类型  activity */
	public static final String share_activity="activity";
	/**前准妈租赁*/
	public static final String RESOURCE_GOODS="api/mobile/index.php?charset=utf-8&version=3&module=goods";
	/**前准妈租赁 详情*/
	public static final String RESOURCE_GOODS_DETAIL="api/mobile/index.php?charset=utf-8&version=4&module=exchangeitemdetail";
	/**提交前准妈产品订单*/
	public static final String RESOURCE_GOODS_COVER="api/mobile/index.php?charset=utf-8&version=3&module=exchangeitemmakeorder";
	/**积分兑换 正在进行中的*/
	public static final String RESOURCE_GOLD_CONVERT_IN_DOING="api/mobile/index.php?charset=utf-8&version=4&module=goods";
	/**积分兑换 尚未开始的*/
	public static final String RESOURCE_GOLD_CONVERT_NOT_START="api/mobile/index.php?charset=utf-8&version=4&module=goods";
	/**完善身份*/
	public static final String RESOURCE_EDIT_PERSON_SUBMIT="api/mobile/index.php?charset=utf-8&version=3&module=contact&mobile=yes";

	/**自主申请&签到活动列表*/
	public static final String RESOURCE_ACTIVITYS="api/mobile/index.php?charset=utf-8&version=4&module=party";
	/**自主申请&签到活动详情*/
	public static final String RESOURCE_MY_ACTIVITYS_DETAIL="api/mobile/index.php?charset=utf-8&version=4&module=party_detail";
	/**签到活动申请*/
	public static final String RESOURCE_ACTIVITYS_APPLY="api/mobile/index.php?charset=utf-8&version=4&module=join";
	/**签到活动取消*/
	public static final String RESOURCE_ACTIVITYS_CANCEL="api/mobile/index.php?charset=utf-8&version=4&module=activitycancel";
	/**最近参加的自主申请活动列表*/
	public static final String RESOURCE_MY_ACTIVITYS="api/mobile/index.php?charset=utf-8&version=4&module=party_apply";
	/**积分兑换 快递查询*/
	public static final String RESOURCE_MY_LOGISTICS="api/mobile/index.php?charset=utf-8&version=4&module=kuaidisubscribe";
	/**物流信息查询已兑换的物品列表*/
	public static final String RESOURCE_MY_GOODS="api/mobile/index.php?charset=utf-8&version=4&&module=exchangeorderlist";
	/**已使用物品详情*/
	public static final String RESOURCE_MY_GOODS_DETAIL="api/mobile/index.php?charset=utf-8&version=4&module=exchangeitemdetail";
	/**物品兑换*/
	public static final String RESOURCE_MY_GOODS_MAKE="api/mobile/index.php?charset=utf-8&version=4&module=exchangeitemmakeorder";

	/**幸运大转盘*/
	public static final String RESOURCE_MY_LUCYDRAW="api/mobile/index.php?charset=utf-8&version=4&module=lucydraw";
	/**幸运大转盘前50名*/
	public static final String RESOURCE_MY_LUCYDRAWRANK="api/mobile/index.php?charset=utf-8&version=4&module=lucydrawrank";
	/**我的短信列表*/
	public static final String RESOURCE_MY_MESSAGES="api/mobile/index.php?charset=utf-8&version=4&module=mypm";
	/**我的短信详情*/
	public static final String RESOURCE_MY_MESSAGES_DETAIL="api/mobile/index.php?charset=utf-8&version=4&module=pmview&do=pm&subop=view";
	/**我的短信回复短信*/
	public static final String RESOURCE_MY_MESSAGES_REPLY="api/mobile/index.php?charset=utf-8&version=4&module=sendpm";

	/**我的帖子评论通知列表*/
	public static final String RESOURCE_NOTICE_POST_PCOMM="api/mobile/index.php?charset=utf-8&version=4&module=my_notice_post_pcomment_list";
	/**删除会话列表*/
	public static final String RESOURCE_MY_MESSAGES_DELETER="api/mobile/index.php?charset=utf-8&version=4&module=delpm";
		
}
