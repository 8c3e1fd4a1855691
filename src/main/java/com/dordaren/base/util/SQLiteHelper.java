/*
 * Caches server data in SQLite tables and reads it back as value objects, with static save methods
 * that write a table and at least one reader for each table. Each save method takes the caller's
 * open database and returns false at once if it is null. When isCreate is true it drops its table
 * first; every save except savePlateIdDB then issues CREATE TABLE and inserts rows through
 * ContentValues. Readers run SELECT * and copy each cursor row into a new object by column name,
 * so each save/read pair must agree on table and column names. Paged readers use OFFSET (pageNo -
 * 1) * pageSize, so pages count from 1. The addPlates table differs: it grows one id per call and
 * is trimmed by removePlateIdDB.
 */
package com.dordaren.base.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordaren.b2b.vo.AddPlateInfo;
import com.dordaren.b2b.vo.CategoryInfo;
import com.dordaren.b2b.vo.DarenTInfo;
import com.dordaren.b2b.vo.DoingsInfo;
import com.dordaren.b2b.vo.FindInfo;
import com.dordaren.b2b.vo.ForumInfo;
import com.dordaren.b2b.vo.FriendInfo;
import com.dordaren.b2b.vo.FriendsInfo;
import com.dordaren.b2b.vo.GroupInfo;
import com.dordaren.b2b.vo.MsgCountInfo;
import com.dordaren.b2b.vo.MyDoingsInfo;
import com.dordaren.b2b.vo.MyMessagesDetailInfo;
import com.dordaren.b2b.vo.MyMessagesInfo;
import com.dordaren.b2b.vo.PlateParmInfo;
import com.dordaren.b2b.vo.PlateTypeInfo;
import com.dordaren.b2b.vo.QQLoginInfo;
import com.dordaren.b2b.vo.QQUserInfo;
import com.dordaren.b2b.vo.RecordInfo;
import com.dordaren.b2b.vo.ReplyParmInfo;
import com.dordaren.b2b.vo.SubPlateInfo;
import com.dordaren.base.view.SystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static and works on the SQLiteDatabase passed in; none of them opens or closes
 * the database, so the caller keeps ownership of it.
 */
public class SQLiteHelper {

    /**
     * Fills findInfo from findLists and returns true, or returns false when db is null. With
     * isCreate false, the table must not exist yet: the CREATE TABLE below has no IF NOT EXISTS,
     * so execSQL throws SQLException. The returned true only reports that db was present, not that
     * every insert succeeded.
     */
    public static boolean saveFindDB(SQLiteDatabase db,
            List<FindInfo> findLists, boolean isCreate) {
        if (db != null) {
            // Dropping first makes repeated refreshes possible: each call with isCreate true
            // discards the previous cache before the new rows go in.
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS findInfo");
            }
            // These column names must match the ContentValues keys below and the names findLists
            // reads back. dateline is INTEGER here, so the newest-first sort in findLists compares
            // numbers.
            db.execSQL("CREATE TABLE findInfo(tid INTEGER,fid INTEGER," +
                           "typeid INTEGER,author VARCHAR,authorid INTEGER,subject VARCHAR," +
                           "dateline INTEGER,lastpost VARCHAR,lastposter VARCHAR,replies INTEGER," +
                           "brief VARCHAR,avatar VARCHAR)");
            // A null findLists throws NullPointerException here, after the table has already been
            // created. An empty list leaves an empty table. No transaction is opened, so each
            // insert commits on its own.
            for (FindInfo info : findLists) {
                ContentValues cv = new ContentValues();
                cv.put("tid", info.getTid());
                cv.put("fid", info.getFid());
                cv.put("typeid", info.getTypeid());
                cv.put("author", info.getAuthor());
                cv.put("authorid", info.getAuthorid());
                cv.put("subject", info.getSubject());
                cv.put("dateline", info.getDateline());
                cv.put("lastpost", info.getLastpost());
                cv.put("lastposter", info.getLastposter());
                cv.put("replies", info.getReplies());
                cv.put("brief", info.getBrief());
                cv.put("avatar", info.getAvatar());
                // insert returns the new row id, or -1 on failure instead of throwing. The result
                // is ignored, so a row that fails to insert is simply missing from the cache.
                db.insert("findInfo", null, cv);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns one page of cached finds, largest dateline first. pageNo 3 with pageSize 10 gives
     * OFFSET 20, which is rows 21 to 30 of the sorted table. pageNo 0 gives a negative offset,
     * which SQLite treats as 0, so it returns the first page. A page past the end yields an empty
     * list, and a missing table makes rawQuery throw.
     */
    public static List<FindInfo> findLists(SQLiteDatabase db, int pageNo,
            int pageSize) {
        List<FindInfo> list = new ArrayList<FindInfo>();
        // LIMIT ?,? takes the offset first and the row count second, so the bound arguments must
        // keep this order.
        Cursor c = db.rawQuery("SELECT * FROM findInfo ORDER BY dateline DESC LIMIT ?,?", new String[] {
            String.valueOf((pageNo - 1) * pageSize),
            String.valueOf(pageSize) });
        // Each row becomes a new FindInfo filled through getColumnIndex lookups, so only the
        // column names matter, not their order in the table.
        while (c.moveToNext()) {
            FindInfo info = new FindInfo();
            info.setTid(c.getInt(c.getColumnIndex("tid")));
            info.setFid(c.getInt(c.getColumnIndex("fid")));
            info.setTypeid(c.getInt(c.getColumnIndex("typeid")));
            info.setAuthor(c.getString(c.getColumnIndex("author")));
            info.setAuthorid(c.getInt(c.getColumnIndex("authorid")));
            info.setSubject(c.getString(c.getColumnIndex("subject")));
            info.setDateline(c.getInt(c.getColumnIndex("dateline")));
            info.setLastpost(c.getString(c.getColumnIndex("lastpost")));
            info.setLastposter(c.getString(c.getColumnIndex("lastposter")));
            info.setReplies(c.getInt(c.getColumnIndex("replies")));
            info.setBrief(c.getString(c.getColumnIndex("brief")));
            info.setAvatar(c.getString(c.getColumnIndex("avatar")));
            list.add(info);
        }
        // The cursor is closed once all rows are copied into new objects, so the returned list
        // stays usable after close.
        c.close();
        return list;
    }

    /**
     * Uses the same drop, create and insert flow as saveFindDB, here for darenlistInfo. uid and
     * medalid are INTEGER columns, and the readers below get them back as text.
     */
    public static boolean saveDaRenListDB(SQLiteDatabase db,
            List<DarenTInfo> darenLists, boolean isCreate) {
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS darenlistInfo");
            }
            db.execSQL("CREATE TABLE darenlistInfo(uid INTEGER,medalid INTEGER," +
                           "username VARCHAR,followed VARCHAR,tag VARCHAR)");
            for (DarenTInfo info : darenLists) {
                ContentValues cv = new ContentValues();
                cv.put("uid", info.getUid());
                cv.put("medalid", info.getMedalid());
                cv.put("username", info.getUsername());
                cv.put("followed", info.getFollowed());
                cv.put("tag", info.getTag());
                db.insert("darenlistInfo", null, cv);
            }

            return true;
        }
        return false;
    }

    /**
     * Stores one SystemInfo as a single-row typeface table and returns false when db is null.
     * Because CREATE TABLE always runs, any call after the first needs isCreate true, or execSQL
     * throws. info must be non-null.
     */
    public static boolean savetypefaceListDB(SQLiteDatabase db, SystemInfo info,
            boolean isCreate) {
        if (db == null) {
            return false;
        }
        if (isCreate) {
            db.execSQL("DROP TABLE IF EXISTS typeface");
        }
        db.execSQL("CREATE TABLE typeface(typef INTEGER,photo INTEGER)");
        ContentValues cv = new ContentValues();
        cv.put("typef", info.getTypef());
        cv.put("photo", info.getPhoto());
        db.insert("typeface", null, cv);
        return true;

    }

    /**
     * Returns every typeface row in the order SQLite yields. After a successful savetypefaceListDB
     * that is a one-element list. The empty argument array matches a query with no placeholders.
     */
    public static List<SystemInfo> FindtypefaceListDB(SQLiteDatabase db) {
        List<SystemInfo> list = new ArrayList<SystemInfo>();
        Cursor c = db.rawQuery("SELECT * FROM typeface",
                               new String[] {});

        while (c.moveToNext()) {
            SystemInfo info = new SystemInfo();
            info.setTypef(c.getInt(c.getColumnIndex("typef")));
            info.setPhoto(c.getInt(c.getColumnIndex("photo")));
            list.add(info);
        }
        c.close();
        return list;
    }

    /**
     * Reads darenlistInfo a page at a time with the same offset rule as findLists. There is no
     * ORDER BY, so the row order within and across pages is whatever SQLite returns, which SQL
     * leaves unspecified.
     */
    public static List<DarenTInfo> FindDaRenList(SQLiteDatabase db, int pageNo,
            int pageSize) {
        List<DarenTInfo> list = new ArrayList<DarenTInfo>();
        // pageNo 1 with pageSize 10 binds "0" and "10", so the first ten rows are read.
        Cursor c = db.rawQuery("SELECT * FROM darenlistInfo LIMIT ?,?", new String[] {
            String.valueOf((pageNo - 1) * pageSize),
            String.valueOf(pageSize) });
        while (c.moveToNext()) {
            DarenTInfo info = new DarenTInfo();
            // getString on the INTEGER uid and medalid columns returns the number as text; a
            // stored 12 reads back as "12".
            info.setUid(c.getString(c.getColumnIndex("uid")));
            info.setMedalid(c.getString(c.getColumnIndex("medalid")));
            info.setUsername(c.getString(c.getColumnIndex("username")));
            info.setFollowed(c.getString(c.getColumnIndex("followed")));
            info.setTag(c.getString(c.getColumnIndex("tag")));
            list.add(info);
        }
        c.close();
        return list;
    }

    /**
     * Returns every cached entry whose medalid equals the argument, without paging. The argument
     * is bound as a string, but medalid has INTEGER affinity, so SQLite applies numeric affinity
     * to the bound text before comparing. A medalid of 5 therefore matches a stored 5. No match
     * gives an empty list.
     */
    public static List<DarenTInfo> FindDaRen(SQLiteDatabase db,
            int medalid) {
        List<DarenTInfo> list = new ArrayList<DarenTInfo>();
        Cursor c = db.rawQuery("SELECT * FROM darenlistInfo where medalid=?", new String[] { String.valueOf(medalid) });
        while (c.moveToNext()) {
            DarenTInfo info = new DarenTInfo();
            info.setUid(c.getString(c.getColumnIndex("uid")));
            info.setMedalid(c.getString(c.getColumnIndex("medalid")));
            info.setUsername(c.getString(c.getColumnIndex("username")));
            info.setFollowed(c.getString(c.getColumnIndex("followed")));
            info.setTag(c.getString(c.getColumnIndex("tag")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // 右侧好友
    public static boolean saveRightFriendsDB(SQLiteDatabase db,
            List<FriendsInfo> fLists, boolean isCreate) {
        // Returns false without touching anything when db is null. Otherwise it rebuilds
        // friendsInfo, which isCreate must drop first whenever the table already exists.
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS friendsInfo");
            }
            // Only uid and username are kept, and RightFriendsLists reads back exactly these two
            // columns.
            db.execSQL("CREATE TABLE friendsInfo(uid INTEGER,username VARCHAR)");
            for (FriendsInfo info : fLists) {
                ContentValues cv = new ContentValues();
                cv.put("uid", info.getUid());
                cv.put("username", info.getUsername());
                db.insert("friendsInfo", null, cv);
            }

            return true;
        }
        return false;
    }

    /**
     * Reads friendsInfo a page at a time with the shared offset rule and no ORDER BY. pageNo 1
     * with pageSize 20 returns up to the first 20 rows SQLite yields.
     */
    public static List<FriendsInfo> RightFriendsLists(SQLiteDatabase db,
            int pageNo, int pageSize) {
        List<FriendsInfo> list = new ArrayList<FriendsInfo>();
        Cursor c = db.rawQuery("SELECT * FROM friendsInfo LIMIT ?,?", new String[] {
            String.valueOf((pageNo - 1) * pageSize),
            String.valueOf(pageSize) });
        while (c.moveToNext()) {
            FriendsInfo info = new FriendsInfo();
            info.setUid(c.getInt(c.getColumnIndex("uid")));
            info.setUsername(c.getString(c.getColumnIndex("username")));
            list.add(info);
        }
        c.close();
        return list;
    }


    // 好友
    public static boolean saveFriendsDB(SQLiteDatabase db,
            List<FriendInfo> friendLists, boolean isCreate) {
        // Rebuilds friendInfo from friendLists. dateline is declared VARCHAR, so it has text
        // affinity and whatever getDateline supplies is stored as text.
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS friendInfo");
            }
            db.execSQL("CREATE TABLE friendInfo(blogid INTEGER,uid INTEGER,username VARCHAR," +
                           "subject VARCHAR,dateline VARCHAR,images VARCHAR,message VARCHAR," +
                           "comments VARCHAR)");
            for (FriendInfo info : friendLists) {
                ContentValues cv = new ContentValues();
                cv.put("comments", info.getComments());
                cv.put("dateline", info.getDateline());
                cv.put("images", info.getImages());
                cv.put("message", info.getMessage());
                cv.put("subject", info.getSubject());
                cv.put("username", info.getUsername());
                cv.put("blogid", info.getBlogid());
                cv.put("uid", info.getUid());
                db.insert("friendInfo", null, cv);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns one page of friendInfo sorted by dateline descending. Because the column holds text,
     * the sort compares strings character by character, so "9" comes before "10". Equal-length
     * values such as "1400000000" and "1399999999" still order as their numbers do.
     */
    public static List<FriendInfo> friendLists(SQLiteDatabase db, int pageNo,
            int pageSize) {
        List<FriendInfo> list = new ArrayList<FriendInfo>();
        Cursor c = db.rawQuery("SELECT * FROM friendInfo ORDER BY dateline DESC LIMIT ?,?", new String[] {
            String.valueOf((pageNo - 1) * pageSize),
            String.valueOf(pageSize) });
        while (c.moveToNext()) {
            FriendInfo info = new FriendInfo();
            // Fields are read in a different order than saveFriendsDB inserts them; only the names
            // link the two. Renaming a column means changing the CREATE TABLE, the puts and these
            // lookups together.
            info.setBlogid(c.getInt(c.getColumnIndex("blogid")));
            info.setComments(c.getString(c.getColumnIndex("comments")));
            info.setDateline(c.getString(c.getColumnIndex("dateline")));
            info.setImages(c.getString(c.getColumnIndex("images")));
            info.setMessage(c.getString(c.getColumnIndex("message")));
            info.setSubject(c.getString(c.getColumnIndex("subject")));
            info.setUid(c.getInt(c.getColumnIndex("uid")));
            info.setUsername(c.getString(c.getColumnIndex("username")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // 群组
    public static boolean savePlatesDB(SQLiteDatabase db,
            List<GroupInfo> plateLists, boolean isCreate) {
        // Rebuilds groupInfo. views is a VARCHAR column while replies is INTEGER, and plateLists
        // reads each back with the matching getString or getInt.
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS groupInfo");
            }

            db.execSQL("CREATE TABLE groupInfo(tid INTEGER,author VARCHAR,authorid INTEGER," +
                           "subject VARCHAR,dateline VARCHAR,views VARCHAR,replies INTEGER,thumbnail VARCHAR)");
            for (GroupInfo info : plateLists) {
                ContentValues cv = new ContentValues();
                cv.put("author", info.getAuthor());
                cv.put("thumbnail", info.getThumbnail());
                cv.put("dateline", info.getDateline());
                cv.put("subject", info.getSubject());
                cv.put("views", info.getViews());
                cv.put("authorid", info.getAuthorid());
                cv.put("replies", info.getReplies());
                cv.put("tid", info.getTid());
                db.insert("groupInfo", null, cv);
            }
            return true;
        }
        return false;
    }

    /**
     * Reads groupInfo a page at a time with the shared offset rule and no ORDER BY; an offset
     * beyond the row count gives an empty list.
     */
    public static List<GroupInfo> plateLists(SQLiteDatabase db, int pageNo,
            int pageSize) {
        List<GroupInfo> list = new ArrayList<GroupInfo>();
        Cursor c = db.rawQuery("SELECT * FROM groupInfo LIMIT ?,?", new String[] {
            String.valueOf((pageNo - 1) * pageSize),
            String.valueOf(pageSize) });
        while (c.moveToNext()) {
            GroupInfo info = new GroupInfo();
            info.setAuthor(c.getString(c.getColumnIndex("author")));
            info.setAuthorid(c.getInt(c.getColumnIndex("authorid")));
            info.setDateline(c.getString(c.getColumnIndex("dateline")));
            info.setThumbnail(c.getString(c.getColumnIndex("thumbnail")));
            info.setReplies(c.getInt(c.getColumnIndex("replies")));
            info.setSubject(c.getString(c.getColumnIndex("subject")));
            info.setTid(c.getInt(c.getColumnIndex("tid")));
            info.setViews(c.getString(c.getColumnIndex("views")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // 信息
    public static boolean saveMessagesDB(SQLiteDatabase db,
            List<MyMessagesInfo> pLists, boolean isCreate) {
        // Rebuilds myMessagesInfo. The ids plid, msgfromid and msgtoid go into INTEGER columns;
        // the subject, names, dateline and message go into VARCHAR ones.
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS myMessagesInfo");
            }

            db.execSQL("CREATE TABLE myMessagesInfo(plid INTEGER,subject VARCHAR,dateline VARCHAR," +
                           "msgfromid INTEGER,msgfrom VARCHAR,msgtoid INTEGER,tousername VARCHAR," +
                           "message VARCHAR)");
            for (MyMessagesInfo info : pLists) {
                ContentValues cv = new ContentValues();
                cv.put("dateline", info.getDateline());
                cv.put("message", info.getMessage());
                cv.put("msgfrom", info.getMsgfrom());
                cv.put("subject", info.getSubject());
                cv.put("tousername", info.getTousername());

                cv.put("msgfromid", info.getMsgfromid());
                cv.put("msgtoid", info.getMsgtoid());
                cv.put("plid", info.getPlid());
                db.insert("myMessagesInfo", null, cv);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns one page of cached messages, ordered by the text dateline column in descending
     * string order. pageNo 2 with pageSize 15 skips the first 15 sorted rows and returns up to the
     * next 15.
     */
    public static List<MyMessagesInfo> messageLists(SQLiteDatabase db,
            int pageNo, int pageSize) {
        List<MyMessagesInfo> list = new ArrayList<MyMessagesInfo>();
        Cursor c = db.rawQuery("SELECT * FROM myMessagesInfo ORDER BY dateline DESC LIMIT ?,?", new String[] {
            String.valueOf((pageNo - 1) * pageSize),
            String.valueOf(pageSize) });
        while (c.moveToNext()) {
            MyMessagesInfo info = new MyMessagesInfo();
            info.setDateline(c.getString(c.getColumnIndex("dateline")));
            info.setMessage(c.getString(c.getColumnIndex("message")));
            info.setMsgfrom(c.getString(c.getColumnIndex("msgfrom")));
            info.setMsgfromid(c.getInt(c.getColumnIndex("msgfromid")));
            info.setMsgtoid(c.getInt(c.getColumnIndex("msgtoid")));
            info.setPlid(c.getInt(c.getColumnIndex("plid")));
            info.setSubject(c.getString(c.getColumnIndex("subject")));
            info.setTousername(c.getString(c.getColumnIndex("tousername")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // 信息详情
    public static boolean saveMessagesDetailDB(SQLiteDatabase db,
            List<MyMessagesDetailInfo> pLists, boolean isCreate) {
        // Rebuilds myMsgInfo. Unlike myMessagesInfo it has no tousername column and keys each
        // message by pmid instead of plid.
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS myMsgInfo");
            }

            db.execSQL("CREATE TABLE myMsgInfo(pmid INTEGER,subject VARCHAR,dateline VARCHAR," +
                           "msgfromid INTEGER,msgfrom VARCHAR,msgtoid INTEGER,message VARCHAR)");
            for (MyMessagesDetailInfo info : pLists) {
                ContentValues cv = new ContentValues();
                cv.put("dateline", info.getDateline());
                cv.put("message", info.getMessage());
                cv.put("msgfrom", info.getMsgfrom());
                cv.put("subject", info.getSubject());
                cv.put("msgfromid", info.getMsgfromid());
                cv.put("msgtoid", info.getMsgtoid());
                cv.put("pmid", info.getPmid());
                db.insert("myMsgInfo", null, cv);
            }

            return true;
        }
        return false;
    }

    /**
     * Reads myMsgInfo a page at a time with no ORDER BY, so rows come back in the order SQLite
     * returns them, not sorted by dateline.
     */
    public static List<MyMessagesDetailInfo> messageDetailLists(
            SQLiteDatabase db, int pageNo, int pageSize) {
        List<MyMessagesDetailInfo> list = new ArrayList<MyMessagesDetailInfo>();
        Cursor c = db.rawQuery("SELECT * FROM myMsgInfo LIMIT ?,?", new String[] {
            String.valueOf((pageNo - 1) * pageSize),
            String.valueOf(pageSize) });
        while (c.moveToNext()) {
            MyMessagesDetailInfo info = new MyMessagesDetailInfo();
            info.setDateline(c.getString(c.getColumnIndex("dateline")));
            info.setMessage(c.getString(c.getColumnIndex("message")));
            info.setMsgfrom(c.getString(c.getColumnIndex("msgfrom")));
            info.setMsgfromid(c.getInt(c.getColumnIndex("msgfromid")));
            info.setMsgtoid(c.getInt(c.getColumnIndex("msgtoid")));
            info.setPmid(c.getInt(c.getColumnIndex("pmid")));
            info.setSubject(c.getString(c.getColumnIndex("subject")));

            list.add(info);
        }
        c.close();
        return list;
    }

    // doings
    public static boolean saveDoingsDB(SQLiteDatabase db,
            List<MyDoingsInfo> pLists, boolean isCreate) {
        // Rebuilds doingsInfo from pLists. A null list throws after the table is created, and an
        // empty list leaves it empty.
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS doingsInfo");
            }
            db.execSQL("CREATE TABLE doingsInfo(applyid INTEGER,tid INTEGER,username VARCHAR," +
                           "uid INTEGER,dateline VARCHAR,post VARCHAR,activity VARCHAR)");
            for (MyDoingsInfo info : pLists) {
                ContentValues cv = new ContentValues();
                cv.put("dateline", info.getDateline());
                cv.put("activity", info.getActivity());
                cv.put("post", info.getPost());
                cv.put("username", info.getUsername());
                cv.put("applyid", info.getApplyid());
                cv.put("tid", info.getTid());
                cv.put("uid", info.getUid());
                db.insert("doingsInfo", null, cv);
            }
            return true;
        }
        return false;
    }

    /**
     * Reads doingsInfo a page at a time, unsorted. It reads the INTEGER ids applyid, tid and uid
     * with getInt and the text columns with getString.
     */
    public static List<MyDoingsInfo> doingsLists(SQLiteDatabase db,
            int pageNo, int pageSize) {
        List<MyDoingsInfo> list = new ArrayList<MyDoingsInfo>();
        Cursor c = db.rawQuery("SELECT * FROM doingsInfo LIMIT ?,?", new String[] {
            String.valueOf((pageNo - 1) * pageSize),
            String.valueOf(pageSize) });
        while (c.moveToNext()) {
            MyDoingsInfo info = new MyDoingsInfo();
            info.setDateline(c.getString(c.getColumnIndex("dateline")));
            info.setActivity(c.getString(c.getColumnIndex("activity")));
            info.setApplyid(c.getInt(c.getColumnIndex("applyid")));
            info.setPost(c.getString(c.getColumnIndex("post")));
            info.setTid(c.getInt(c.getColumnIndex("tid")));
            info.setUid(c.getInt(c.getColumnIndex("uid")));
            info.setUsername(c.getString(c.getColumnIndex("username")));

            list.add(info);
        }
        c.close();
        return list;
    }

    // dos
    public static boolean saveDosDB(SQLiteDatabase db,
            List<DoingsInfo> pLists, boolean isCreate) {
        // Rebuilds dosInfo. The class column stores getClasstype, and dosLists maps it back
        // through setClasstype, so those two must stay paired.
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS dosInfo");
            }
            db.execSQL("CREATE TABLE dosInfo(tid INTEGER,aid INTEGER,subject VARCHAR," +
                           "uid INTEGER,starttimefrom VARCHAR,starttimeto VARCHAR,place VARCHAR," +
                           " conver VARCHAR, message VARCHAR, applynum VARCHAR, class VARCHAR)");
            for (DoingsInfo info : pLists) {
                ContentValues cv = new ContentValues();
                cv.put("starttimefrom", info.getStarttimefrom());
                cv.put("starttimeto", info.getStarttimeto());
                cv.put("place", info.getPlace());
                cv.put("message", info.getMessage());
                cv.put("conver", info.getConver());
                cv.put("subject", info.getSubject());
                cv.put("applynum", info.getApplynum());
                cv.put("class", info.getClasstype());
                cv.put("aid", info.getAid());
                cv.put("tid", info.getTid());
                cv.put("uid", info.getUid());
                db.insert("dosInfo", null, cv);
            }

            return true;
        }
        return false;
    }

    /**
     * Reads dosInfo a page at a time, unsorted, with the same (pageNo - 1) * pageSize offset as
     * the other paged readers.
     */
    public static List<DoingsInfo> dosLists(SQLiteDatabase db, int pageNo,
            int pageSize) {
        List<DoingsInfo> list = new ArrayList<DoingsInfo>();
        Cursor c = db.rawQuery("SELECT * FROM dosInfo LIMIT ?,?", new String[] {
            String.valueOf((pageNo - 1) * pageSize),
            String.valueOf(pageSize) });
        while (c.moveToNext()) {
            DoingsInfo info = new DoingsInfo();
            info.setTid(c.getInt(c.getColumnIndex("tid")));
            info.setUid(c.getInt(c.getColumnIndex("uid")));
            info.setAid(c.getInt(c.getColumnIndex("aid")));
            info.setConver(c.getString(c.getColumnIndex("conver")));
            info.setMessage(c.getString(c.getColumnIndex("message")));
            info.setPlace(c.getString(c.getColumnIndex("place")));
            info.setStarttimefrom(c.getString(c.getColumnIndex("starttimefrom")));
            info.setStarttimeto(c.getString(c.getColumnIndex("starttimeto")));
            info.setSubject(c.getString(c.getColumnIndex("subject")));
            info.setApplynum(c.getString(c.getColumnIndex("applynum")));
            info.setClasstype(c.getString(c.getColumnIndex("class")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // 附属板块
    public static boolean saveSubPlateDB(SQLiteDatabase db,
            List<SubPlateInfo> pLists, boolean isCreate) {
        // Rebuilds subPlateInfo. favid, uid and id are INTEGER columns; idtype, title, icon and
        // lastpost are text.
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS subPlateInfo");
            }
            db.execSQL("CREATE TABLE subPlateInfo(favid INTEGER, uid INTEGER, id INTEGER, "
                + "idtype VARCHAR, title VARCHAR, icon VARCHAR, lastpost VARCHAR)");
            for (SubPlateInfo info : pLists) {
                ContentValues cv = new ContentValues();
                cv.put("uid", info.getUid());
                cv.put("favid", info.getFavid());
                cv.put("id", info.getId());
                cv.put("idtype", info.getIdtype());
                cv.put("title", info.getTitle());
                cv.put("icon", info.getIcon());
                cv.put("lastpost", info.getLastpost());
                db.insert("subPlateInfo", null, cv);
            }

            return true;
        }
        return false;
    }

    /**
     * Reads subPlateInfo a page at a time with no ORDER BY, rebuilding each SubPlateInfo from the
     * seven stored columns.
     */
    public static List<SubPlateInfo> subPlateLists(SQLiteDatabase db,
            int pageNo, int pageSize) {
        List<SubPlateInfo> list = new ArrayList<SubPlateInfo>();
        Cursor c = db.rawQuery("SELECT * FROM subPlateInfo LIMIT ?,?", new String[] {
            String.valueOf((pageNo - 1) * pageSize),
            String.valueOf(pageSize) });
        while (c.moveToNext()) {
            SubPlateInfo info = new SubPlateInfo();
            info.setFavid(c.getInt(c.getColumnIndex("favid")));
            info.setUid(c.getInt(c.getColumnIndex("uid")));
            info.setId(c.getInt(c.getColumnIndex("id")));
            info.setIdtype(c.getString(c.getColumnIndex("idtype")));
            info.setTitle(c.getString(c.getColumnIndex("title")));
            info.setIcon(c.getString(c.getColumnIndex("icon")));
            info.setLastpost(c.getString(c.getColumnIndex("lastpost")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // 多次发帖的Id
    public static boolean savePlateIdDB(SQLiteDatabase db, Integer plateId,
            boolean isCreate) {
        // Unlike the other save methods, this one creates addPlates only when isCreate is true and
        // never drops it otherwise, so ids accumulate across calls. On a database without
        // addPlates the first call needs isCreate true. With false, the insert targets a missing
        // table, insert returns -1, and this method still returns true.
        if (db == null) {
            return false;
        }
        if (isCreate) {
            db.execSQL("DROP TABLE IF EXISTS addPlates");
            db.execSQL("CREATE TABLE addPlates(fid INTEGER)");
        }

        // plateId is unboxed here, so a null plateId throws NullPointerException. Only positive
        // ids are stored; 0 or a negative id leaves the table unchanged but still returns true.
        // isCreate true with plateId 0 therefore just resets the table.
        if (plateId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("fid", plateId);
            // No uniqueness is enforced, so saving the same id twice produces two rows.
            db.insert("addPlates", null, cv);
        }

        return true;
    }

    /**
     * Returns every stored fid in the order SQLite yields, duplicates included. It throws from
     * rawQuery if addPlates was never created.
     */
    public static List<Integer> plateIdLists(SQLiteDatabase db) {
        List<Integer> list = new ArrayList<Integer>();
        Cursor c = db.rawQuery("SELECT * FROM addPlates",
                               new String[] {});

        while (c.moveToNext()) {
            list.add(Integer.valueOf(c.getInt(c.getColumnIndex("fid"))));
        }
        c.close();
        return list;
    }

    /**
     * Deletes every row whose fid equals plateId, so an id saved twice is removed by one call. A
     * null db returns false and an id of 0 or below deletes nothing. A null plateId throws on
     * unboxing.
     */
    public static boolean removePlateIdDB(SQLiteDatabase db, Integer plateId) {
        if (db == null) {
            return false;
        }
        if (plateId > 0) {
            // The Integer is appended as its decimal form; 42 gives the statement "delete from
            // addPlates where fid =42".
            db.execSQL("delete from addPlates where fid =" + plateId);
        }
        return true;
    }

    // 发帖分类
    public static boolean savePlateTypeDB(SQLiteDatabase db,
            List<PlateTypeInfo> pLists, boolean isCreate) {
        // Rebuilds plateType from pLists, storing each id in the key column and each name in the
        // value column.
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS plateType");
            }
            // The table has no primary key, so duplicate ids in pLists become duplicate rows.
            db.execSQL("CREATE TABLE plateType(key INTEGER, value VARCHAR)");
            for (PlateTypeInfo info : pLists) {
                ContentValues cv = new ContentValues();
                cv.put("key", info.getId());
                cv.put("value", info.getName());
                db.insert("plateType", null, cv);
            }

            return true;
        }
        return false;
    }

    /**
     * Returns all stored post types, mapping key back to setId and value back to setName.
     */
    public static List<PlateTypeInfo> plateTypes(SQLiteDatabase db) {
        List<PlateTypeInfo> list = new ArrayList<PlateTypeInfo>();
        Cursor c = db.rawQuery("SELECT * FROM plateType",
                               new String[] {});
        while (c.moveToNext()) {
            PlateTypeInfo info = new PlateTypeInfo();
            info.setId(c.getInt(c.getColumnIndex("key")));
            info.setName(c.getString(c.getColumnIndex("value")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // 发帖参数
    public static boolean savePlateParmDB(SQLiteDatabase db, int fid, String
            name, String required,
            boolean isCreate) {
        // Stores one fid, name and required triple as a freshly created plateParm table, returning
        // false for a null db. Each call with isCreate true leaves a single row.
        if (db == null) {
            return false;
        }
        if (isCreate) {
            db.execSQL("DROP TABLE IF EXISTS plateParm");
        }
        // CREATE TABLE runs regardless of isCreate, so with isCreate false an existing plateParm
        // makes execSQL throw SQLException before anything is inserted.
        db.execSQL("CREATE TABLE plateParm(fid INTEGER, name VARCHAR, required VARCHAR)");
        ContentValues cv = new ContentValues();
        cv.put("fid", fid);
        cv.put("name", name);
        cv.put("required", required);
        db.insert("plateParm", null, cv);
        return true;
    }

    /**
     * Returns all plateParm rows. After a successful savePlateParmDB that is one element.
     */
    public static List<PlateParmInfo> plateParms(SQLiteDatabase db) {
        List<PlateParmInfo> list = new ArrayList<PlateParmInfo>();
        Cursor c = db.rawQuery("SELECT * FROM plateParm",
                               new String[] {});

        while (c.moveToNext()) {
            PlateParmInfo info = new PlateParmInfo();
            info.setFid(c.getInt(c.getColumnIndex("fid")));
            info.setName(c.getString(c.getColumnIndex("name")));
            info.setRequired(c.getString(c.getColumnIndex("required")));
            list.add(info);
        }
        c.close();
        return list;
    }

    /**
     * Stores one title and content pair as the only row of a freshly created recordParm table. The
     * null-db and isCreate rules match savePlateParmDB.
     */
    public static boolean saveRecordParmDB(SQLiteDatabase db,
            String title, String content, boolean isCreate) {
        if (db == null) {
            return false;
        }
        if (isCreate) {
            db.execSQL("DROP TABLE IF EXISTS recordParm");
        }
        db.execSQL("CREATE TABLE recordParm(title VARCHAR, content VARCHAR)");
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("content", content);
        db.insert("recordParm", null, cv);
        return true;
    }

    /**
     * Reads every recordParm row into a RecordInfo. An empty table gives an empty list; a missing
     * table makes rawQuery throw.
     */
    public static List<RecordInfo> recordParms(SQLiteDatabase db) {
        List<RecordInfo> list = new ArrayList<RecordInfo>();
        Cursor c = db.rawQuery("SELECT * FROM recordParm",
                               new String[] {});

        while (c.moveToNext()) {
            RecordInfo info = new RecordInfo();
            info.setTitle(c.getString(c.getColumnIndex("title")));
            info.setContent(c.getString(c.getColumnIndex("content")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // 临时发帖参数
    public static boolean saveAddPlateParmDB(SQLiteDatabase db,
            AddPlateInfo info, boolean isCreate) {
        // Keeps the title, content, selected type id and selected type title of one AddPlateInfo.
        // The typecontent column stores getSelectTitle, and addPlateParms puts it back through
        // setSelectTitle.
        if (db == null) {
            return false;
        }
        if (isCreate) {
            db.execSQL("DROP TABLE IF EXISTS addPlateParm");
        }
        db.execSQL("CREATE TABLE addPlateParm(title VARCHAR, content VARCHAR, typeid INTEGER, typecontent VARCHAR)");
        ContentValues cv = new ContentValues();
        cv.put("title", info.getTitle());
        cv.put("content", info.getContent());
        cv.put("typeid", info.getTypeId());
        cv.put("typecontent", info.getSelectTitle());
        db.insert("addPlateParm", null, cv);
        return true;
    }

    /**
     * Returns all addPlateParm rows. After a save with isCreate true, that is the single row it
     * wrote.
     */
    public static List<AddPlateInfo> addPlateParms(SQLiteDatabase db) {
        List<AddPlateInfo> list = new ArrayList<AddPlateInfo>();
        Cursor c = db.rawQuery("SELECT * FROM addPlateParm",
                               new String[] {});

        while (c.moveToNext()) {
            AddPlateInfo info = new AddPlateInfo();
            info.setTitle(c.getString(c.getColumnIndex("title")));
            info.setContent(c.getString(c.getColumnIndex("content")));
            info.setTypeId(c.getInt(c.getColumnIndex("typeid")));
            info.setSelectTitle(c.getString(c.getColumnIndex("typecontent")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // 回复参数
    public static boolean saveReplyParmDB(SQLiteDatabase db,
            String content, boolean isCreate) {
        // Stores one reply text as the only row of replayParms. The table name here and in
        // replyParms must be spelled identically.
        if (db == null) {
            return false;
        }
        if (isCreate) {
            db.execSQL("DROP TABLE IF EXISTS replayParms");
        }
        db.execSQL("CREATE TABLE replayParms(content VARCHAR)");
        ContentValues cv = new ContentValues();
        cv.put("content", content);
        db.insert("replayParms", null, cv);
        return true;
    }

    /**
     * Returns each stored content string in the order SQLite yields; an empty table gives an empty
     * list.
     */
    public static List<String> replyParms(SQLiteDatabase db) {
        List<String> list = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT * FROM replayParms",
                               new String[] {});

        while (c.moveToNext()) {
            list.add(c.getString(c.getColumnIndex("content")));
        }
        c.close();
        return list;
    }

    // 回复对象参数
    public static boolean saveToReplyParmDB(SQLiteDatabase db,
            ReplyParmInfo info, boolean isCreate) {
        // Stores the reply target of one ReplyParmInfo, with tid, fid, pid and typeTag as integers
        // and name as text. It follows the same isCreate rule as the other single-row saves.
        if (db == null) {
            return false;
        }
        if (isCreate) {
            db.execSQL("DROP TABLE IF EXISTS toReplayParms");
        }
        db.execSQL("CREATE TABLE toReplayParms(tid INTEGER, fid INTEGER, pid INTEGER, typeTag INTEGER, name VARCHAR)");
        ContentValues cv = new ContentValues();
        cv.put("tid", info.getTid());
        cv.put("fid", info.getFid());
        cv.put("pid", info.getPid());
        cv.put("typeTag", info.getTypeTag());
        cv.put("name", info.getName());
        db.insert("toReplayParms", null, cv);
        return true;
    }

    /**
     * Builds one ReplyParmInfo per row of toReplayParms, mapping each column back through its
     * matching setter.
     */
    public static List<ReplyParmInfo> toReplyParms(SQLiteDatabase db) {
        List<ReplyParmInfo> list = new ArrayList<ReplyParmInfo>();
        Cursor c = db.rawQuery("SELECT * FROM toReplayParms",
                               new String[] {});

        while (c.moveToNext()) {
            ReplyParmInfo info = new ReplyParmInfo();
            info.setTid(c.getInt(c.getColumnIndex("tid")));
            info.setFid(c.getInt(c.getColumnIndex("fid")));
            info.setPid(c.getInt(c.getColumnIndex("pid")));
            info.setTypeTag(c.getInt(c.getColumnIndex("typeTag")));
            info.setName(c.getString(c.getColumnIndex("name")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // QQ登陆参数
    public static boolean saveQQLoginDB(SQLiteDatabase db, QQLoginInfo info,
            boolean isCreate) {
        // Stores one QQLoginInfo as the only row of qqLoginInfo. getQQLoginInfo later reads only
        // the first row, and since CREATE TABLE fails unless an older table was dropped, each
        // successful call leaves a single row.
        if (db == null) {
            return false;
        }
        if (isCreate) {
            db.execSQL("DROP TABLE IF EXISTS qqLoginInfo");
        }
        db.execSQL("CREATE TABLE qqLoginInfo(access_token VARCHAR,openid VARCHAR,pfkey VARCHAR,pay_token VARCHAR)");

        ContentValues cv = new ContentValues();
        cv.put("access_token", info.getAccess_token());
        cv.put("openid", info.getOpenid());
        cv.put("pay_token", info.getPay_token());
        cv.put("pfkey", info.getPfkey());
        db.insert("qqLoginInfo", null, cv);
        return true;
    }

    /**
     * Stores the profile fields of one QQUserInfo as the only row of qqUserInfo, under the same
     * drop-then-create rule as saveQQLoginDB.
     */
    public static boolean saveQQUserDB(SQLiteDatabase db, QQUserInfo info,
            boolean isCreate) {
        if (db == null) {
            return false;
        }
        if (isCreate) {
            db.execSQL("DROP TABLE IF EXISTS qqUserInfo");
        }
        db.execSQL("CREATE TABLE qqUserInfo(nickname VARCHAR,qqheader VARCHAR," +
                       "qzoneheader VARCHAR,province VARCHAR,city VARCHAR)");
        ContentValues cv = new ContentValues();
        cv.put("city", info.getCity());
        cv.put("qzoneheader", info.getQzoneheader());
        cv.put("qqheader", info.getQqheader());
        cv.put("nickname", info.getNickname());
        cv.put("province", info.getProvince());
        db.insert("qqUserInfo", null, cv);
        return true;
    }

    /**
     * Never returns null. When the table is empty, the returned QQLoginInfo keeps whatever values
     * its constructor sets. If several rows exist, only the first is read. A missing table makes
     * rawQuery throw.
     */
    public static QQLoginInfo getQQLoginInfo(SQLiteDatabase db) {
        QQLoginInfo info = new QQLoginInfo();
        Cursor c = db.rawQuery("SELECT * FROM qqLoginInfo",
                               new String[] {});
        // moveToFirst returns false on an empty result, which skips every setter and leaves info
        // as constructed.
        if (c.moveToFirst()) {
            info.setAccess_token(c.getString(c.getColumnIndex("access_token")));
            info.setOpenid(c.getString(c.getColumnIndex("openid")));
            info.setPay_token(c.getString(c.getColumnIndex("pay_token")));
            info.setPfkey(c.getString(c.getColumnIndex("pfkey")));
        }
        c.close();
        return info;
    }

    /**
     * Follows the same first-row-or-unfilled-object rule as getQQLoginInfo, here for qqUserInfo.
     */
    public static QQUserInfo getQQUserInfo(SQLiteDatabase db) {
        QQUserInfo info = new QQUserInfo();
        Cursor c = db.rawQuery("SELECT * FROM qqUserInfo",
                               new String[] {});
        if (c.moveToFirst()) {
            info.setCity(c.getString(c.getColumnIndex("city")));
            info.setQzoneheader(c.getString(c.getColumnIndex("qzoneheader")));
            info.setQqheader(c.getString(c.getColumnIndex("qqheader")));
            info.setNickname(c.getString(c.getColumnIndex("nickname")));
            info.setProvince(c.getString(c.getColumnIndex("province")));
        }
        c.close();
        return info;
    }

    /**
     * Rebuilds groupType from pLists. forums is stored in a VARCHAR column exactly as getForums
     * supplies it, with no parsing here.
     */
    public static boolean saveGroupTypes(SQLiteDatabase db,
            List<CategoryInfo> pLists, boolean isCreate) {
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS groupType");
            }
            db.execSQL("CREATE TABLE groupType(fid INTEGER, name VARCHAR, forums VARCHAR)");
            for (CategoryInfo info : pLists) {
                ContentValues cv = new ContentValues();
                cv.put("fid", info.getFid());
                cv.put("name", info.getName());
                cv.put("forums", info.getForums());
                db.insert("groupType", null, cv);
            }
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the forum table. The counts threads, posts and todayposts go into INTEGER columns
     * that getForumInfos reads with getInt.
     */
    public static boolean saveForumInfos(SQLiteDatabase db,
            List<ForumInfo> pLists, boolean isCreate) {
        if (db != null) {
            if (isCreate) {
                db.execSQL("DROP TABLE IF EXISTS forum");
            }
            db.execSQL("CREATE TABLE forum(fid INTEGER, name VARCHAR, threads INTEGER, posts INTEGER," +
                           " todayposts INTEGER, description VARCHAR, icon VARCHAR, lastpost VARCHAR)");
            for (ForumInfo info : pLists) {
                ContentValues cv = new ContentValues();
                cv.put("fid", info.getFid());
                cv.put("name", info.getName());
                cv.put("threads", info.getThreads());
                cv.put("posts", info.getPosts());
                cv.put("todayposts", info.getTodayposts());
                cv.put("description", info.getDescription());
                cv.put("icon", info.getIcon());
                cv.put("lastpost", info.getLastpost());
                db.insert("forum", null, cv);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns every groupType row without paging, reading forums back through getString.
     */
    public static List<CategoryInfo> getGroupTypes(SQLiteDatabase db) {
        List<CategoryInfo> list = new ArrayList<CategoryInfo>();
        Cursor c = db.rawQuery("SELECT * FROM groupType",
                               new String[] {});
        while (c.moveToNext()) {
            CategoryInfo info = new CategoryInfo();
            info.setFid(c.getInt(c.getColumnIndex("fid")));
            info.setName(c.getString(c.getColumnIndex("name")));
            info.setForums(c.getString(c.getColumnIndex("forums")));
            list.add(info);
        }
        c.close();
        return list;
    }

    /**
     * Returns every forum row in the order SQLite yields, without paging or sorting.
     */
    public static List<ForumInfo> getForumInfos(SQLiteDatabase db) {
        List<ForumInfo> list = new ArrayList<ForumInfo>();
        Cursor c = db.rawQuery("SELECT * FROM forum", new String[] {});
        while (c.moveToNext()) {
            ForumInfo info = new ForumInfo();
            info.setFid(c.getInt(c.getColumnIndex("fid")));
            info.setName(c.getString(c.getColumnIndex("name")));
            info.setThreads(c.getInt(c.getColumnIndex("threads")));
            info.setPosts(c.getInt(c.getColumnIndex("posts")));
            info.setTodayposts(c.getInt(c.getColumnIndex("todayposts")));
            info.setDescription(c.getString(c.getColumnIndex("description")));
            info.setIcon(c.getString(c.getColumnIndex("icon")));
            info.setLastpost(c.getString(c.getColumnIndex("lastpost")));
            list.add(info);
        }
        c.close();
        return list;
    }

    // 未读消息
    public static boolean saveMsgCountDB(SQLiteDatabase db, MsgCountInfo info,
            boolean isCreate) {
        // Stores the unread counters of one MsgCountInfo as the only row of msgcount. The column
        // names differ from the accessor names: getAll goes to msgAll and getPost to msgPost, and
        // getMsgCounts applies the reverse mapping.
        if (db == null) {
            return false;
        }
        if (isCreate) {
            db.execSQL("DROP TABLE IF EXISTS msgcount");
        }
        // Like the other single-row saves, with isCreate false an existing msgcount makes this
        // CREATE TABLE throw.
        db.execSQL("CREATE TABLE msgcount(msgAll INTEGER, msgPost INTEGER, comment INTEGER)");
        ContentValues cv = new ContentValues();
        cv.put("msgAll", info.getAll());
        cv.put("msgPost", info.getPost());
        cv.put("comment", info.getComment());
        db.insert("msgcount", null, cv);
        return true;
    }

    /**
     * Unlike the QQ readers, returns null when msgcount has no rows, so callers must check for
     * null. When rows exist it builds an object for each one but returns only the first.
     */
    public static MsgCountInfo getMsgCounts(SQLiteDatabase db) {
        List<MsgCountInfo> list = new ArrayList<MsgCountInfo>();
        Cursor c = db.rawQuery("SELECT * FROM msgcount",
                               new String[] {});

        while (c.moveToNext()) {
            MsgCountInfo info = new MsgCountInfo();
            info.setAll(c.getInt(c.getColumnIndex("msgAll")));
            info.setPost(c.getInt(c.getColumnIndex("msgPost")));
            info.setComment(c.getInt(c.getColumnIndex("comment")));
            list.add(info);
        }
        c.close();
        // list.get(0) is the first row the cursor produced; any later rows are discarded.
        return list.size() > 0 ? list.get(0) : null;
    }

}
