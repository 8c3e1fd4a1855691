/*
 * Pads an int to at least two digits: 7 gives "07", while 123 stays "123".
 */
package com.dordaren.base.util;

import java.text.DecimalFormat;

public class NumberHelper
{

    public static String LeftPad_Tow_Zero(int number)
    {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(number);
    }
}
