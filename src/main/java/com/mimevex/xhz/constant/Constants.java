/*
 * Holds the app's constants: the server base address, database name, role and sex codes, page
 * addresses, and three nested groups. CmdId numbers each server request, Url builds each endpoint
 * from DEMAIN, and HandleMsg holds Message.what codes for the AppActivity handler. DEMAIN picks
 * the test or the release host from LogUtils.IS_DEBUG when Constants is loaded. Url's fields copy
 * DEMAIN when Url is first loaded, so from then on the endpoint set is fixed for the process.
 */
package com.mimevex.xhz.constant;

import com.alrarel.baselib.utils.log.LogUtils;

public class Constants {
	public static final String RELEASE_DEMAIN = "http://api.prod.example";// 服务器正式地址
	public static final String TEST_DEMAIN = "http://api.test.example";// 服务器测试地址
	/**
	 * This is neither final nor a compile-time constant, so it is evaluated at run time. Assigning
	 * it before Url is first touched changes every Url field; assigning it later changes none.
	 * With IS_DEBUG true, the base is TEST_DEMAIN followed by /xhzApi.svc.
	 */
	public static String DEMAIN = LogUtils.IS_DEBUG ? Constants.TEST_DEMAIN + "/xhzApi.svc" : Constants.RELEASE_DEMAIN + "/xhzApi.svc";// 当前地址
	public static final String DB_NAME = "xhz.db";// 数据库名称

	/**
	 * Role codes start at 0 and sex codes start at 1, so a sex value of 0 matches no sex code.
	 */
	public static final int ROLE_ID_FATHER = 0;
	public static final int ROLE_ID_MONTHER = 1;
	/**
	 * Each sex code pairs with the STR_ label that has the same suffix; for example, SEX_FEMALE 2
	 * goes with STR_SEX_FEMALE.
	 */
	public static final int SEX_MALE = 1;
	public static final int SEX_FEMALE = 2;
	public static final int SEX_UNKNOW = 3;
	public static final String STR_SEX_MALE = "男孩";
	public static final String STR_SEX_FEMALE = "女孩";
	public static final String STR_SEX_UNKNOW = "未知";
	/**
	 * The suffixes include the leading dot, so they are appended directly to a base file name.
	 */
	public static final String SUF_MP4 = ".mp4";
	public static final String SUF_JPG = ".jpg";
	public static final int PROTOCAL_VERSION = 2;// 协议版本号
	public static final String HELP_URL = "http://api.prod.example/view/help.html";// 帮助链接地址
	public static final String HELP_TITLE = "帮助关于";
	public static final String VERSION_INTRODUCT_URL = "http://api.prod.example/view/version.html";// 版本介绍链接地址
	public static final String VERSION_INTRODUCT_TITLE = "版本介绍";
	public static final String USER_PROTOCAL_URL = "http://api.prod.example/view/user_agreement.html";// 用户协议链接地址
	public static final String USER_PROTOCAL_TITLE = "用户协议";
	// 投票界面的链接
	public static final String VOTE_URL = "http://api.prod.example/view/vote.aspx?cusID=";

	/**
	 * Uses 0 as a real area id, which is why INVALID_VALUE below is -1 rather than 0.
	 */
	public static final int SHANG_HAO_CITY_ID = 0;// 上号 地区id
	/**
	 * Marks an unset id or position; -1 cannot collide with any of the non-negative codes in this
	 * class.
	 */
	public static final int INVALID_VALUE = -1;
	/**
	 * Shared by every list that reads it, so changing it changes how many items each of those
	 * pages holds.
	 */
	public static final int DEFAULT_PAGE_SIZE = 10;
	public static final String MONEY_SYMBOL = "￥";
	/**
	 * Integer request ids, compared by value, so no two names may share a number. The first block
	 * runs from 1 to 43 with no gaps, so a new request takes the next free number.
	 */
	public static class CmdId {
		public static final int SEND_CAPTCHA = 1;// 发送验证码
		public static final int CHECK_CAPTCHA = 2;// 校验验证码
		public static final int LOGIN = 3;// 登录
		public static final int REGISTER = 4;// 注册
		public static final int FIND_PWD = 5;// 找回密码
		public static final int SAVE_CHILD_INFO = 6;// 保存孩子信息
		public static final int SAVE_USER_INFO = 7;// 保存用户信息
		public static final int FEED_BACK = 8;// 反馈
		public static final int CHECK_NEW_VERSION = 9;// 检查更新
		public static final int APK_DOWNLOAD = 10;// apk下载
		public static final int GET_UPLOAD_TOKEN = 11;// 从服务器获取用户上传时需要的token
		public static final int LOGIN_OUT = 12;// 退出登录
		public static final int CHILD_INFO_BY_ID = 13;// 筛选宝宝获取用户信息
		public static final int FOLLOW = 14;// 筛选宝宝获取已关注列表
		public static final int FANS = 15;// 筛选宝宝获取已粉丝列表
		public static final int CATA_LIST = 16;// 记录发布获取分类
		public static final int ADD_RECORD_THEME = 17;// 添加成长册
		public static final int GET_RECORD_LIST_PAGE_FOR_HOME_NEW = 18;// 获取首页最新成长册
		public static final int PRAISE_LIST = 19;// 根据资料Id获取点赞列表
		public static final int CONTENT_OPERATE = 20;// 内容的评论，提交，喜欢
		public static final int COMMENT_LIST = 21;// 获取用户的评论列表
		public static final int UPLOAD_USER_HEAD = 22;// 上传用户头像
		public static final int UPLOAD_CHILD_HEAD = 23;// 上传宝宝头像
		public static final int SINA_LGOIN = 24;// 新浪登录
		public static final int QQ_LGOIN = 25;// QQ登录
		public static final int WEIXIN_LOGIN = 26;// 微信登录
		public static final int ADD_BROWSE_COUNT = 27;// 用户浏览时增加浏览次数
		public static final int DELETE_RECORD = 28;// 删除成长册
		public static final int GET_USER_INFO_BY_CUSTOMERID = 29;// 根据客户id获取客户信息
		public static final int UPLOAD_BACKGROUND_IMG = 30;// 上传背景图片
		public static final int SAVE_LOG = 31;// 记录错误
		public static final int SEARCH = 32;// 搜索
		public static final int SAVE_FOLLOW = 33;// 保存关注的客户
		public static final int SEARCH_TAG = 34;// 搜索标签
		public static final int PUSH_STATUS = 35;// 推送状态查询
		public static final int PUSH_USER = 36;// 推送用户信息
		public static final int NEW_FANS = 37;// 最新粉丝
		public static final int GET_MY_BE_LIKE_REVIEWS_LIST = 38;// 收到的赞消息列表
		public static final int BELIKE_GOOD = 39;// 模仿原作者赞
		public static final int GET_UNREAD_MSG_COUNT = 40;// 获取未读消息数
		public static final int DEL_PUSHMESSAGE = 41;// 清除消息
		public static final int GET_SYS_MSG_LIST = 42;// 获取系统消息列表
		public static final int GET_FOLLOW_CUSTOMER = 43;// 系统推荐的关注客户


		// 获取所有成长册列表接口（固定值）
		public static final int GET_RECORD_LIST_PAGE_FOR_HOME_HOT = 65554;// 首页获取最热成长册（固定值）
		/**
		 * The record-list ids in this block are marked as fixed values and are far larger than the
		 * sequential ids; they must be kept exactly as written, not renumbered.
		 */
		public static final int GET_RECORD_LIST_PAGE_FOR_DIS_NEW = 196626;// 一级分类下最新成长册（固定值）
		public static final int GET_RECORD_LIST_PAGE_FOR_DIS_HOT = 262162;// 一级分类下最热成长册（固定值）
		public static final int GET_RECORD_LIST_PAGE_FOR_DIS_FOLLOW = 524306;// 一级分类下已关注成长册（固定值）
		public static final int GET_RECORD_LIST_PAGE_FOR_DIS_GOOD = 589842;// 一级分类下获得最多"赞"的成长册（固定值）
		public static final int GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE = 327698;// 一级分类下新锐达人成长册（固定值）
		public static final int GET_RECORD_LIST_PAGE_FOR_DIS_RECOM = 458770;// 一级分类下官方推荐成长册（固定值）
		public static final int GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE = 393234;// 一级分类下同龄优秀宝宝成长册（固定值）
		public static final int GET_RECORD_LIST_PAGE_FOR_PERSONAL_PAGE = 131090;// 获取个人主页的成长册列表（固定值）
		/**
		 * 48 falls outside the 1 to 43 block and the fixed values above, so it clashes with none
		 * of them.
		 */
		public static final int GET_CONTENTINFO = 48;// 获取文章内容
	}

	/**
	 * Each field is DEMAIN plus a path. Names here and in CmdId do not match one-for-one; for
	 * example, PUSH_STATUS has no Url field of that name.
	 */
	public static class Url {
		public static final String SEND_CAPTCHA = DEMAIN + "/sendVcode";
		public static final String CHECK_CAPTCHA = DEMAIN + "/checkVcode";
		public static final String LOGIN = DEMAIN + "/userLogin";
		public static final String REGISTER = DEMAIN + "/register";
		public static final String FIND_PWD = DEMAIN + "/findPwd";
		public static final String SAVE_CHILD_INFO = DEMAIN + "/saveChildrenInfo";
		public static final String SAVE_USER_INFO = DEMAIN + "/saveUserInfo";
		public static final String FEED_BACK = DEMAIN + "/feedBackMessage";
		public static final String CHECK_NEW_VERSION = DEMAIN + "/versonapp";
		public static final String GET_UPLOAD_TOKEN = DEMAIN + "/getQiniuToken";
		public static final String LOGIN_OUT = DEMAIN + "/loginOut";
		public static final String CHILD_INFO_BY_ID = DEMAIN + "/getChildrenInfoByCusID";
		public static final String FOLLOW = DEMAIN + "/getMyFollowListByCustomer";
		public static final String FANS = DEMAIN + "/getMyFunsListByCustomer";
		public static final String CATA_LIST = DEMAIN + "/getCataList";
		public static final String ADD_RECORD_THEME = DEMAIN + "/addRecordTheme";
		/**
		 * A single list path, while CmdId defines ten record-list ids; nothing in this class maps
		 * those ids to different paths.
		 */
		public static final String GET_RECORD_LIST_PAGE = DEMAIN + "/getRecordListPage";
		public static final String GET_RECORD_BY_RECORDTHEMEID = DEMAIN + "/getRecordByRecordThemeID";
		public static final String PRAISE_LIST = DEMAIN + "/getRecordGoodsListByThemeID";
		public static final String CONTENT_OPERATE = DEMAIN + "/addReview";
		public static final String COMMENT_LIST = DEMAIN + "/getRecordReviewListByThemeID";
		public static final String UPLOAD_USER_HEAD = DEMAIN + "/uploadUserHeadImg";
		public static final String UPLOAD_CHILD_HEAD = DEMAIN + "/uploadChildHeadImg";
		public static final String SINA_LGOIN = DEMAIN + "/sinaLgoin";
		public static final String QQ_LGOIN = DEMAIN + "/qqLgoin";
		public static final String WEIXIN_LOGIN = DEMAIN + "/weixinLgoin";
		public static final String ADD_BROWSE_COUNT = DEMAIN + "/addBrowseCount";
		public static final String DELETE_RECORD = DEMAIN + "/deleteRecord";
		public static final String GET_USER_INFO_BY_CUSTOMERID = DEMAIN + "/getUserInfoByCustomerID";
		public static final String UPLOAD_BACKGROUND_IMG = DEMAIN + "/uploadBackGroundImg";
		public static final String SAVE_LOG = DEMAIN + "/saveLog";
		public static final String SEARCH = DEMAIN + "/Search";
		/**
		 * Unlike most fields, this one and the next two share no name with any CmdId entry.
		 */
		public static final String CHECK_MESSAGESTATUS = DEMAIN + "/checkMessageStatus";
		public static final String SAVE_BAIDUPUSH = DEMAIN + "/saveBaiduPush";
		public static final String GET_MYNEWFANSLIST = DEMAIN + "/getMyNewFansList";

		public static final String GET_MYBELIKEGOODLIST = DEMAIN + "/getMyBeLikeGoodList";

		public static final String GET_MY_BE_LIKE_REVIEWS_LIST = DEMAIN + "/getMyBeLikeReviewsList";

		public static final String DEL_MESSAGE = DEMAIN + "/delMessage";

		public static final String SAVE_FOLLOW = DEMAIN + "/saveFollow";
		public static final String RECOMMEND_FOLLOW = DEMAIN + "/recommendFollow";

		public static final String SEARCH_TAG = DEMAIN + "/searchTag";

		// 获取sys消息数和notice消息数
		public static final String GET_UNREAD_MSG_COUNT = DEMAIN + "/getMessageCountResult";
		// 根据条件获取信息列表
		public static final String GET_SYS_MSG_LIST = DEMAIN + "/getSysMessageListResult";
		// 系统推荐的关注客户
		public static final String GET_FOLLOW_CUSTOMER = DEMAIN + "/getFollowCustomer";
	}

	/**
	 * Message.what codes for AppActivity's handler. For example,
	 * sendEmptyMessage(LIST_REFRESH_COMPLETE) reaches handleMsg with what equal to 1001, a value
	 * well clear of the 1 to 48 request ids.
	 */
	public static class HandleMsg {
		public static final int LIST_REFRESH_COMPLETE = 1001;
	}
}
