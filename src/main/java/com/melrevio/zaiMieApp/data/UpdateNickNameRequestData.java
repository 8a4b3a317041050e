/*
 * Request to the Account/UpdateNickName URL carrying one nickName, which stays null until
 * setNickName is called.
 */
package com.melrevio.zaiMieApp.data;

public class UpdateNickNameRequestData extends JSONRequestData {

    private String nickName;

    public UpdateNickNameRequestData(){
        setRequestUrl("http://api.postboard.example/api/Account/UpdateNickName");
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
