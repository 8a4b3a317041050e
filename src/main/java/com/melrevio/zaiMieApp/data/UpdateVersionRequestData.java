/*
 * Request to the Public/GetClientAppInfo URL carrying one ClientId, which stays 0 unless
 * setClientId changes it.
 */
package com.melrevio.zaiMieApp.data;

public class UpdateVersionRequestData extends JSONRequestData {

    private int ClientId = 0;

    public UpdateVersionRequestData() {
        setRequestUrl("http://api.postboard.example/api/Public/GetClientAppInfo");
    }

    public int getClientId() {
        return ClientId;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

}
