/*
 * Feeds JsonUtils hand-written server JSON and checks what comes out: nested lookups by key, a
 * LoginUser round trip, the thread list parser and the advert filter. It runs on a bare
 * Application, so no app startup code takes part.
 */
package com.dordaren.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.dordaren.b2b.vo.GroupInfo;
import com.dordaren.b2b.vo.ImageADInfo;
import com.dordaren.b2b.vo.LoginUser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the server's answers become the value objects that the screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

	@Test
	public void getJsonDataReadsNestedKeysAsText() {
		String data = "{\"Variables\":{\"member_uid\":5,\"space\":{\"username\":\"xiaomei\"}}}";
		String variables = JsonUtils.getJsonData(data, "Variables");
		assertEquals("5", JsonUtils.getJsonData(variables, "member_uid"));
		assertEquals("xiaomei", JsonUtils.getJsonData(JsonUtils.getJsonData(variables, "space"), "username"));
		// A missing key gives an empty string rather than null, and numbers come back as their
		// text.
		assertEquals("", JsonUtils.getJsonData(variables, "formhash"));
	}

	@Test
	public void savedLoginUserComesBack() {
		LoginUser user = new LoginUser();
		user.setMember_uid(5);
		user.setMember_username("xiaomei");
		user.setPassword("mei123");
		LoginUser back = JsonUtils.jsonToJava(LoginUser.class, JsonUtils.javaToJson(user));
		assertEquals(5, back.getMember_uid());
		assertEquals("xiaomei", back.getMember_username());
		assertEquals("mei123", back.getPassword());
		// An empty object still yields an instance.
		assertNotNull(JsonUtils.jsonToJava(LoginUser.class, "{}"));
	}

	@Test
	public void threadListStopsAtTheFirstIncompleteRow() {
		// Row 2's typeid is a string where the others have a number, so parsing stops there and
		// valid row 3 is dropped too; input that is not an array gives an empty list.
		String row = "{\"tid\":%d,\"subject\":\"s\",\"attachment\":0,\"author\":\"a\",\"authorid\":5,\"thumbnail\":\"\","
				+ "\"replies\":1,\"views\":\"40\",\"dateline\":\"d\",\"digest\":0,\"displayorder\":\"0\",\"zuixin\":\"no\","
				+ "\"lastpost\":\"l\",\"heats\":0,\"typeid\":%s}";
		String rows = "[" + String.format(row, 1, "0") + "," + String.format(row, 2, "\"x\"") + ","
				+ String.format(row, 3, "0") + "]";
		List<GroupInfo> list = JsonUtils.getPlateList(rows);
		assertEquals(1, list.size());
		assertEquals(1, list.get(0).getTid());
		assertEquals(0, JsonUtils.getPlateList("{}").size());
	}

	@Test
	public void advertsAreFilteredByPosition() {
		String ads = "[{\"weizhi\":0,\"avid\":1,\"adtype\":2,\"adurl\":\"u\",\"pic\":\"splash\"},"
				+ "{\"weizhi\":1,\"avid\":2,\"adtype\":1,\"adurl\":\"100\",\"pic\":\"banner\"}]";
		// Only adverts whose weizhi equals the position passed, here 1, are kept.
		List<ImageADInfo> banners = JsonUtils.getImageADData(ads, 1);
		assertEquals(1, banners.size());
		assertEquals("100", banners.get(0).getAdurl());
	}
}
