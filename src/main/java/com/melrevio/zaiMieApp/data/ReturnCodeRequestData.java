/*
 * Request to the Account/ReturnCode URL that carries only a phone number, which stays null until
 * setPhoneNumber is called.
 */
package com.melrevio.zaiMieApp.data;

public class ReturnCodeRequestData extends JSONRequestData {

    private String phoneNumber;
    public ReturnCodeRequestData(){
        setRequestUrl("http://api.postboard.example/api/Account/ReturnCode");
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }

}
