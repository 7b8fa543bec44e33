package com.mimevex.xhz.utils;

/**
 * @tag 用户信息更新工具类
 * */
public class UserInfoModifyHelper {

}
