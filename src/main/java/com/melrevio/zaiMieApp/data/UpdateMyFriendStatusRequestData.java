/*
 * Request to the Friends/UpdateMyFriendStatus URL holding two int values, Status and IsDelete.
 * Both are 0 until set, and the class carries no other fields of its own.
 */
package com.melrevio.zaiMieApp.data;

public class UpdateMyFriendStatusRequestData extends JSONRequestData {
    private int Status;
    private int IsDelete;

    public UpdateMyFriendStatusRequestData() {
        setRequestUrl("http://api.postboard.example/api/Friends/UpdateMyFriendStatus");
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }
}
