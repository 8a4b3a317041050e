/*
 * One page of replies to a post as received from the server. It holds paging counters
 * (RecordsetCount, PageSize, Page, AllPage), a success flag, and a list of UserReply entries. Each
 * UserReply may embed the PostDetail it answers. Every counter is a plain int that reads 0 until
 * set.
 */
package com.melrevio.zaiMieApp.data;

import java.util.ArrayList;

/**
 * 返回的数据类型
 */
public class ThreadReplyListResponseData extends JSONResponseData {
    private int RecordsetCount;
    private int PageSize;
    private int Page;
    private int AllPage;

    /**
     * Starts false, so a response that never sets Status reads as unsuccessful.
     */
    private boolean Status = false;//是否成功

    /**
     * Starts as an empty list, so getData returns an empty list, not null, unless setData(null) is
     * called.
     */
    private ArrayList<UserReply> Data = new ArrayList<UserReply>();

    public int getRecordsetCount() {
        return RecordsetCount;
    }

    public void setRecordsetCount(int recordsetCount) {
        RecordsetCount = recordsetCount;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

    public int getAllPage() {
        return AllPage;
    }

    public void setAllPage(int allPage) {
        AllPage = allPage;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public ArrayList<UserReply> getData() {
        return Data;
    }

    public void setData(ArrayList<UserReply> data) {
        Data = data;
    }

    /**
     * A non-static inner class: every UserReply holds a reference to its enclosing response. Code
     * that builds one directly needs an outer instance, as in outer.new UserReply().
     */
    public class UserReply {
        private long Id;
        private long UserInfoId;
        /**
         * String fields start as "", so a value that is never set reads as empty text rather than
         * null.
         */
        private String NickName = "";
        private String HeaderImage = "";
        private String CreateDate = "";
        private long RepliedUserInfoId;
        private String RepliedNickName = "";
        private String ReplyContent = "";
        private int UserTypeId;

        /**
         * Has no default object, so it stays null until setPosts is called.
         */
        private PostDetail Posts; //被回复的帖子

        public int getUserTypeId() {
            return UserTypeId;
        }

        public void setUserTypeId(int userTypeId) {
            UserTypeId = userTypeId;
        }

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public long getUserInfoId() {
            return UserInfoId;
        }

        public void setUserInfoId(long userInfoId) {
            UserInfoId = userInfoId;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getHeaderImage() {
            return HeaderImage;
        }

        public void setHeaderImage(String headerImage) {
            HeaderImage = headerImage;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        public long getRepliedUserInfoId() {
            return RepliedUserInfoId;
        }

        public void setRepliedUserInfoId(long repliedUserInfoId) {
            RepliedUserInfoId = repliedUserInfoId;
        }

        public String getRepliedNickName() {
            return RepliedNickName;
        }

        public void setRepliedNickName(String repliedNickName) {
            RepliedNickName = repliedNickName;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public void setReplyContent(String replyContent) {
            ReplyContent = replyContent;
        }

        public PostDetail getPosts() {
            return Posts;
        }

        public void setPosts(PostDetail posts) {
            Posts = posts;
        }
    }
}
