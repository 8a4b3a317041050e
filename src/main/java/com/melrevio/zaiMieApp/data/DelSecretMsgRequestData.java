/*
 * Request to delete a secret message, identified by Id together with sourceUserId; the constructor
 * fixes the endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class DelSecretMsgRequestData extends JSONRequestData {
    /**
     * Id has package access rather than private.
     */
    int Id;
    private long sourceUserId;
    public DelSecretMsgRequestData()
    {
        this.setRequestUrl("http://api.app.example/api/UserInfo/DelSecretMsg");
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public long getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(long sourceUserId) {
        this.sourceUserId = sourceUserId;
    }
}
