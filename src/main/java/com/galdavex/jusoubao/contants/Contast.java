/*
 * Holds the server base address, the request paths and one channel value that the app's screens
 * and presenters read. The paths are grouped by area: ads, system, home, comics, video, user,
 * payment and tasks, the "mine" page, games and novels. Every path is relative and starts with
 * "/comic/". CHANNEL is the only value that is not an address; LoadingActivity and ErrorActivity
 * pass it along with their requests.
 */
package com.galdavex.jusoubao.contants;

/**
 * Every field is a public static final String set from a literal, so javac treats it as a
 * compile-time constant and copies the value into each class that reads it. After changing a
 * value, those classes must be recompiled too, or they keep the old string.
 */
public class Contast {
/**
 * The base has no trailing slash and each path below starts with one. Joining them by plain
 * concatenation therefore gives exactly one slash between host and path.
 */
public static final String URL="https://api.example";
//广告
    public static final String AD_SERVERCALLBACK="/comic/AD/serverCallback";//加载广告数据接口
    public static final String AD_ADINFO="/comic/AD/adInfo";//APP触发广告事件上传接口


//应用--系统
    public static final String  SYSTEM_LOADINGINITIALSYSTEMINFO="/comic/system/loadingInitialSystemInfo";//加载初始系统信息接口
    public static final String SYSTEM_OPENAPP="/comic/system/openApp";//打开APP上传接口
    public static final String SYSTEM_CLOSEAPP="/comic/system/closeApp";//关闭APP上传
    public static final String SYSTEM_UPLOADUSERERRORLOGS="/comic/system/uploadUserErrorLogs";//上传用户错误日志
    /**
     * Although it is listed with the system constants, this path lives under /comic/user/ rather
     * than /comic/system/.
     */
    public static final String COMIC_USER_LOGIN="/comic/user/login";//用户登录
    public static final String SYSTEM_VERSIONUPDATE="/comic/system/versionUpdate";//版本更新接口
    public static final String GETADGROUPING="/comic/system/getAdGrouping";//获取广告分组接口
    public static final String COMIC_RESOURCEANOMALY="/comic/system/resourceAnomaly";//资源异常接口
    public static final String SYSTEMGETAGREEMENT="/comic/system/getAgreement";//获取协议

//首页
    public static final String COMIC_HOME_COMICSEARCH="/comic/home/comicSearch";//漫画搜索接口
    public static final String COMIC_HOME_SEARCHRANKING="/comic/home/searchRanking";//搜索排行接口
    public static final String COMIC_HOME_ROTATINGDATA="/comic/home/rotatingData";//轮转数据接口
    public static final String COMIC_HOME_WATERFALLFLOW="/comic/home/homeWaterfallFlow";//首页瀑布流接口
    public static final String COMIC_HOME_MODULEDATA="/comic/home/moduleData";//模块数据接口
    public static final String COMIC_HOME_MANGERANKINGLIST="/comic/home/mangaRankingList";//漫画排行榜接口
    public static final String COMIC_HOME_LASTUPDATE="/comic/home/latestUpdate";//最新更新接口
    public static final String COMIC_HOME_SELECTEDLIST="/comic/home/selectedList";//精选列表接口
    /**
     * The BOOK_ constants listed under the home group all point under /comic/book/. The remaining
     * book paths are listed near the end of the class.
     */
    public static final String BOOK_BOOKHOME="/comic/book/bookHome";//小说首页
    public static final String BOOK_BOOKCLASSLIST="/comic/book/bookClassList";//小说首页栏目
    public static final String BOOK_NOVELCLASSIFCATIONPAGINATION="/comic/book/novelClassificationPagination";//小说分类分页
    /**
     * The path ends in addComicCollect under /comic/book/. It differs from COMIC_ADDCOMICCOLLECT
     * only in the middle segment (/comic/comic/), so the two are easy to swap by mistake.
     */
    public static final String BOOK_ADDNOVELCOLLECT="/comic/book/addComicCollect";//添加小说收藏
    /**
     * The last segment starts with an upper-case B, unlike the other paths in this group.
     */
    public static final String BOOK_BOOKSHELFLIST="/comic/book/BookshelfList";//小说书架搜索列表
    public static final String BOOK_BOOKFAVORITELIST="/comic/book/bookFavoriteList";//小说收藏列表
    public static final String BOOK_BOOKDELETEFAVORITE="/comic/book/bookDeleteFavorite";//小说删除收藏
    public static final String BOOK_BOOKLOVELY="/comic/book/bookLovely";//小说猜你喜欢

//漫画
    public static final String COMIC_COMICCLASS="/comic/comic/comicClass";//漫画脚标栏
    public static final String COMIC_COMICCLASSPAGE="/comic/comic/comicClassPage";//漫画脚标列表
    public static final String COMIC_COMICMANGERANKING="/comic/comic/comicMangaRanking";//漫画脚标排行榜
    public static final String COMIC_DETAILPAGERECOMMENDATION="/comic/comic/comicDetailPageRecommendation";//漫画详情页推荐
    public static final String COMIC_USERCLICKONCOMIC="/comic/comic/userClicksOnComic";//用户点击漫画
    public static final String COMIC_USERCLICKONCHAPTER="/comic/comic/userClicksOnChapter";//用户点击章节
    public static final String COMIC_USERBYCOMICCHAPTER="/comic/comic/userByComicChapter";//用户观看章节列表
    public static final String COMIC_USERREADINGRECORDSTART="/comic/comic/userReadingRecordStart";//用户阅读记录开始
    public static final String COMIC_USERREADINGRECORDEND="/comic/comic/userReadingRecordEnd";//用户阅读记录结束
    public static final String COMIC_FINDCOMICSHELF="/comic/comic/findComicShelf";//查找漫画书架
    public static final String COMIC_DELETECOMICCOLLECT="/comic/comic/deleteComicCollect";//删除漫画收藏
    public static final String COMIC_ADDCOMICCOLLECT="/comic/comic/addComicCollect";//添加漫画收藏
    public static final String COMIC_FINDCOMICCOLLECT="/comic/comic/findComicCollect";//查找漫画收藏
    public static final String COMIC_COMICDETAILPAGERECOMMENDATIONSEX="/comic/comic/comicDetailPageRecommendationSex";//漫画详情页性别推荐

//视频
    public static final String VIDEO_VIDEOHOME="/comic/video/videoHome";//视频首页
    public static final String VIDEO_FINDSHELFLIST="/comic/video/findShelfList";//查找视频书架列表
    public static final String VIDEO_FINDVIDEOCOLLECTLIST="/comic/video/findVideoCollectList";//查找视频收藏列表
    public static final String VIDEO_FINDVIDEOLIST="/comic/video/findVideoList";//查询视频列表
    public static final String VIDEO_CLICKVIDEO="/comic/video/clickVideo";//点击视频
    public static final String VIDEO_CLICKVIDEOCHAPTER="/comic/video/clickVideoChapter";//点击章节
    /**
     * This constant and the two after it have no VIDEO_ prefix but still sit under /comic/video/.
     */
    public static final String USERBYVIDEOCHAPTER="/comic/video/userByVideoChapter";//用户观看章节列表
    public static final String USERVIDEOREADINGRECORDSTART="/comic/video/userVideoReadingRecordStart";//用户观看记录开始
    public static final String USERVIDEOREADINGRECORDEND="/comic/video/userVideoReadingRecordEnd";//用户观看记录停止
    public static final String VIDEO_CLICKVIDEOCOLLECT="/comic/video/clickVideoCollect";//点击视频收藏
    public static final String VIDEO_CLICKDELETEFAVORITES="/comic/video/videoDeleteFavorites";//点击视频删除收藏
    public static final String VIDEO_SEARCHFOR="/comic/video/videoSearchFor";//视频搜索

//用户
    public static final String GANDERSTATISTICS="/comic/user/genderStatistics";//性别统计
    public static final String USER_UPDATEUSERINFO="/comic/user/updateUserInfo";//修改用户信息
    public static final String USER_OBTAINVERIFICATIONCODE="/comic/user/obtainVerificationCode";//获取验证码
    public static final String USER_BINDPHONE="/comic/user/bindPhone";//绑定手机号码
    /**
     * These two image paths sit under /comic/youliao/, not /comic/user/, even though they are
     * listed in the user group.
     */
    public static final String YOULIAOCOIMGHOME="/comic/youliao/coimgHome";//图片分组
    public static final String YOULIAOCOIMGIMAGES="/comic/youliao/coimgImages";//图片


    //图片
    public static final String PIC_URL="https://img1.baidu.com/it/u=3652822012,3536769200&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=707";//测试图片
//支付分享任务
    public static final String BOOLLIMITESTIMECOUPONS="/comic/vip/boolLimitedTimeCoupons";//查询限时优惠券
    public static final String RECEIVEDAILYTASKS="/comic/task/receiveDailyTasks";//领取每日任务
    public static final String RECEIVELIMITEDTIMETASKS="/comic/task/receiveLimitedTimeTasks";//领取限时任务
    public static final String FINDLIMITEDTIMECOUPONS="/comic/vip/findLimitedTimeCoupons";//查询优惠券
    public static final String ONLINEDURATIONCOLLECTION="/comic/task/onlineDurationCollection";//在线时长收集
    public static final String VIP_QUERYPAYMENTRESULT="/comic/vip/queryPaymentResult";//查询付款结果
    public static final String VIP_INITIATIONOFPAYMENTS="/comic/vip/initiationOfPayments";//发起支付
    public static final String VIP_STARTPAYMENTFAILED="/comic/vip/startPaymentFailed";//发起支付失败
    public static final String VIP_GETMENBERPRICELIST="/comic/vip/getMemberPriceList";//获取充值列表
    public static final String VIP_GETPAYMENTMETHOD="/comic/vip/getPaymentMethod";//获取支付方式
//我的
    public static final String USER_OBTAINUSERREWARDDETAILS="/comic/user/obtainUserRewardDetails";//获取用户奖励详情
    public static final String USER_UNDERTHENAMEOFTHEORDER="/comic/user/underTheNameOfTheOrder";//下单名称
    public static final String USER_LOGOUT="/comic/user/logOut";//登出
    public static final String USER_FINDUSERINFO="/comic/user/findUserInfo";//查找用户信息
    public static final String GETUSERGOLDCOIN="/comic/user/getUserGoldCoin";//查询用户金币接口
    public static final String USER_UNBINDPHONENUMBER="/comic/user/unbindPhoneNumber";//解绑手机号
    public static final String TASK_SIGNIN="/comic/task/signIn";//签到
    public static final String TASK_DAILYTASKLIST="/comic/task/dailyTasksList";//每日任务列表
    public static final String USERCHECKPHONENUMBERBOUNDOTHERACCOUNT="/comic/user/checkPhoneNumberBoundByOtherAccount";//检查手机号是否被其他账号绑定

//其他
    public static final String GAMEGAMEHOME="/comic/game/gameHome";//游戏首页
    public static final String GAMESTARTRECORDING="/comic/game/gameStartRecording";//游戏开始记录
    public static final String GAMEENDRECORD="/comic/game/gameEndRecord";//游戏结束记录
    public static final String IVEBEENPLAYINGRECENTLY="/comic/game/iveBeenPlayingRecently";//我最近玩
//小说
    public static final String  BOOK_CLICKBOOK="/comic/book/clickBook";//点击小说
    public static final String  BOOK_CLICKBOOKCHAPTER="/comic/book/clickBookChapter";//点击小说章节
    public static final String  BOOK_FINDBOOKCHAPTERLIST="/comic/book/findBookChapterList";//查找小说章节列表
    public static final String  USERBOOKREADINGRECORDSTART="/comic/book/userBookReadingRecordStart";//用户小说阅读记录开始
    public static final String  USERBOOKREADINGRECORDEND="/comic/book/userBookReadingRecordEnd";//用户小说阅读记录结束
    public static final String  BOOK_BOOKSEARCH="/comic/book/bookSearch";//小说搜索
    public static final String  USERBYBOOKCHAPTER="/comic/book/userByBookChapter";//用户观看小说章节列表
    /**
     * SSSS has a single segment after /comic/, while every other path has two.
     */
    public static final String  SSSS="/comic/ssss";//图片测试接口
//配置
    public static final  String CHANNEL="1016";//渠道号
}
