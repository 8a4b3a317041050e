/*
 * Response holding a single long ReturnCode on top of JSONResponseData; it reads 0 until set.
 */
package com.melrevio.zaiMieApp.data;

/**
 * 返回的数据类型
 */
public class UpdateMyFriendStatusResponseData extends JSONResponseData {

    private long ReturnCode;

    public long getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(long returnCode) {
        ReturnCode = returnCode;
    }
}
