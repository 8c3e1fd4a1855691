package com.dordaren.base.util;

/**
 * 服务结果码
 */
public interface ResultCode
{
    /**
     * Values are shared by several constants, for example 1 and 2. A code's meaning depends on
     * which call returned it.
     */
    public int SUCCESS = 0; // 成功

    public int ERROR = 1; // 错误

    public int COOP_NOTNULL = 1; // 合作模式不能为空

    public int HOUSE_ID_NULL = 2; // 房源编号不能为空

    public int HOUSE_IS_ME = 2;// 不能关注自己的房源

    public int BROKER_INFO_NULL = 3;// 经纪人信息为空

    public int COOP_AGREE_NULL = 7;// 合作协议ID不能为空

    public int USER_NOT_EXISTS = 101;// 用户不存在

    public int USER_EXISTS = 102; // 用户已存在
}
