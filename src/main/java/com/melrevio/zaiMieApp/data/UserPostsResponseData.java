package com.melrevio.zaiMieApp.data;

/**
 * 用户的帖子列表，结构同首页帖子列表
 */
public class UserPostsResponseData extends GetPostsListResponseData {
}
