package com.melrevio.zaiMieApp.data;

/**
 * 可关注的站点列表，结构同用户关注列表（UserSelected标记已关注）
 */
public class GetAttentionListResponseData extends GetUserAttentionResponseData {
}
