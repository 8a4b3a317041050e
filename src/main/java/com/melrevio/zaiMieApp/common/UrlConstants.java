/*
 * Holds the server base addresses and every API endpoint as a static final string made by
 * appending an /api path to BASE_URL. Each is a concatenation of literals, so it is a compile-time
 * constant that Java inlines into the classes referring to it, and editing a value here needs
 * those classes recompiled.
 */
package com.melrevio.zaiMieApp.common;

/**
 * 常量池
 */
public class UrlConstants {

	/**
	 * Prefix of every endpoint constant below, so changing it moves all of them at once; LOGIN
	 * becomes the new base plus /api/Account/Login.
	 */
	public static final String BASE_URL = "http://api.service.example";
	// 图片资源
	public static final String IMG_URL = "http://images.service.example";

	/**
	 * Like IMG_URL, a standalone host that no endpoint in this class is built from.
	 */
	public static final String REDIRECT_URL = "http://callback.service.example";

	// 登陆
	public static final String LOGIN = BASE_URL + "/api/Account/Login";

	// 第三方登陆
	public static final String THIRDPARTYLOGIN = BASE_URL
			+ "/api/Account/ThirdPartyLogin";

	// 我的朋友
	public static final String GETMYFRIEND = BASE_URL
			+ "/api/Friends/GetMyFriend";

	// 注册
	public static final String REGISTER = BASE_URL + "/api/Account/Register";

	// 修改nick
	public static final String UPDATENICKNAME = BASE_URL
			+ "/api/Account/UpdateNickName";

	// 关注列表
	public static final String GETATTENTIONLIST = BASE_URL
			+ "/api/Attention/GetAttentionList";

	// 回复
	public static final String POSTREPLY = BASE_URL + "/api/Posts/PostReply";

	// 幻化
	public static final String HERE = BASE_URL + "/api/Posts/Here";

	// 获取城市
	public static final String GETCITY = BASE_URL + "/api/Public/GetCity";

	// 获取 城市id
	public static final String GETCITYID = BASE_URL + "/api/Public/GetCityId";

	// 获取发帖
	public static final String GETPOSTSLIST = BASE_URL + "/api/Posts/GetPostsList";

	// 选择投票
	public static final String SELECTPOSTSVOTE = BASE_URL + "/api/Posts/SelectPostsVote";

	// 获取me联信息
	public static final String GETCLIENTAPPINFO = BASE_URL
			+ "/api/Public/GetClientAppInfo";

	// 获取迷游列表
	public static final String GETGAMELIST = BASE_URL
			+ "/api/Public/GetGameList";

	// 获取部门
	public static final String GETDEPARTMENT = BASE_URL
			+ "/api/Public/GetDepartment";

	/**
	 * Paths fall under the Account, Friends, Attention, Posts, Public and UserInfo segments. Most
	 * constant names are the upper-cased final segment, so /api/Posts/PublishPosts gives
	 * PUBLISHPOSTS.
	 */
	public static final String POSTOPENAPP = BASE_URL + "/api/Public/PostOpenApp";

	public static final String PUBLISHPOSTS = BASE_URL + "/api/Posts/PublishPosts";

	public static final String GETPOSTSREPLY = BASE_URL + "/api/Posts/GetPostsReply";

	/**
	 * GETPOSTSLIST, GETPOSTSREPLY and GETPOSTSDETAIL all sit under /api/Posts and differ only in
	 * their final segment.
	 */
	public static final String GETPOSTSDETAIL = BASE_URL + "/api/Posts/GetPostsDetail";

	// 收藏
	public static final String ENSHRINEPOSTS = BASE_URL + "/api/Posts/EnshrinePosts";

	// 关注种类
	public static final String GETATTENTIONCLASSIFY = BASE_URL
			+ "/api/Attention/GetAttentionClassify";

	// 删除我的收藏
	public static final String DELETEENSHRINEPOST = BASE_URL
			+ "/api/UserInfo/DeleteEnshrinePost";

	// 加关注
	public static final String POSTUSERATTENTION = BASE_URL
			+ "/api/Attention/PostUserAttention";

	// 删除关注
	public static final String DELUSERATTENTION = BASE_URL
			+ "/api/Attention/DelUserAttention";
	// 获取关注
	public static final String GETUSERATTENTION = BASE_URL + "/api/Attention/GetUserAttention";

	// 我的帖子
	public static final String USERPOSTS = BASE_URL + "/api/UserInfo/UserPosts";

	// 我的回帖
	public static final String USERREPLYLIST = BASE_URL + "/api/UserInfo/UserReplyList";

	// 更新用户信息
	public static final String UPDATEUSERINFO = BASE_URL + "/api/UserInfo/Update";

	public static final String SAYGOOD = BASE_URL + "/api/Posts/SayGood";

	/**
	 * Sits under UserInfo, not under the Friends or Attention segments used by the other
	 * relationship endpoints.
	 */
	public static final String ADDUSERTOBLACKLIST = BASE_URL
			+ "/api/UserInfo/AddUserToBlackList";

	// 意见反馈
	public static final String POSTFEEDBACK = BASE_URL + "/api/UserInfo/PostFeedBack";

	// 获取更新信息
	public static final String GETUPDATEINFO = BASE_URL + "/api/Public/GetUpdateInfo";

	// 签到
	public static final String USERSIGNIN = BASE_URL + "/api/UserInfo/UserSignIn";

	// 获取活动
	public static final String GETACTIVITYLIST = BASE_URL + "/api/Public/GetActivityList";

	// 错误码
	public static final String returnCode = BASE_URL + "/api/Account/ReturnCode";

	// 获取通讯录好友
	public static final String GETFRIENDINFO = BASE_URL + "/api/UserInfo/GetFriendInfo";

	// 发布秘密消息
	public static final String POSTSECRETMSG = BASE_URL
			+ "/api/UserInfo/PostSecretMsg";

	// 获取秘密消息列表
	public static final String GETSECRETMESSAGELIST = BASE_URL
			+ "/api/UserInfo/GetSecretMessageList";

	// 分享记录
	public static final String USERSHARE = BASE_URL + "/api/UserInfo/UserShare";

	// 删除秘密消息
	public static final String DELSECRETMSG = BASE_URL
			+ "/api/UserInfo/DelSecretMsg";

	// 获取我的秘密消息谈话列表
	public static final String GETUSERPRIVATEMESSAGETALKLIST = BASE_URL
			+ "/api/UserInfo/GetUserPrivateMessageTalkList";

	//删除我的帖子
	public static final String DELETEUSERPOSTS = BASE_URL
			+ "/api/UserInfo/DeleteUserPosts";

	//获取我的收藏列表
	public static final String GETUSERENSHRINEPOSTSLIST = BASE_URL
			+ "/api/UserInfo/GetUserEnshrinePostsList";

	//获取附近的人
	public static final String NEARBYFRIEND = BASE_URL + "/api/Friends/NearByFriend";

	//更新附近的人
	public static final String UPDATEMYFRIENDSTATUS = BASE_URL
			+ "/api/Friends/UpdateMyFriendStatus";

	//获取附近的发帖
	public static final String NEARBYPOSTS = BASE_URL + "/api/Friends/NearByPosts";

	//获取未读回复消息数量
	public static final String GETUNREADREPLYMSGCOUNT = BASE_URL
			+ "/api/UserInfo/GetUnreadReplyMsgCount";
}
