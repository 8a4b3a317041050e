/*
 * Entity for one private message, used in three ways. ORMLite stores the @DatabaseField columns in
 * SECRETMESSAGELIST_TABLE through SecretMessageDao, Parcelable moves the object between Android
 * components, and Serializable covers Java serialization. The table and the parcel carry the same
 * six values: Id, FromUserId, ToUserId, Msg, PostDateTime and FriendId. ShowTime and isOld are in
 * neither, so a message rebuilt from a row or a parcel has them back at their defaults.
 */
package com.melrevio.zaiMieApp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrevio.zaiMieApp.dao.SecretMessageDao;

import java.io.Serializable;

/**
 * 悄悄话实体
 */
@DatabaseTable(daoClass = SecretMessageDao.class, tableName = "SECRETMESSAGELIST_TABLE")
public class SecretMessageDetail extends JSONResponseData implements Parcelable, Serializable {
    private static final long serialVersionUID = 123123123L;
    /**
     * Id is the table's primary key, so two messages with the same Id map to one row.
     */
    @DatabaseField(id = true)
    private int Id;
    @DatabaseField
    private long FromUserId;
    @DatabaseField
    private long ToUserId;
    @DatabaseField
    private String Msg = "";
    @DatabaseField
    private String PostDateTime = "";
    @DatabaseField
    private long FriendId;

    private String ShowTime = "";
    private boolean isOld = true; //是否旧数据

    public static final Creator<SecretMessageDetail> CREATOR = new Creator<SecretMessageDetail>() {
        public SecretMessageDetail[] newArray(int size) {
            return new SecretMessageDetail[size];
        }

        // Fields are read in exactly the order writeToParcel writes them (int, long, long, String,
        // String, long). Changing one side without the other shifts every later value.
        public SecretMessageDetail createFromParcel(Parcel source) {
            SecretMessageDetail data = new SecretMessageDetail();

            data.Id = source.readInt();
            data.FromUserId = source.readLong();
            data.ToUserId = source.readLong();
            data.Msg = source.readString();
            data.PostDateTime = source.readString();
            data.FriendId = source.readLong();
            return data;
        }
    };

    public static Parcelable.Creator<SecretMessageDetail> getCreator() {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeLong(FromUserId);
        dest.writeLong(ToUserId);
        dest.writeString(Msg);
        dest.writeString(PostDateTime);
        dest.writeLong(FriendId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public long getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(long fromUserId) {
        FromUserId = fromUserId;
    }

    public long getToUserId() {
        return ToUserId;
    }

    public void setToUserId(long toUserId) {
        ToUserId = toUserId;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getPostDateTime() {
        return PostDateTime;
    }

    public void setPostDateTime(String postDateTime) {
        PostDateTime = postDateTime;
    }

    public long getFriendId() {
        return FriendId;
    }

    public void setFriendId(long friendId) {
        FriendId = friendId;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public boolean isOld() {
        return isOld;
    }

    public void setOld(boolean isOld) {
        this.isOld = isOld;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

}
