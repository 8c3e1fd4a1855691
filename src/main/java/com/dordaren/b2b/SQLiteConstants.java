/*
 * Holds the SQL text for a set of SQLite tables as string constants, grouped per table as a
 * CREATE, a DROP and a SELECT statement. The CREATE statements have no IF NOT EXISTS, so the
 * matching DROP must run first whenever the table may already exist. The DROP statements use IF
 * EXISTS, so they also succeed on a fresh database. Many SELECT statements page their rows through
 * two bind arguments. None of the tables declares a key or constraint, so repeated inserts store
 * duplicate rows.
 */
package com.dordaren.b2b;

/**
 * Has only static final String fields, so callers read them through the class name and the class
 * keeps no state of its own.
 */
public class SQLiteConstants {
	
	/**
	 * 字体表
	 */
	public static final String TYPEFACE_CREATE_TABLE = 
		"CREATE TABLE typeface(" +
				"typef INTEGER," +        //设置字体大小【1：小号字体，2：中号字体，3：大号字体，4：特大号字体】
				"photo INTEGER" +         //记录是否允许加载图片【1：允许 2：不允许】
		")";

	/**
	 * Does nothing when typeface is absent, so running it before TYPEFACE_CREATE_TABLE prevents
	 * the table-exists error that the plain CREATE would raise on a second run.
	 */
	public static final String TYPEFACE_DROP_TABLE = "DROP TABLE IF EXISTS typeface";

	/**
	 * SELECT * returns columns in the order of the CREATE statement, so code that reads by column
	 * index depends on typef being column 0 and photo column 1.
	 */
	public static final String TYPEFACE_SELECT_TABLE = "SELECT * FROM typeface";

	/**
	 * 保存用户临时登录信息成功后的返回字段名
	 */
	public static final String QQLOGIN_CREATE_TABLE = "CREATE TABLE qqLoginInfo(" +
			"access_token VARCHAR," +
			"openid VARCHAR," +
			"pfkey VARCHAR," +
			"pay_token VARCHAR)";

	/**
	 * Dropping and then recreating this table removes every stored login row along with the table.
	 */
	public static final String QQLOGIN_DROP_TABLE = "DROP TABLE IF EXISTS qqLoginInfo";

	public static final String QQLOGIN_SELECT_TABLE = "SELECT * FROM qqLoginInfo";
	/**
	 * 获取用户信息的返回字段名
	 */
	public static final String QQUSER_CREATE_TABLE = "CREATE TABLE qqUserInfo(" +
			"nickname VARCHAR," +
			"qqheader VARCHAR," +
			"qzoneheader VARCHAR," +
			"province VARCHAR," +
			"city VARCHAR)";

	public static final String QQUSER_DROP_TABLE = "DROP TABLE IF EXISTS qqUserInfo";

	/**
	 * With no WHERE clause every row comes back, and without a key the table can hold several rows
	 * if inserts are repeated.
	 */
	public static final String QQUSER_SELECT_TABLE = "SELECT * FROM qqUserInfo";


	/**
	 * 用户参数表
	 */
public static final String RECORDPARMS_CREATE_TABLE = 
	"CREATE TABLE recordParm(" +
	"title VARCHAR," +            //【username：用户名，password：用户密码】
	"content VARCHAR)";           //对应username和password值
	
	/**
	 * The title column holds the parameter name and content holds its value, so a lookup reads the
	 * row whose title matches the wanted name.
	 */
	public static final String RECORDPARMS_DROP_TABLE = "DROP TABLE IF EXISTS recordParm";
	
	public static final String RECORDPARMS_SELECT_TABLE = "SELECT * FROM recordParm";
	
	
	/**
	 * 消息列表
	 */
	public static final String MESSAGES_CREATE_TABLE =
	"CREATE TABLE myMessagesInfo(" +
	"plid INTEGER," +             //消息ID
	"subject VARCHAR," +          //消息主题
	"dateline VARCHAR," +         //最后回复时间
	"msgfromid INTEGER," +        //创建者ID
	"msgfrom VARCHAR," +          //创建者
	"msgtoid INTEGER," +          //最后回复人ID
	"tousername VARCHAR," +       //最后回复人
	"message VARCHAR)";           //消息内容
	
	public static final String MESSAGES_DROP_TABLE = "DROP TABLE IF EXISTS myMessagesInfo";
	
	/**
	 * SQLite reads LIMIT a,b as offset a and count b, so the two bind arguments go in that order;
	 * binding 20 and 10 returns the 21st to 30th rows after sorting. dateline is declared VARCHAR,
	 * which gives it text affinity, so the DESC sort compares stored strings as text.
	 */
	public static final String MESSAGES_SELECT_TABLE = "SELECT * FROM myMessagesInfo ORDER BY dateline DESC LIMIT ?,?";
	
	/**
	 * 亲友列表
	 */
public static final String RIGHTFRIENDS_CREATE_TABLE = 
	"CREATE TABLE friendsInfo(" +
	"uid INTEGER," +
	"username VARCHAR)";
	
	public static final String RIGHTFRIENDS_DROP_TABLE = "DROP TABLE IF EXISTS friendsInfo";
	
	/**
	 * There is no ORDER BY, so SQL defines no row order and the rows falling on each page follow
	 * whatever order SQLite returns.
	 */
	public static final String RIGHTFRIENDS_SELECT_TABLE = "SELECT * FROM friendsInfo LIMIT ?,?";
	
	
	/**
	 * 论坛分类
	 */
	public static final String GROUPTYPES_CREATE_TABLE = "CREATE TABLE groupType(" +
		"fid INTEGER, " +
		"name VARCHAR, " +
		"forums VARCHAR)";
		
	public static final String GROUPTYPES_DROP_TABLE = "DROP TABLE IF EXISTS groupType";
		
	/**
	 * forums is a single VARCHAR column, so whatever list of forums a group has is stored as one
	 * string per row.
	 */
	public static final String GROUPTYPES_SELECT_TABLE = "SELECT * FROM groupType";
	
	/**
	 * 板块列表
	 */
	public static final String FORUMS_CREATE_TABLE = "CREATE TABLE forum(" + 
		"fid INTEGER, " + 
		"name VARCHAR, " + 
		"threads INTEGER, " + 
		"posts INTEGER, " + 
		"todayposts INTEGER, " + 
		"description VARCHAR, " + 
		"icon VARCHAR, " +
		"lastpost VARCHAR)";
		
	public static final String FORUMS_DROP_TABLE = "DROP TABLE IF EXISTS forum";
		
	public static final String FORUMS_SELECT_TABLE = "SELECT * FROM forum";
	
	/**
	 * 帖子列表
	 */
	public static final String PLATES_CREATE_TABLE =
	"CREATE TABLE groupInfo(" +
	"tid INTEGER," +
	"author VARCHAR," +
	"authorid INTEGER," +
	"subject VARCHAR," +
	"dateline VARCHAR," +
	"views VARCHAR," + 
	"replies INTEGER," +
	"thumbnail VARCHAR)";
	
	public static final String PLATES_DROP_TABLE = "DROP TABLE IF EXISTS groupInfo";
	
	/**
	 * Paged the same way as the other LIMIT ?,? queries. views is declared VARCHAR and replies
	 * INTEGER, so the two counters get text and integer affinity respectively.
	 */
	public static final String PLATES_SELECT_TABLE = "SELECT * FROM groupInfo LIMIT ?,?";
	
	/**
	 * 订阅板块
	 */
	public static final String SUBPLATES_CREATE_TABLE =
		"CREATE TABLE subPlateInfo(" +
		"favid INTEGER, " +
		"uid INTEGER, " +
		"id INTEGER, " +
		"idtype VARCHAR, " +
		"title VARCHAR, " +
		"icon VARCHAR, " +
		"dateline VARCHAR)";
	
	public static final String SUBPLATES_DROP_TABLE = "DROP TABLE IF EXISTS subPlateInfo";
	
	/**
	 * Offset first, count second, with no ORDER BY.
	 */
	public static final String SUBPLATES_SELECT_TABLE = "SELECT * FROM subPlateInfo LIMIT ?,?";
	
	/**
	 * 消息回复频道参数定义
	 */
	public static final String TOREPLAYPARMS_CREATE_TABLE =
		"CREATE TABLE toReplayParms(" +
		"tid INTEGER, " +
		"fid INTEGER, " +
		"pid INTEGER, " +
		"typeTag INTEGER, " +
		"name VARCHAR)";
	
	public static final String TOREPLAYPARMS_DROP_TABLE = "DROP TABLE IF EXISTS toReplayParms";
	
	public static final String TOREPLAYPARMS_SELECT_TABLE = "SELECT * FROM toReplayParms";
	
	/**
	 * 回复消息参数定义
	 */
	public static final String REPLAYPARMS_CREATE_TABLE = "CREATE TABLE replayParms(content VARCHAR)";
	
	public static final String REPLAYPARMS_DROP_TABLE = "DROP TABLE IF EXISTS replayParms";
	
	/**
	 * The table has a single content column, so each row is one piece of reply text.
	 */
	public static final String REPLAYPARMS_SELECT_TABLE = "SELECT * FROM replayParms";
	
	/**
	 * 板类型列表
	 */
	public static final String PLATETYPES_CREATE_TABLE =
		"CREATE TABLE plateType(" +
		"key INTEGER, " +
		"value VARCHAR)";
	
	public static final String PLATETYPES_DROP_TABLE = "DROP TABLE IF EXISTS plateType";
	
	/**
	 * key and value come back as columns 0 and 1 in CREATE order.
	 */
	public static final String PLATETYPES_SELECT_TABLE = "SELECT * FROM plateType";
	
	/**
	 * 板块参数列表
	 */
	public static final String PLATEPARMS_CREATE_TABLE =
		"CREATE TABLE plateParm(" +
		"fid INTEGER, " +
		"name VARCHAR, " +
		"required VARCHAR)";
	
	public static final String PLATEPARMS_DROP_TABLE = "DROP TABLE IF EXISTS plateParm";
	
	/**
	 * required is stored as VARCHAR, so the stored text is read back unchanged rather than as a
	 * number.
	 */
	public static final String PLATEPARMS_SELECT_TABLE = "SELECT * FROM plateParm";
	
	/**
	 * 发帖主题列表
	 */
public static final String ADDPLATEPARMS_CREATE_TABLE =
	"CREATE TABLE addPlateParm(" +
	"title VARCHAR, " +
	"content VARCHAR, " +
	"typeid INTEGER, " +
	"typecontent VARCHAR)";
	
public static final String ADDPLATEPARMS_DROP_TABLE = "DROP TABLE IF EXISTS addPlateParm";
	
public static final String ADDPLATEPARMS_SELECT_TABLE = "SELECT * FROM addPlateParm";
	
	/**
	 * 板块id列表
	 */
	public static final String PLATEIDS_CREATE_TABLE = "CREATE TABLE addPlates(fid INTEGER)";
	
	/**
	 * Holds exactly the same statement text as PLATEIDS_DROP_TABLE, so either constant drops
	 * addPlates.
	 */
	public static final String PLATEIDS_DEL_TABLE_STR = "DROP TABLE IF EXISTS addPlates";
	
	public static final String PLATEIDS_DROP_TABLE = "DROP TABLE IF EXISTS addPlates";
	
	public static final String PLATEIDS_SELECT_TABLE = "SELECT * FROM addPlates";
	
	/**
	 * 发现列表
	 */
public static final String FIND_CREATE_TABLE =
	"CREATE TABLE findInfo(" +
	"tid INTEGER," +
	"fid INTEGER," +
	"typeid INTEGER," +
	"author VARCHAR," +
	"authorid INTEGER," +
	"subject VARCHAR," +
	"dateline INTEGER," +
	"lastpost VARCHAR," +
	"lastposter VARCHAR," +
	"replies INTEGER," +
	"brief VARCHAR," +
	"avatar VARCHAR)";
	
public static final String FIND_DROP_TABLE = "DROP TABLE IF EXISTS findInfo";
	
/**
 * Here dateline is declared INTEGER, so values stored as whole numbers sort numerically under
 * DESC, whereas myMessagesInfo and friendInfo sort dateline as text.
 */
public static final String FIND_SELECT_TABLE = "SELECT * FROM findInfo ORDER BY dateline DESC LIMIT ?,?";
	
	/**
	 * 留言列表
	 */
public static final String MESSAGES_DETAIL_CREATE_TABLE =
	"CREATE TABLE myMsgInfo(" +
	"pmid INTEGER," +
	"subject VARCHAR," +
	"dateline VARCHAR," +
	"msgfromid INTEGER," +
	"msgfrom VARCHAR," +
	"msgtoid INTEGER," +
	"message VARCHAR)";
	
public static final String MESSAGES_DETAIL_DROP_TABLE = "DROP TABLE IF EXISTS myMsgInfo";
	
/**
 * No ORDER BY, so the rows on each page follow SQLite's return order.
 */
public static final String MESSAGES_DETAIL_SELECT_TABLE = "SELECT * FROM myMsgInfo LIMIT ?,?";
	
	/**
	 * 消息数量表
	 */
public static final String MSGCOUNTS_CREATE_TABLE =
	"CREATE TABLE msgcount(" +
	"msgAll INTEGER, " +
	"msgPost INTEGER, " +
	"comment INTEGER)";
	
public static final String MSGCOUNTS_DROP_TABLE = "DROP TABLE IF EXISTS msgcount";
	
/**
 * Returns every stored row, with the counters in the order msgAll, msgPost, comment.
 */
public static final String MSGCOUNTS_SELECT_TABLE = "SELECT * FROM msgcount";
	
	/**
	 * 咚咚首页
	 */
public static final String DOINGS_CREATE_TABLE =
	"CREATE TABLE dosInfo(" +
	"tid INTEGER," +
	"aid INTEGER," +
	"subject VARCHAR," +
	"uid INTEGER," +
	"starttimefrom VARCHAR," +
	"starttimeto VARCHAR," +
	"place VARCHAR, " +
	"conver VARCHAR, " +
	"message VARCHAR, " +
	"applynum VARCHAR, " +
	"class VARCHAR)";
	
public static final String DOINGS_DROP_TABLE = "DROP TABLE IF EXISTS dosInfo";
	
/**
 * Paged read of dosInfo, offset first and count second.
 */
public static final String DOINGS_SELECT_TABLE = "SELECT * FROM dosInfo LIMIT ?,?";
	
	/**
	 * 我的咚咚
	 */
public static final String MY_DOINGS_CREATE_TABLE =
	"CREATE TABLE doingsInfo(" +
	"applyid INTEGER," +
	"tid INTEGER," +
	"username VARCHAR," +
	"uid INTEGER," +
	"dateline VARCHAR," +
	"post VARCHAR," +
	"activity VARCHAR)";
	
public static final String MY_DOINGS_DROP_TABLE = "DROP TABLE IF EXISTS doingsInfo";
	
/**
 * Paged read of doingsInfo, offset first and count second.
 */
public static final String MY_DOINGS_SELECT_TABLE = "SELECT * FROM doingsInfo LIMIT ?,?";
	
	/**
	 * 热门美图
	 */
public static final String DARENLIST_CREATE_TABLE =
	"CREATE TABLE darenlistInfo(" +
	"uid INTEGER," +
	"medalid INTEGER," +
	"username VARCHAR," +
	"followed VARCHAR," +
	"tag VARCHAR)";
	
public static final String DARENLIST_DROP_TABLE = "DROP TABLE IF EXISTS darenlistInfo";
	
/**
 * Paged read of darenlistInfo. DARENLIST_SEL_TABLE below reads the same table filtered by one
 * bound medalid value instead of by page, and because medalid has no unique constraint it can
 * return several rows.
 */
public static final String DARENLIST_SELECT_TABLE = "SELECT * FROM darenlistInfo LIMIT ?,?";
	
	/**
	 * 喜爱列表
	 */
public static final String DARENLIST_SEL_TABLE = "SELECT * FROM darenlistInfo where medalid=?";
	
	/**
	 * 用户好友动态
	 */
public static final String FRIENDS_CREATE_TABLE =
	"CREATE TABLE friendInfo(" +
	"blogid INTEGER," +
	"uid INTEGER," +
	"username VARCHAR," +
	"subject VARCHAR," +
	"dateline VARCHAR," +
	"images VARCHAR," +
	"message VARCHAR," +
	"comments VARCHAR)";
	
public static final String FRIENDS_DROP_TABLE = "DROP TABLE IF EXISTS friendInfo";
	
/**
 * dateline in friendInfo is VARCHAR, so the newest-first sort compares text, and the two bind
 * arguments are the offset and then the row count.
 */
public static final String FRIENDS_SELECT_TABLE = "SELECT * FROM friendInfo ORDER BY dateline DESC LIMIT ?,?";
}
