/*
 * Holds process-wide static state: a mutable list of BaseLoadActivity instances and an int set to
 * 9.
 */
package com.dordaren.base.util;

import com.dordaren.b2b.activity.BaseLoadActivity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

    public static List<BaseLoadActivity> activityList = new ArrayList<BaseLoadActivity>();

    public static int num = 9;

}
