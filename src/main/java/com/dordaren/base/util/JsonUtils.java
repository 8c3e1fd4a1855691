/*
 * Turns JSON text from the server into the app's value objects, and beans back into JSON text.
 * Jackson's ObjectMapper maps whole beans in either direction. The many list readers use org.json
 * instead: each expects a top-level array of objects and copies fixed keys through setters into
 * one new value object per element. No state is kept between calls; every method is static and
 * builds its own mapper or parser. Errors are logged at verbose level and swallowed, so callers
 * get null, partial text, an empty string or a shortened list in place of an exception.
 */
package com.dordaren.base.util;

import android.util.Log;

import com.dordaren.b2b.vo.ApplybabyInfo;
import com.dordaren.b2b.vo.BabyDiaryInfo;
import com.dordaren.b2b.vo.BabyInfo;
import com.dordaren.b2b.vo.BodyIcon;
import com.dordaren.b2b.vo.CanteenInfo;
import com.dordaren.b2b.vo.CategoryInfo;
import com.dordaren.b2b.vo.CityInfo;
import com.dordaren.b2b.vo.CodeInfo;
import com.dordaren.b2b.vo.CommentInfo;
import com.dordaren.b2b.vo.ContentInfo;
import com.dordaren.b2b.vo.DarenInfo;
import com.dordaren.b2b.vo.DarenTInfo;
import com.dordaren.b2b.vo.DoctorCommentInfo;
import com.dordaren.b2b.vo.DoctorListInfo;
import com.dordaren.b2b.vo.DoingTitleInfo;
import com.dordaren.b2b.vo.DoingsApplyInfo;
import com.dordaren.b2b.vo.DoingsInfo;
import com.dordaren.b2b.vo.Dovtortitleinfo;
import com.dordaren.b2b.vo.ExtrasInfo;
import com.dordaren.b2b.vo.FindInfo;
import com.dordaren.b2b.vo.ForumInfo;
import com.dordaren.b2b.vo.FriendInfo;
import com.dordaren.b2b.vo.FriendlistInfo;
import com.dordaren.b2b.vo.FriendsInfo;
import com.dordaren.b2b.vo.GoodYesInfo;
import com.dordaren.b2b.vo.GoodsApplyInfo;
import com.dordaren.b2b.vo.GoodsInfo;
import com.dordaren.b2b.vo.GroupDetailsInfo;
import com.dordaren.b2b.vo.GroupInfo;
import com.dordaren.b2b.vo.Guanzhuinfo;
import com.dordaren.b2b.vo.ImageADInfo;
import com.dordaren.b2b.vo.ImageInfo;
import com.dordaren.b2b.vo.LogisticInfo;
import com.dordaren.b2b.vo.LuckDrawInfo;
import com.dordaren.b2b.vo.MedalsInfo;
import com.dordaren.b2b.vo.MsgInfo;
import com.dordaren.b2b.vo.MyDoingsInfo;
import com.dordaren.b2b.vo.MyFavoriteInfo;
import com.dordaren.b2b.vo.MyGodsInfo;
import com.dordaren.b2b.vo.MyGoodsInfo;
import com.dordaren.b2b.vo.MyMessagesDetailInfo;
import com.dordaren.b2b.vo.MyMessagesInfo;
import com.dordaren.b2b.vo.MyOrderInfo;
import com.dordaren.b2b.vo.Mybabydiaryinfo;
import com.dordaren.b2b.vo.NearUserInfo;
import com.dordaren.b2b.vo.Nearname;
import com.dordaren.b2b.vo.OrderGoodsInfo;
import com.dordaren.b2b.vo.PlateCommentInfo;
import com.dordaren.b2b.vo.PlateDetailMessageInfo;
import com.dordaren.b2b.vo.PlateDetailReplyInfo;
import com.dordaren.b2b.vo.PlateListinfo;
import com.dordaren.b2b.vo.PlateTypeInfo;
import com.dordaren.b2b.vo.PlateViewratingInfo;
import com.dordaren.b2b.vo.PlatesInfo;
import com.dordaren.b2b.vo.ProposeActivityInfo;
import com.dordaren.b2b.vo.ProposeBabyInfo;
import com.dordaren.b2b.vo.ProposeGoodsInfo;
import com.dordaren.b2b.vo.ProposeThemeInfo;
import com.dordaren.b2b.vo.RemindInfo;
import com.dordaren.b2b.vo.SameAgeMMInfo;
import com.dordaren.b2b.vo.ShenQingInfo;
import com.dordaren.b2b.vo.ShopContentInfo;
import com.dordaren.b2b.vo.ShopsInfo;
import com.dordaren.b2b.vo.ShopsdetaInfo;
import com.dordaren.b2b.vo.SubPlateInfo;
import com.dordaren.b2b.vo.TaskInfo;
import com.dordaren.b2b.vo.TaskVarInfo;
import com.dordaren.b2b.vo.UserInfo;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Has only static methods and no fields. The JSON shape each reader expects is fixed by the key
 * names in its body. A key read with getInt or getString has to be present in every element, or
 * parsing stops at that element.
 */
public class JsonUtils {

    /**
     * <p>将Java对象转换成JSON。 </p>
     * 
     * @param object Java对象
     * @return JSON对象
     */
    public static String javaToJson(Object object) {
        // A new mapper is built on every call, so the NON_NULL inclusion set below applies only to
        // this conversion and is not shared with the readers further down.
        ObjectMapper mapper = new ObjectMapper();
        // 对象属性为NULL的时候不转换属性，默认情况下都转。
        mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        // Writing into a StringWriter lets the result be taken as text afterwards. If writeValue
        // throws, the method still returns whatever had been written up to that point, which may
        // be nothing or a cut-off document, rather than null.
        StringWriter w = new StringWriter();
        try {
            mapper.writeValue(w, object);
        } catch (Exception e) {
            Log.v(JsonUtils.class.getName(), "call [javaToJson] error.", e);
        }
        // Callers cannot tell a failed conversion from a successful one by the type of the return
        // value, only by its content; the failure itself is visible only in the verbose log.
        return w.toString();
    }

    /**
     * <p>将JSON对象转换成Java对象。 </p>
     * 
     * @param clazz 目标类型 jsonObject
     *            JSON对象
     * @return Java对象
     */
    public static <T> T jsonToJava(Class<T> clazz, String jsonObject) {
        // Stays null unless readValue completes. Malformed text, or text whose properties the
        // target bean cannot take, gives null rather than an exception, so every caller has to
        // check for null.
        T t = null;
        // Uses a default mapper. The NON_NULL setting in javaToJson is a serialization option and
        // would have no effect on reading in any case.
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The Class token fixes the target type, so this overload suits plain bean targets.
            // For a generic target such as a list of beans the element type is lost to erasure,
            // and the TypeReference overload below is the one to use.
            t = mapper.readValue(jsonObject, clazz);
        } catch (Exception e) {
            Log.v(JsonUtils.class.getName(), "call [jsonToJava] error.", e);
        }
        return t;
    }

    /**
     * <p>将JSON对象转换成Java对象。 </p>
     * 
     * @param type 目标类型 jsonObject
     *            JSON对象
     * @return Java对象
     */
    public static <T> T jsonToJava(TypeReference<T> type, String jsonObject) {
        // Same contract as the Class overload: null on any failure, with the exception only
        // logged.
        T t = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            // A TypeReference is normally written as an anonymous subclass, for example new
            // TypeReference<List<UserInfo>>(){}. That subclass keeps the full generic type, so
            // Jackson can build UserInfo elements instead of plain maps.
            t = mapper.readValue(jsonObject, type);
        } catch (Exception e) {
            Log.v(JsonUtils.class.getName(), "call [jsonToJava] error.", e);
        }
        return t;
    }

    /**
     * Reads one top-level key of a JSON object as text. Android's org.json getString also turns
     * numbers and booleans into their text form, so getDoctorList and getDaren can read keys this
     * way whatever their JSON type. The value starts as an empty string and comes back unchanged
     * when parsing fails or the key is missing; a caller cannot tell that case from a key whose
     * value really is empty.
     */
    public static String getJsonData(String josnString,String returnValue){
        String value = "";
        try {
			// nextValue reads only the first JSON value in the text. Any content after it is not
			// examined here.
			JSONTokener jsonParser = new JSONTokener(josnString);
			// The cast assumes the text is a JSON object. A top-level array or scalar raises
			// ClassCastException, which this catch clause does not cover, so it reaches the
			// caller.
			JSONObject jsonValue = (JSONObject) jsonParser.nextValue();
			value = jsonValue.getString(returnValue);

		} catch (JSONException ex) {
			Log.v(JsonUtils.class.getName(), "call [javaToJson] error.", ex);
		}
        return  value;
    }

    /**
     * Reads thread summaries, and every element must carry all ten keys. Example: with three
     * elements where the second lacks brief, the first is added, getString throws for the second,
     * the catch logs it, and the list comes back with one entry; the third element is never read.
     */
    public static List<FindInfo> getFindList(String json) {
        List<FindInfo> list = new ArrayList<FindInfo>();
        try {
            // The JSONArray constructor throws JSONException when the text is not an array. A
            // non-array reply, such as an error object, therefore produces an empty list rather
            // than an exception.
            JSONArray jay = new JSONArray(json);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                FindInfo info = new FindInfo();
                info.setTid(job.getInt("tid"));
                info.setFid(job.getInt("fid"));
                info.setTypeid(job.getInt("typeid"));
                info.setAuthor(job.getString("author"));
                info.setAuthorid(job.getInt("authorid"));
                info.setSubject(job.getString("subject"));
                // dateline is read as an int here, while most other readers keep it as text.
                // getInt accepts a number or a numeric string such as "1400000000", but a
                // non-numeric value stops the loop at this element.
                info.setDateline(job.getInt("dateline"));
                info.setReplies(job.getInt("replies"));
                info.setBrief(job.getString("brief"));
                info.setAvatar(job.getString("avatar"));
                list.add(info);
            }
            // This return and the one after the catch hand back the same list object. Only the
            // catch path can yield a partial result.
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getFindList] error.", e);
        }
        return list;
    }


    /**
     * Reads entries with a city, a shop type and a time window. Only sid and tid are numeric, and
     * both must parse as numbers or the list stops before that element.
     */
    public static List<CanteenInfo> getCanteenList(String json) {
        List<CanteenInfo> list = new ArrayList<CanteenInfo>();
        try {
            JSONArray jay = new JSONArray(json);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                CanteenInfo info = new CanteenInfo();
                info.setSid(job.getInt("sid"));
                info.setTid(job.getInt("tid"));
                info.setTitle(job.getString("title"));
                info.setPic(job.getString("pic"));
                info.setCity(job.getString("city"));
                info.setCitytitle(job.getString("citytitle"));
                info.setShoptype(job.getString("shoptype"));
                // Both dateline and endtime are kept as text, so any date parsing or formatting is
                // left to whoever reads the CanteenInfo.
                info.setDateline(job.getString("dateline")); 
                info.setEndtime(job.getString("endtime"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getFindList] error.", e);
        }
        return list;
    }
    
    /**
     * Builds one FriendInfo per element, with blogid and uid read as numbers and everything else
     * as text.
     */
    public static List<FriendInfo> getFriendList(String value) {
        List<FriendInfo> list = new ArrayList<FriendInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                FriendInfo info = new FriendInfo();
                info.setSubject(job.getString("subject"));
                info.setDateline(job.getString("dateline"));
                info.setBlogid(job.getInt("blogid"));
                // images and comments go through getString. If the server sends them as nested
                // arrays or objects, Android's org.json returns their JSON text, which has to be
                // parsed separately before use.
                info.setImages(job.getString("images"));
                info.setMessage(job.getString("message"));
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                info.setComments(job.getString("comments"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    }
    /**
     * Reads feed entries of several kinds, told apart by the type key, which is also stored on
     * each entry.
     */
    public static List<FriendlistInfo> getFriendListinfo(String value) {
        List<FriendlistInfo> list = new ArrayList<FriendlistInfo>();
        try {  
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                FriendlistInfo info = new FriendlistInfo();
                info.setUid(job.getInt("uid"));
                info.setTypeid(job.getInt("typeid"));
                info.setUsername(job.getString("username"));
                info.setType(job.getString("type"));
                info.setDateline(job.getString("dateline"));
                info.setTitle(job.getString("title"));
                info.setPic(job.getString("pic"));
                // pics is read only when type is exactly baobao. Elements of any other type may
                // omit pics and still be added. A baobao element without pics, however, throws
                // here and ends the list at that element.
                if("baobao".equals(job.getString("type"))){
                    info.setPics(job.getString("pics"));
                }
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    }
    
    /**
     * Only time and context are read from each element. Any other keys are ignored, so a reply
     * that carries more fields still parses.
     */
    public static List<LogisticInfo> getlogisticinfo(String value) {
        List<LogisticInfo> list = new ArrayList<LogisticInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                LogisticInfo info = new LogisticInfo();
                info.setTime(job.getString("time"));
                info.setContext(job.getString("context"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    }
    
    /**
     * Reads seven keys per element. applyid, tid and uid must be numeric, while verified and
     * dateline stay as text.
     */
    public static List<DoingTitleInfo> getDoingInfoList(String value) {
        List<DoingTitleInfo> list = new ArrayList<DoingTitleInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                DoingTitleInfo info = new DoingTitleInfo();
                info.setApplyid(job.getInt("applyid"));
                info.setTid(job.getInt("tid"));
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                info.setMessage(job.getString("message"));
                info.setVerified(job.getString("verified"));
                info.setDateline(job.getString("dateline"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Fills the same DoingTitleInfo type as getDoingInfoList but reads only five of its keys,
     * leaving message and verified unset. Elements lacking those two keys therefore still parse
     * here, though they would stop getDoingInfoList.
     */
    public static List<DoingTitleInfo> getLogisticInfoList(String value) {
        List<DoingTitleInfo> list = new ArrayList<DoingTitleInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                DoingTitleInfo info = new DoingTitleInfo();
                info.setApplyid(job.getInt("applyid"));
                info.setTid(job.getInt("tid"));
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                info.setDateline(job.getString("dateline"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    
    /**
     * Only gpid and itemid go through getInt. All price, stock and sales fields stay as text, so a
     * value such as "19.90" is kept exactly. getInt would cut it to 19.
     */
    public static List<ShopsdetaInfo> getShopdetaInfoList(String value) {
        List<ShopsdetaInfo> list = new ArrayList<ShopsdetaInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                ShopsdetaInfo info = new ShopsdetaInfo();
                info.setGpid(job.getInt("gpid"));
                info.setItemid(job.getInt("itemid"));
                info.setType(job.getString("type"));
                info.setAbprice(job.getString("abprice"));
                info.setPrice(job.getString("price"));
                info.setStatus(job.getString("status"));
                info.setNum(job.getString("num"));
                info.setSalenum(job.getString("salenum"));
                info.setGuokeprice(job.getString("guokeprice"));
                info.setRegregular(job.getString("regregular"));
                info.setVipprice(job.getString("vipprice"));
                info.setDiscountprice(job.getString("discountprice"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    }
    
    /**
     * Reads a sequence of content blocks. Each block is either text or an image, chosen by its
     * type key.
     */
    public static List<ShopContentInfo> getShopContentInfoList(String value) {
        List<ShopContentInfo> list = new ArrayList<ShopContentInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                ShopContentInfo info = new ShopContentInfo();
                info.setType(job.getString("type"));
                // A type of txt reads content; any other type reads bigsrc into src. Example:
                // [{type:txt,content:a},{type:pic,bigsrc:b}] gives two entries, the first with
                // only content set and the second with only src. A txt element therefore needs no
                // bigsrc, and the reverse.
                if("txt".equals(job.getString("type"))){
                  info.setContent(job.getString("content"));
                }else{
                    info.setSrc(job.getString("bigsrc"));
                }   
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    }
    
    /**
     * Takes just author and message from each comment element; both are required text keys.
     */
    public static List<CommentInfo> getCommentInfoList(String value) {
        List<CommentInfo> list = new ArrayList<CommentInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                CommentInfo info = new CommentInfo();
                info.setAuthor(job.getString("author"));
                info.setMessage(job.getString("message"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Copies member records onto GroupDetailsInfo under other names: uid goes into tid,
     * displayorder into authorid, and username into author. Code that reads the result has to use
     * those getters with this mapping in mind.
     */
    public static List<GroupDetailsInfo> getGroupDetailsInfoList(String value) {
        List<GroupDetailsInfo> list = new ArrayList<GroupDetailsInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                GroupDetailsInfo info = new GroupDetailsInfo();
                info.setTid(job.getInt("uid"));
                // displayorder is read with getInt here, so it must be a number or a numeric
                // string, or the list ends before this element.
                info.setAuthorid(job.getInt("displayorder"));
                info.setAuthor(job.getString("username"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
   /**
    * Reads categories with a numeric fid and a name.
    */
   public static List<CategoryInfo> getCategoryList(String value) {
        List<CategoryInfo> list = new ArrayList<CategoryInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                CategoryInfo info = new CategoryInfo();
                info.setFid(job.getInt("fid"));
                // forums is taken with getString, so a nested array arrives as its JSON text and
                // needs its own parse.
                info.setForums(job.getString("forums"));
                info.setName(job.getString("name"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
   
    /**
     * posts and threads are numeric and required, while lastpost and description stay as text. A
     * forum with a non-numeric count ends the list at that point.
     */
    public static List<ForumInfo> getForumInfoList(String value) {
        List<ForumInfo> list = new ArrayList<ForumInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                ForumInfo info = new ForumInfo();
                info.setFid(job.getInt("fid"));
                info.setName(job.getString("name"));
                info.setIcon(job.getString("icon"));
                info.setLastpost(job.getString("lastpost"));
                info.setPosts(job.getInt("posts"));
                info.setThreads(job.getInt("threads"));
                info.setDescription(job.getString("description"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
   
    /**
     * Fills TaskVarInfo from variable, type and value triples. getTaskList below reads a different
     * key set into TaskInfo.
     */
    public static List<TaskVarInfo> getTaskInfoList(String value) {
        List<TaskVarInfo> list = new ArrayList<TaskVarInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                TaskVarInfo info = new TaskVarInfo();
                info.setVariable(job.getString("variable"));
                info.setType(job.getString("type"));
                info.setValue(job.getString("value"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    }  
    
    /**
     * Reads fifteen required keys per thread. Counters and ids (attachment, authorid, replies,
     * tid, digest, heats, typeid) go through getInt, while views, displayorder, zuixin and
     * lastpost stay as text.
     */
    public static List<GroupInfo> getPlateList(String value) {
        List<GroupInfo> list = new ArrayList<GroupInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                GroupInfo info = new GroupInfo();
                info.setSubject(job.getString("subject"));
                info.setAttachment(job.getInt("attachment"));
                info.setAuthor(job.getString("author"));
                info.setAuthorid(job.getInt("authorid"));
                info.setThumbnail(job.getString("thumbnail"));
                info.setReplies(job.getInt("replies"));
                // views is text here although replies beside it is numeric. Converting views to a
                // number would make a non-numeric value stop the list.
                info.setViews(job.getString("views"));
                info.setDateline(job.getString("dateline"));
                info.setTid(job.getInt("tid"));
                info.setDigest(job.getInt("digest"));
                info.setDisplayorder(job.getString("displayorder"));
                info.setZuixin(job.getString("zuixin"));
                info.setLastpost(job.getString("lastpost"));
                info.setHeats(job.getInt("heats"));
                info.setTypeid(job.getInt("typeid"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
     
    
    /**
     * Reads seventeen required keys per favourite-style entry. Only uid, id, authorid and fid are
     * numeric; unlike getPlateList, views and replies are kept as text here.
     */
    public static List<PlateListinfo> getPlateListinfo(String value) {
        List<PlateListinfo> list = new ArrayList<PlateListinfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                PlateListinfo info = new PlateListinfo();
                info.setUid(job.getInt("uid"));
                info.setId(job.getInt("id"));
                info.setAuthorid(job.getInt("authorid"));
                info.setFavid(job.getString("favid"));
                info.setIdtype(job.getString("idtype"));
                info.setSpaceuid(job.getString("spaceuid"));
                info.setTitle(job.getString("title"));
                info.setDescription(job.getString("description"));
                info.setDateline(job.getString("dateline"));
                info.setIcon(job.getString("icon"));
                info.setUrl(job.getString("url"));
                info.setAuthor(job.getString("author"));
                info.setViews(job.getString("views"));
                info.setReplies(job.getString("replies"));
                info.setFid(job.getInt("fid"));
                info.setFidname(job.getString("fidname"));
                info.setThumbnail(job.getString("thumbnail"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Reads fifteen required keys per follow relation. The counters ffollowing, ffollower and
     * fthread stay as text here, whereas getUsersList reads the same keys as numbers.
     */
    public static List<Guanzhuinfo> getGuanZhuList(String value) {
        List<Guanzhuinfo> list = new ArrayList<Guanzhuinfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                Guanzhuinfo info = new Guanzhuinfo();
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                info.setFollowuid(job.getInt("followuid"));
                info.setFusername(job.getString("fusername"));
                info.setBkname(job.getString("bkname"));
                info.setStatus(job.getString("status"));
                info.setMutual(job.getString("mutual"));
                info.setDateline(job.getString("dateline"));
                info.setFfollowing(job.getString("ffollowing"));
                info.setFfollower(job.getString("ffollower"));
                info.setFthread(job.getString("fthread"));
                info.setFgroupid(job.getString("fgroupid"));
                info.setFgrouptitle(job.getString("fgrouptitle"));
                info.setFmedals(job.getString("fmedals"));
                info.setIsfriend(job.getString("isfriend"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Fills Guanzhuinfo with only name, leaving every other field unset. Elements need nothing but
     * a name key.
     */
    public static List<Guanzhuinfo> getGuanZhu(String value) {
        List<Guanzhuinfo> list = new ArrayList<Guanzhuinfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                Guanzhuinfo info = new Guanzhuinfo();
                info.setName(job.getString("name"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    
    
    /**
     * uid is numeric; dateline, title and credit stay as text, so a fractional credit value is
     * kept as sent.
     */
    public static List<MyGodsInfo> getGodsList(String value) {
        List<MyGodsInfo> list = new ArrayList<MyGodsInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                MyGodsInfo info = new MyGodsInfo();
                info.setUid(job.getInt("uid"));
                info.setDateline(job.getString("dateline"));
                info.setTitle(job.getString("title"));
                info.setCredit(job.getString("credit"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Reads replies in a thread. The key message2 is stored as message and commentlist as
     * comments, so those two names differ between the JSON and the value object.
     */
    public static List<PlateDetailReplyInfo> getPlateReplyList(String value) {
        List<PlateDetailReplyInfo> list = new ArrayList<PlateDetailReplyInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                PlateDetailReplyInfo info = new PlateDetailReplyInfo();
                info.setTid(job.getInt("tid"));
                info.setAuthor(job.getString("author"));
                info.setAuthorid(job.getInt("authorid"));
                info.setDateline(job.getString("dateline"));
                info.setFirst(job.getInt("first"));
                info.setMessage(job.getString("message2"));
                info.setPid(job.getInt("pid"));
                info.setUsername(job.getString("username"));
                // commentlist, viewrating and medals are read with getString. Nested arrays in
                // them therefore arrive as JSON text, and first and pid must be numeric.
                info.setComments(job.getString("commentlist"));
                info.setViewrating(job.getString("viewrating"));
                info.setMedals(job.getString("medals"));
                info.setGrouptitle(job.getString("grouptitle"));
                info.setPosition(job.getString("position"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * The lightest user record: a numeric uid and a username per element.
     */
    public static List<FriendsInfo> getFriendsList(String value) {
        List<FriendsInfo> list = new ArrayList<FriendsInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                FriendsInfo info = new FriendsInfo();
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * id, uid and authorid are numeric; note and from_idtype are text. All seven keys are
     * required.
     */
    public static List<MsgInfo> getMsgInfosList(String value) {
        List<MsgInfo> list = new ArrayList<MsgInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                MsgInfo info = new MsgInfo();
                info.setId(job.getInt("id"));
                info.setUid(job.getInt("uid"));
                info.setAuthor(job.getString("author"));
                info.setAuthorid(job.getInt("authorid"));
                info.setDateline(job.getString("dateline"));
                info.setNote(job.getString("note"));
                info.setFrom_idtype(job.getString("from_idtype"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * goods and post are taken as text, so structured values in them come through as their JSON
     * text. cur_price stays as text and keeps its decimals.
     */
    public static List<MyGoodsInfo> getMyGoodsList(String value) {
        List<MyGoodsInfo> list = new ArrayList<MyGoodsInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                MyGoodsInfo info = new MyGoodsInfo();
                info.setTid(job.getInt("tid"));
                info.setApplyid(job.getInt("applyid"));
                info.setCur_price(job.getString("cur_price"));
                info.setDateline(job.getString("dateline"));
                info.setGoods(job.getString("goods"));
                info.setPost(job.getString("post"));
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Reads application records with ten keys. Only sid is numeric; orderid is text, so long or
     * zero-padded order numbers keep their exact form.
     */
    public static List<ShenQingInfo> getMyapplyList(String value) {
        List<ShenQingInfo> list = new ArrayList<ShenQingInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                ShenQingInfo info = new ShenQingInfo();
                info.setSid(job.getInt("sid"));
                info.setOrderid(job.getString("orderid"));
                info.setRealname(job.getString("realname"));
                info.setMmbirthday(job.getString("mmbirthday"));
                info.setMobile(job.getString("mobile"));
                info.setDateline(job.getString("dateline"));
                info.setAddress(job.getString("address"));
                info.setPay(job.getString("pay"));
                info.setBabyinfo(job.getString("babyinfo"));
                info.setFee(job.getString("fee"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Fills ApplybabyInfo from sid, cid and the bb-prefixed keys. getApplybabyList below fills the
     * same type from an entirely different key set.
     */
    public static List<ApplybabyInfo> getMyapplybabyList(String value) {
        List<ApplybabyInfo> list = new ArrayList<ApplybabyInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                ApplybabyInfo info = new ApplybabyInfo();
                info.setSid(job.getInt("sid"));
                info.setCid(job.getInt("cid"));
                info.setBbgender(job.getString("bbgender"));
                info.setBbname(job.getString("bbname"));
                info.setBbbirthday(job.getString("bbbirthday"));
                info.setDateline(job.getString("dateline"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    
    /**
     * Reads only bobyid, which must be numeric, and bobyname into ApplybabyInfo. The fields filled
     * by getMyapplybabyList stay unset.
     */
    public static List<ApplybabyInfo> getApplybabyList(String value) {
        List<ApplybabyInfo> list = new ArrayList<ApplybabyInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                ApplybabyInfo info = new ApplybabyInfo();
                info.setBobyid(job.getInt("bobyid"));
                info.setBobyname(job.getString("bobyname"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    }
    /**
     * Reads conversation summaries. The recipient's name is read only for two-member
     * conversations, so group conversations may omit tousername.
     */
    public static List<MyMessagesInfo> getMessagesList(String value) {
        List<MyMessagesInfo> list = new ArrayList<MyMessagesInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                MyMessagesInfo info = new MyMessagesInfo();
                info.setDateline(job.getString("dateline"));
                info.setMessage(job.getString("message"));
                info.setMsgfrom(job.getString("msgfrom"));
                info.setMsgfromid(job.getInt("msgfromid"));
                info.setMsgtoid(job.getInt("msgtoid"));
                info.setPlid(job.getInt("plid"));
                info.setPmid(job.getInt("pmid"));
                info.setSubject(job.getString("subject"));
                info.setMembers(job.getString("members"));
                // members is read as text and converted with Integer.valueOf, then unboxed for the
                // comparison with 2. For example, "2" reads tousername and "3" skips it. A
                // non-numeric members value raises NumberFormatException, which is outside the
                // JSONException catch and reaches the caller.
                if(Integer.valueOf(job.getString("members") )== 2){
                 info.setTousername(job.getString("tousername"));
               }
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Reads the individual messages of a conversation. It needs seven keys, has no plid or
     * members, and msgfromid, msgtoid and pmid must be numeric.
     */
    public static List<MyMessagesDetailInfo> getMessagesDetail(String value) {
        List<MyMessagesDetailInfo> list = new ArrayList<MyMessagesDetailInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                MyMessagesDetailInfo info = new MyMessagesDetailInfo();
                info.setDateline(job.getString("dateline"));
                info.setMessage(job.getString("message"));
                info.setMsgfrom(job.getString("msgfrom"));
                info.setMsgfromid(job.getInt("msgfromid"));
                info.setMsgtoid(job.getInt("msgtoid"));
                info.setPmid(job.getInt("pmid"));
                info.setSubject(job.getString("subject"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * tid, applyid and uid are numeric. activity and post are kept as text, so nested objects in
     * them arrive as JSON text.
     */
    public static List<MyDoingsInfo> getDoingsList(String value) {
        List<MyDoingsInfo> list = new ArrayList<MyDoingsInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                MyDoingsInfo info = new MyDoingsInfo();
                info.setTid(job.getInt("tid"));
                info.setApplyid(job.getInt("applyid"));
                info.setDateline(job.getString("dateline"));
                info.setActivity(job.getString("activity"));
                info.setPost(job.getString("post"));
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                info.setVerified(job.getString("verified"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * id is numeric; username and point are text, so a point value is kept exactly as sent.
     */
    public static List<LuckDrawInfo> getLuckDrawList(String value) {
        List<LuckDrawInfo> list = new ArrayList<LuckDrawInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                LuckDrawInfo info = new LuckDrawInfo();
                info.setId(job.getInt("id"));
                info.setUsername(job.getString("username"));
                info.setPoint(job.getString("point"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Reads tasks into TaskInfo. Only taskid is numeric, and achievers, bonus and csc are all
     * required text keys.
     */
    public static List<TaskInfo> getTaskList(String value) {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                TaskInfo info = new TaskInfo();
                info.setTaskid(job.getInt("taskid"));
                info.setName(job.getString("name"));
                info.setDescription(job.getString("description"));
                info.setAchievers(job.getString("achievers"));
                info.setBonus(job.getString("bonus"));
                info.setCsc(job.getString("csc"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
  
    /**
     * real_price and ext_price are read as numbers, so a price of 12.5 becomes 12. The ext_price
     * key is stored through setTop_price, so its name differs between the JSON and the value
     * object.
     */
    public static List<GoodsInfo> getGoodsList(String value) {
        List<GoodsInfo> list = new ArrayList<GoodsInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                GoodsInfo info = new GoodsInfo();
                info.setTid(job.getInt("tid"));
                info.setUid(job.getInt("uid"));
                info.setAid(job.getInt("aid"));
                info.setCover(job.getString("cover"));
                info.setName(job.getString("name"));
                info.setReal_price(job.getInt("real_price"));
                info.setStarttimefrom(job.getString("starttimefrom"));
                info.setStarttimeto(job.getString("starttimeto"));
                // Prices are taken here as integers, while getGoodYesList reads the same price
                // keys as text.
                info.setTop_price(job.getInt("ext_price"));
                info.setStatus(job.getString("status"));
                info.setJoin(job.getString("join"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * The key conver is read exactly as spelled, and the key class goes into setClasstype. A
     * setter called setClass would clash with no rule of Java, but the object here uses classtype.
     */
    public static List<DoingsInfo> getDoings(String json) {
        List<DoingsInfo> list = new ArrayList<DoingsInfo>();
        try {
            JSONArray jay = new JSONArray(json);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                DoingsInfo info = new DoingsInfo();
                info.setTid(job.getInt("tid"));
                info.setAid(job.getInt("aid"));
                info.setConver(job.getString("conver"));
                info.setMessage(job.getString("message"));
                info.setPlace(job.getString("place"));
                info.setStarttimefrom(job.getString("starttimefrom"));
                info.setStarttimeto(job.getString("starttimeto"));
                info.setSubject(job.getString("subject"));
                info.setUid(job.getInt("uid"));
                info.setJoin(job.getString("join"));
                info.setApplynum(job.getString("applynum"));
                // class is a Java keyword, so it can be read only as a string key; it is stored
                // under classtype.
                info.setClasstype(job.getString("class"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getFindList] error.", e);
        }
        return list;
    }
    
    /**
     * Collects the code value of each element; every element must have a code key.
     */
    public static List<CodeInfo> getCodeInfoList(String json) {
        List<CodeInfo> list = new ArrayList<CodeInfo>();
        try {
            JSONArray jay = new JSONArray(json);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                CodeInfo info = new CodeInfo();
                info.setCode(job.getString("code"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getFindList] error.", e);
        }
        return list;
    } 
    
    /**
     * cid is numeric; title, displayorder and name are text, so displayorder is kept as sent, not
     * as a number.
     */
    public static List<CityInfo> getCityInfoList(String json) {
        List<CityInfo> list = new ArrayList<CityInfo>();
        try {
            JSONArray jay = new JSONArray(json);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                CityInfo info = new CityInfo();
                info.setCid(job.getInt("cid"));
                info.setTitle(job.getString("title"));
                info.setDisplayorder(job.getString("displayorder"));
                info.setName(job.getString("name"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getFindList] error.", e);
        }
        return list;
    }
    
    /**
     * Reads diary entries. Only uid is numeric, and attachment, dianping, izan and bbdt are
     * required text keys that may hold nested JSON as text.
     */
    public static List<BabyDiaryInfo> getMyBabyDiaryListInfoList(String value) {
        List<BabyDiaryInfo> list = new ArrayList<BabyDiaryInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                BabyDiaryInfo info = new BabyDiaryInfo();
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                info.setContent(job.getString("content"));
                info.setDateline(job.getString("dateline"));
                info.setAttachment(job.getString("attachment"));
                info.setDianping(job.getString("dianping"));
                info.setIzan(job.getString("izan"));
                info.setBbdt(job.getString("bbdt"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Fills BodyIcon objects with big_pic, small_pic and type, all required and all text.
     */
    public static List<BodyIcon> getMyBabyList(String value) {
        List<BodyIcon> list = new ArrayList<BodyIcon>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                BodyIcon info = new BodyIcon();
                info.setBig_pic(job.getString("big_pic"));
                info.setType(job.getString("type"));
                info.setSmall_pic(job.getString("small_pic"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * year, month and day come in as separate text keys and are stored as strings. Any date
     * building or checking is left to the reader of the Mybabydiaryinfo.
     */
    public static List<Mybabydiaryinfo> getMyBabyinfoList(String value) {
        List<Mybabydiaryinfo> list = new ArrayList<Mybabydiaryinfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                Mybabydiaryinfo info = new Mybabydiaryinfo();
                info.setGender(job.getString("gender"));
                info.setBobyname(job.getString("bobyname"));
                info.setYear(job.getString("year"));
                info.setMonth(job.getString("month"));
                info.setDay(job.getString("day"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * goodsinfo is read as text, so a nested list of goods arrives as JSON text and has to be
     * parsed separately. payableamt stays text and keeps its decimals.
     */
    public static List<MyOrderInfo> getMyListInfoList(String value) {
        List<MyOrderInfo> list = new ArrayList<MyOrderInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                MyOrderInfo info = new MyOrderInfo();
                info.setUid(job.getInt("uid"));
                info.setOrderid(job.getString("orderid"));
                info.setStatus(job.getString("status"));
                info.setGoodsinfo(job.getString("goodsinfo"));
                info.setPayableamt(job.getString("payableamt"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Reads the goods of orders. Every key is text, so no element can stop the loop through a
     * number conversion, only through a missing key.
     */
    public static List<OrderGoodsInfo> getOrdergoodsListInfoList(String value) {
        List<OrderGoodsInfo> list = new ArrayList<OrderGoodsInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                OrderGoodsInfo info = new OrderGoodsInfo();
                info.setOrderid(job.getString("orderid"));
                info.setPic(job.getString("pic"));
                info.setTitle(job.getString("title"));
                info.setAbprice(job.getString("abprice"));
                info.setSalenum(job.getString("salenum"));
                info.setDateline(job.getString("dateline"));
                info.setType(job.getString("type"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 

    /**
     * fthread, ffollower and ffollowing are numeric here. A count sent as a non-numeric string
     * ends the list, while getGuanZhuList would accept it.
     */
    public static List<UserInfo> getUsersList(String value) {
        List<UserInfo> list = new ArrayList<UserInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                UserInfo info = new UserInfo();
                info.setUid(job.getInt("uid"));
                info.setGrouptitle(job.getString("grouptitle"));
                info.setIsfriend(job.getString("isfriend"));
                info.setUsername(job.getString("username"));
                info.setFgrouptitle(job.getString("fgrouptitle"));
                info.setFthread(job.getInt("fthread"));
                info.setFfollower(job.getInt("ffollower"));
                info.setFfollowing(job.getInt("ffollowing"));
                info.setFmedals(job.getString("fmedals"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Reads search results with ten required keys. tid, replies, digest and heats are numeric, and
     * views and displayorder are text.
     */
    public static List<PlatesInfo> getSearchPlateList(String value) {
        List<PlatesInfo> list = new ArrayList<PlatesInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                PlatesInfo info = new PlatesInfo();
                info.setTid(job.getInt("tid"));
                info.setPost(job.getString("post"));
                info.setViews(job.getString("views"));
                info.setReplies(job.getInt("replies"));
                info.setDigest(job.getInt("digest"));
                info.setZuixin(job.getString("zuixin"));
                info.setHeats(job.getInt("heats"));
                info.setThumbnail(job.getString("thumbnail"));
                info.setDateline(job.getString("dateline"));
                info.setDisplayorder(job.getString("displayorder"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * distance is kept as text, so any unit or formatting the server adds is preserved and no
     * sorting by number happens here.
     */
    public static List<NearUserInfo> getNearUserList(String value) {
        List<NearUserInfo> list = new ArrayList<NearUserInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                NearUserInfo info = new NearUserInfo();
                info.setUid(job.getInt("uid"));
                info.setDistance(job.getString("distance"));
                info.setIsfriend(job.getString("isfriend"));
                info.setUsername(job.getString("username"));
                info.setGrouptitle(job.getString("grouptitle"));
                info.setMedals(job.getString("medals"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Fills Nearname with just the name key of each element.
     */
    public static List<Nearname> getNearnameList(String value) {
        List<Nearname> list = new ArrayList<Nearname>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
               Nearname info = new Nearname();
               info.setName(job.getString("name"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Six keys are text and four are numeric: uid, favid, id, threads and posts go through getInt,
     * so each must be a number or a numeric string.
     */
    public static List<SubPlateInfo> getSubPlateInfoList(String value) {
        List<SubPlateInfo> list = new ArrayList<SubPlateInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                SubPlateInfo info = new SubPlateInfo();
                info.setUid(job.getInt("uid"));
                info.setLastpost(job.getString("lastpost"));
                info.setFavid(job.getInt("favid"));
                info.setIcon(job.getString("icon"));
                info.setId(job.getInt("id"));
                info.setIdtype(job.getString("idtype"));
                info.setTitle(job.getString("title"));
                info.setThreads(job.getInt("threads"));
                info.setPosts(job.getInt("posts"));
                info.setDescription(job.getString("description"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * id must be numeric.
     */
    public static List<PlateTypeInfo> getPlateTypeList(String json){
        // Stops at the first element without a name. If the text is not an array, the result is an
        // empty list.
        List<PlateTypeInfo> list = new ArrayList<PlateTypeInfo>();
        try {
            JSONArray jay = new JSONArray(json);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                PlateTypeInfo info = new PlateTypeInfo();
                info.setId(job.getInt("id"));
                info.setName(job.getString("name"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getFindList] error.", e);
        }
        return list;
    }
    
    /**
     * Reads author, comment and dateline, all text. getReplydateilsList below reads the same three
     * keys into the same type.
     */
    public static List<PlateCommentInfo> getPlateCommentInfoList(String value) {
        List<PlateCommentInfo> list = new ArrayList<PlateCommentInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                PlateCommentInfo info = new PlateCommentInfo();
                info.setAuthor(job.getString("author"));
                info.setComment(job.getString("comment"));
                info.setDateline(job.getString("dateline"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    
    /**
     * pid, uid and score are numeric, so a negative score is kept with its sign; extcredits and
     * reason stay as text.
     */
    public static List<PlateViewratingInfo> getViewratingInfoList(String value) {
        List<PlateViewratingInfo> list = new ArrayList<PlateViewratingInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                PlateViewratingInfo info = new PlateViewratingInfo();
                info.setPid(job.getInt("pid"));
                info.setUid(job.getInt("uid"));
                info.setDateline(job.getString("dateline"));
                info.setExtcredits(job.getString("extcredits"));
                info.setReason(job.getString("reason"));
                info.setScore(job.getInt("score"));
                info.setUsername(job.getString("username"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Each applicant needs a numeric uid, a username and a dateline.
     */
    public static List<GoodsApplyInfo> getGoodsApplyList(String value) {
        List<GoodsApplyInfo> list = new ArrayList<GoodsApplyInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                GoodsApplyInfo info = new GoodsApplyInfo();
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                info.setDateline(job.getString("dateline"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGoodsApplyList] error.", e);
        }
        return list;
    }
    
    /**
     * Same as getGoodsApplyList plus a required message key, filled into DoingsApplyInfo.
     */
    public static List<DoingsApplyInfo> getDoingsApplyList(String value) {
        List<DoingsApplyInfo> list = new ArrayList<DoingsApplyInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                DoingsApplyInfo info = new DoingsApplyInfo();
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                info.setDateline(job.getString("dateline"));
                info.setMessage(job.getString("message"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getDoingsApplyList] error.", e);
        }
        return list;
    }
    
    /**
     * authorid, favid, id and uid must be numeric; author, idtype and title are text. All seven
     * keys are required.
     */
    public static List<MyFavoriteInfo> getMyFavoriteList(String value) {
        List<MyFavoriteInfo> list = new ArrayList<MyFavoriteInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                MyFavoriteInfo info = new MyFavoriteInfo();
                info.setAuthor(job.getString("author"));
                info.setAuthorid(job.getInt("authorid"));
                info.setFavid(job.getInt("favid"));
                info.setId(job.getInt("id"));
                info.setIdtype(job.getString("idtype"));
                info.setTitle(job.getString("title"));
                info.setUid(job.getInt("uid"));
                
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getMyFavoriteList] error.", e);
        }
        return list;
    }
    
    /**
     * Reads notices with eleven required keys, six of them numeric.
     */
    public static List<RemindInfo> getRemindList(String value) {
        List<RemindInfo> list = new ArrayList<RemindInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                RemindInfo info = new RemindInfo();
                info.setAuthor(job.getString("author"));
                info.setAuthorid(job.getInt("authorid"));
                info.setDateline(job.getString("dateline"));
                info.setFrom_id(job.getInt("from_id"));
                info.setFrom_num(job.getInt("from_num"));
                info.setId(job.getInt("id"));
                // The JSON key new is stored through setNews. new is a Java keyword, so the field
                // cannot be named after it directly.
                info.setNews(job.getInt("new"));
                info.setNote(job.getString("note"));
                info.setNotevar(job.getString("notevar"));
                info.setType(job.getString("type"));
                info.setUid(job.getInt("uid"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getRemindList] error.", e);
        }
        return list;
    }
    
    /**
     * Reads the body of a post as blocks that are either text or an image.
     */
    public static List<PlateDetailMessageInfo> getPDMessage(String value) {
        List<PlateDetailMessageInfo> list = new ArrayList<PlateDetailMessageInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                PlateDetailMessageInfo info = new PlateDetailMessageInfo();
                info.setType(job.getString("type"));
                // A type of txt reads content; any other type reads both bigsrc and smallsrc. An
                // image block missing smallsrc therefore stops the list, unlike
                // getShopContentInfoList, which needs only bigsrc.
                if(info.getType().equals("txt")){
                    info.setContent(job.getString("content"));
                }else{
                    info.setBigsrc(job.getString("bigsrc"));
                    info.setSmallSrc(job.getString("smallsrc"));
                }
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
   /**
    * All four keys are text, including medalid, so ids keep any leading zeros or letters.
    */
   public static List<MedalsInfo> getMedals(String value){
        List<MedalsInfo> list = new ArrayList<MedalsInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                MedalsInfo info = new MedalsInfo();
                info.setDescription(job.getString("description"));
                info.setImage(job.getString("image"));
                info.setMedalid(job.getString("medalid"));
                info.setName(job.getString("name"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    }
    
    /**
     * Returns only the ads whose numeric weizhi equals the argument. Example: with weizhi 2 and
     * elements whose weizhi are 1, 2, 2, the list gets the last two, in their array order.
     */
    public static List<ImageADInfo> getImageADData(String value,int weizhi){
        List<ImageADInfo> list = new ArrayList<ImageADInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                // An ImageADInfo is created for every element but added only when it matches.
                // Every element, matching or not, still needs a numeric weizhi, or the loop stops
                // there.
                ImageADInfo info = new ImageADInfo();
                if (weizhi == job.getInt("weizhi")) {
                    info.setAvid(job.getInt("avid"));
                    info.setAdtype(job.getInt("adtype"));
                    info.setAdurl(job.getString("adurl"));
                    info.setPic(job.getString("pic"));
                    list.add(info);
                }
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    }
    
    /**
     * number, tid and uid are numeric. Unlike getGoodsList, real_price and ext_price are kept as
     * text under their own names, so decimals survive.
     */
    public static List<GoodYesInfo> getGoodYesList(String value) {
        List<GoodYesInfo> list = new ArrayList<GoodYesInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                GoodYesInfo info = new GoodYesInfo();
                info.setTid(job.getInt("tid"));
                info.setUid(job.getInt("uid"));
                info.setNumber(job.getInt("number"));
                info.setStatus(job.getString("status"));
                info.setName(job.getString("name"));
                info.setReal_price(job.getString("real_price"));
                info.setExt_price(job.getString("ext_price"));
                info.setStarttimefrom(job.getString("starttimefrom"));
                info.setStarttimeto(job.getString("starttimeto"));
                info.setAtt(job.getString("att"));
                info.setCover(job.getString("cover"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Reads the same three keys into the same type as getPlateCommentInfoList, so the two give
     * equal results for the same input.
     */
    public static List<PlateCommentInfo> getReplydateilsList(String value) {
        List<PlateCommentInfo> list = new ArrayList<PlateCommentInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                PlateCommentInfo info = new PlateCommentInfo();
                info.setAuthor(job.getString("author"));
                info.setComment(job.getString("comment"));
                info.setDateline(job.getString("dateline"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * The key gender is stored through setBobysex and shengri through setBirthday, so the names
     * differ between the JSON and BabyInfo. bobyid must be numeric.
     */
    public static List<BabyInfo> getBabyInfoList(String value) {
        List<BabyInfo> list = new ArrayList<BabyInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                BabyInfo info = new BabyInfo();
                info.setBobyid(job.getInt("bobyid"));
                info.setBobyname(job.getString("bobyname"));
                info.setBobysex(job.getString("gender"));
                info.setBirthday(job.getString("shengri"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Collects only the content key of each element into ContentInfo.
     */
    public static List<ContentInfo> getcontentList(String value) {
        List<ContentInfo> list = new ArrayList<ContentInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                ContentInfo info = new ContentInfo();
                info.setContent(job.getString("content"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
   /**
    * Fills DoctorCommentInfo from six required keys. Only uid is numeric, and content and comment
    * are separate text keys.
    */
   public static List<DoctorCommentInfo> getcommentList(String value) {
        List<DoctorCommentInfo> list = new ArrayList<DoctorCommentInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                DoctorCommentInfo info = new DoctorCommentInfo();
                info.setUid(job.getInt("uid"));
                info.setUsername(job.getString("username"));
                info.setMessage(job.getString("message"));
                info.setDateline(job.getString("dateline"));
                info.setContent(job.getString("content"));
                info.setComment(job.getString("comment"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Reads aid strictly, but the other six fields leniently through getJsonData. A missing title
     * or fee leaves an empty string on that entry instead of ending the list. A missing or
     * non-numeric aid still stops the loop here.
     */
    public static List<DoctorListInfo> getDoctorList(String value) {
        List<DoctorListInfo> list = new ArrayList<DoctorListInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                // Each element is turned back into text so that getJsonData, which takes a string,
                // can read it. Every field read re-parses this text once.
                String str = job.toString();
                DoctorListInfo info = new DoctorListInfo();
                // The key aid is stored through setUid, so the names differ between the JSON and
                // DoctorListInfo.
                info.setUid(job.getInt("aid"));
                info.setTitle(getJsonData(str, "title"));
                info.setPic(getJsonData(str, "pic"));
                info.setHospital(getJsonData(str, "hospital"));
                info.setDepartment(getJsonData(str, "department"));
                info.setFee(getJsonData(str, "fee"));
                info.setRate(getJsonData(str, "rate"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Each entry needs a name and a numeric hid.
     */
    public static List<Dovtortitleinfo> getDoctor(String value) {
        List<Dovtortitleinfo> list = new ArrayList<Dovtortitleinfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                Dovtortitleinfo info = new Dovtortitleinfo();
                info.setName(job.getString("name"));
                info.setHid(job.getInt("hid"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
    /**
     * Tags every entry with the same tag argument, so the caller can mark which request produced
     * the list.
     */
    public static List<DarenTInfo> getDaren(String value,String tag) {
        List<DarenTInfo> list = new ArrayList<DarenTInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                String json = job.toString();
                DarenTInfo info = new DarenTInfo();
                // uid, medalid and username go through getJsonData, so missing keys give empty
                // strings and numbers arrive as text.
                info.setUid(getJsonData(json, "uid"));
                info.setMedalid(getJsonData(json, "medalid"));
                info.setUsername(getJsonData(json, "username"));
                // followed uses getString directly, so unlike the three fields above it is
                // required. An element without it ends the list.
                info.setFollowed(job.getString("followed"));
                 info.setTag(tag);
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
  /**
   * medalid is numeric here, whereas getMedals and getDaren keep medalid as text.
   */
  public static List<DarenInfo> getDarenList(String value) {
        List<DarenInfo> list = new ArrayList<DarenInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                DarenInfo info = new DarenInfo();
                info.setName(job.getString("name"));
                info.setMedalid(job.getInt("medalid"));
                info.setMember(job.getString("member"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
    
  
   /**
    * itemid is stored through setTid and guokeprice through setPrice, so those names differ
    * between the JSON and ShopsInfo. All other keys are text under their own names.
    */
   public static List<ShopsInfo> getShopsList(String value) {
        List<ShopsInfo> list = new ArrayList<ShopsInfo>();
        try {
            JSONArray jay = new JSONArray(value);
            for (int i = 0; i < jay.length(); i++) {
                JSONObject job = jay.getJSONObject(i);
                ShopsInfo info = new ShopsInfo();
                info.setTid(job.getInt("itemid"));
                info.setPic(job.getString("pic"));
                info.setPrice(job.getString("guokeprice"));
                info.setAbprice(job.getString("abprice"));
                info.setContent(job.getString("content"));
                info.setTitle(job.getString("title"));
                info.setEndtime(job.getString("endtime"));
                info.setStarttime(job.getString("starttime"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
        }
        return list;
    } 
   
   
   /**
    * The key class is stored through setGlass, and applynumber must be numeric. friends is text,
    * so a nested list arrives as JSON text.
    */
   public static List<ProposeActivityInfo> getProposeActivitys(String value) {
       List<ProposeActivityInfo> list = new ArrayList<ProposeActivityInfo>();
       try {
           JSONArray jay = new JSONArray(value);
           for (int i = 0; i < jay.length(); i++) {
               JSONObject job = jay.getJSONObject(i);
               ProposeActivityInfo info = new ProposeActivityInfo();
               info.setTid(job.getInt("tid"));
               info.setApplynumber(job.getInt("applynumber"));
               info.setStarttimefrom(job.getString("starttimefrom"));
               info.setPlace(job.getString("place"));
               info.setGlass(job.getString("class"));
               info.setFriends(job.getString("friends"));
               info.setTitle(job.getString("title"));
               info.setPic(job.getString("pic"));
               list.add(info);
           }
           return list;
       } catch (JSONException e) {
           Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
       }
       return list;
   }
   
   /**
    * With the tag sameAge only itemid, title and pic are read, so those replies can leave out the
    * nine other keys. With any other tag, including null, all twelve are required, and status must
    * be numeric.
    */
   public static List<ProposeGoodsInfo> getProposeGoods(String value,String tag) {
       List<ProposeGoodsInfo> list = new ArrayList<ProposeGoodsInfo>();
       try {
           JSONArray jay = new JSONArray(value);
           for (int i = 0; i < jay.length(); i++) {
               JSONObject job = jay.getJSONObject(i);
               ProposeGoodsInfo info = new ProposeGoodsInfo();
               info.setItemid(job.getInt("itemid"));
               info.setTitle(job.getString("title"));
               info.setPic(job.getString("pic"));
               // The literal comes first in the comparison, so a null tag takes the full branch
               // without raising an exception.
               if(!("sameAge").equals(tag)){
                   info.setAbprice(job.getString("abprice"));
                   info.setPrice(job.getString("price"));
                   info.setEndtime(job.getString("endtime"));
                   info.setStarttime(job.getString("starttime"));
                   info.setContent(job.getString("content"));
                   info.setExpressfee(job.getString("expressfee"));
                   info.setDateline(job.getString("dateline"));
                   info.setStatus(job.getInt("status"));
                   info.setUser(job.getString("user"));
               }
               list.add(info);
           }
           return list;
       } catch (JSONException e) {
           Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
       }
       return list;
   }
   
   /**
    * Reads the key title into the title field; getProposeThemesTop50 reads the same field from
    * subject instead.
    */
   public static List<ProposeThemeInfo> getProposeThemes(String value){
       List<ProposeThemeInfo> list = new ArrayList<ProposeThemeInfo>();
       try {
           JSONArray jay = new JSONArray(value);
           for (int i = 0; i < jay.length(); i++) {
               JSONObject job = jay.getJSONObject(i);
               ProposeThemeInfo info = new ProposeThemeInfo();
               info.setTid(job.getInt("tid"));
               info.setTitle(job.getString("title"));
               info.setDateline(job.getString("dateline"));
               info.setAuthor(job.getString("author"));
               info.setViews(job.getString("views"));
               // views and replies are text here, while authorid, digest and heats must be
               // numeric.
               info.setReplies(job.getString("replies"));
               info.setAuthorid(job.getInt("authorid"));
               info.setDigest(job.getInt("digest"));
               info.setZuixin(job.getString("zuixin"));
               info.setThumbnail(job.getString("thumbnail"));
               info.setHeats(job.getInt("heats"));
               list.add(info);
           }
           return list;
       } catch (JSONException e) {
           Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
       }
       return list;
   }
   
   /**
    * Collects text and value pairs, both as text.
    */
   public static List<ProposeBabyInfo> getProposeBabys(String value){
       List<ProposeBabyInfo> list = new ArrayList<ProposeBabyInfo>();
       try {
           JSONArray jay = new JSONArray(value);
           for (int i = 0; i < jay.length(); i++) {
               JSONObject job = jay.getJSONObject(i);
               ProposeBabyInfo info = new ProposeBabyInfo();
               info.setText(job.getString("text"));
               info.setValue(job.getString("value"));
               list.add(info);
           }
           return list;
       } catch (JSONException e) {
           Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
       }
       return list;
   }
   
   /**
    * Fills ProposeThemeInfo like getProposeThemes, but the title comes from the key subject.
    * Replies that carry only title fail here at the first element.
    */
   public static List<ProposeThemeInfo> getProposeThemesTop50(String value){
       List<ProposeThemeInfo> list = new ArrayList<ProposeThemeInfo>();
       try {
           JSONArray jay = new JSONArray(value);
           for (int i = 0; i < jay.length(); i++) {
               JSONObject job = jay.getJSONObject(i);
               ProposeThemeInfo info = new ProposeThemeInfo();
               info.setTid(job.getInt("tid"));
               info.setTitle(job.getString("subject"));
               info.setDateline(job.getString("dateline"));
               info.setAuthor(job.getString("author"));
               info.setViews(job.getString("views"));
               info.setReplies(job.getString("replies"));
               info.setAuthorid(job.getInt("authorid"));
               info.setDigest(job.getInt("digest"));
               info.setHeats(job.getInt("heats"));
               info.setThumbnail(job.getString("thumbnail"));
               info.setZuixin(job.getString("zuixin"));
               list.add(info);
           }
           return list;
       } catch (JSONException e) {
           Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
       }
       return list;
   }
   
   /**
    * Each element must provide both bigfile and smallfile; one missing file name ends the list.
    */
   public static List<ImageInfo> getImagesList(String value){
       List<ImageInfo> list = new ArrayList<ImageInfo>();
       try {
           JSONArray jay = new JSONArray(value);
           for (int i = 0; i < jay.length(); i++) {
               JSONObject job = jay.getJSONObject(i);
               ImageInfo info = new ImageInfo();
               info.setBigfile(job.getString("bigfile"));
               info.setSmallfile(job.getString("smallfile"));
               list.add(info);
           }
           return list;
       } catch (JSONException e) {
           Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
       }
       return list;
   }
   
   /**
    * uid and groupid are numeric, and username is text.
    */
   public static List<SameAgeMMInfo> getSameAgeMMs(String value){
       List<SameAgeMMInfo> list = new ArrayList<SameAgeMMInfo>();
       try {
           JSONArray jay = new JSONArray(value);
           for (int i = 0; i < jay.length(); i++) {
               JSONObject job = jay.getJSONObject(i);
               SameAgeMMInfo info = new SameAgeMMInfo();
               info.setUid(job.getInt("uid"));
               info.setUsername(job.getString("username"));
               info.setGroupid(job.getInt("groupid"));
               list.add(info);
           }
           return list;
       } catch (JSONException e) {
           Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
       }
       return list;
   }
   
   /**
    * values is read as text, so a nested array of options arrives as JSON text and needs its own
    * parse.
    */
   public static List<ExtrasInfo> getExtras(String value){
       List<ExtrasInfo> list = new ArrayList<ExtrasInfo>();
       try {
           JSONArray jay = new JSONArray(value);
           for (int i = 0; i < jay.length(); i++) {
               JSONObject job = jay.getJSONObject(i);
               ExtrasInfo info = new ExtrasInfo();
               info.setName(job.getString("name"));
               info.setType(job.getString("type"));
               info.setValues(job.getString("values"));
               list.add(info);
           }
           return list;
       } catch (JSONException e) {
           Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
       }
       return list;
   }

   /**
    * Returns the bare username strings in array order, with no value object around them.
    * Duplicates are kept.
    */
   public static List<String> getGoodsBuyUsers(String value){
       List<String> list = new ArrayList<String>();
       try {
           JSONArray jay = new JSONArray(value);
           for (int i = 0; i < jay.length(); i++) {
               JSONObject job = jay.getJSONObject(i);
               list.add(job.getString("username"));
           }
           return list;
       } catch (JSONException e) {
           Log.v(JsonUtils.class.getName(), "call [getGroupList] error.", e);
       }
       return list;
   }
   
   /**
    * Has an empty body, so running the class directly does nothing.
    */
   public static void main(String[] args) {
   }
}
