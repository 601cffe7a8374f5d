package com.taltevio.app.util;

import android.os.Environment;
import android.support.v4.app.FragmentTabHost;

import com.taltevio.app.bean.Merchant;
import com.taltevio.app.bean.SalesManPermissionBean;
import com.taltevio.app.bean.SaveSaleBean;
import com.taltevio.app.bean.SaveStoreBean;
import com.taltevio.app.bean.ShopNumBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class Constans {


    public static final String SORT_REFRESH = "SORT_REFRESH";//刷新分组界面

    /**
     * These static lists are created once at class load and shared by the whole process. ArrayList
     * is not synchronized, so touching them from more than one thread needs outside coordination.
     * They are held only in memory and start empty again after a process restart.
     */
    public static List<String> current = new ArrayList<>();
    public static List<String> publish_pics = new ArrayList<>();

    public static String headUrl = "";

    /**
     * 备份根目录
     */
    public final static String APPDIR = Environment.getExternalStorageDirectory() + "/hbd/";

    /**
     * 备份图片文件父目录
     */
    public final static String DIR_IMAGE = Constans.APPDIR + "images/";

    /**
     * Like every directory path here, this is only a string, computed at class load from the
     * external storage root plus "hbd/". A root of "/sdcard" yields "/sdcard/hbd/images/cache/",
     * which is nested inside DIR_IMAGE. Nothing in this class creates the directories. The
     * trailing slash lets a file name be appended directly.
     */
    public final static String DIR_IMAGE_CACHE = Constans.APPDIR + "images/cache/";
    /**
     * 保存的图片父目录
     */
    public final static String DIR_IMAGE_SAVE = Constans.APPDIR + "images/save/";

    /**
     * 语音文件父目录
     */
    public final static String DIR_VOICE = Constans.APPDIR + "voice/";

    /**
     * 要发送的文件
     */
    public final static String OUTPUT_IMAGE = Constans.APPDIR + "send/";

    /**
     * 缓存文件父目录
     */
    public static final String DIR_FILES = Constans.APPDIR + "cachefiles/";

    /**
     * 判断SDCard是否存在
     *
     * @return true 存在 false 不存在
     */
    public static boolean sdCardExist() {
        // Only MEDIA_MOUNTED counts as present. A read-only mount (MEDIA_MOUNTED_READ_ONLY)
        // returns false, as does every other state.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * A static reference keeps this view, and the Activity it belongs to, reachable until the
     * field is reassigned or set to null.
     */
    public static FragmentTabHost mTabHost; // 定义FragmentTabHost对象

    // 数据库版本
    public static final int dbVesion = 1;

    /**
     * Both default to 0.0, which is also a valid coordinate. To know whether a location was
     * obtained, test locflag rather than these values.
     */
    public static double lat; // 纬度
    public static double lon; // 经度
    public static String city;
    public static String locCity;// 当前城市

    public static String EmsCom;
    public static String EmsNo;
    public static String dateStr;
    /**
     * This field is not final, so it is not a compile-time constant; every URL derived from it is
     * built at class load rather than inlined. Keep the trailing slash, because ShuJu appends
     * "api/hbd/" with no separator of its own.
     */
    public static String dizhi = "https://shop.example/";//正式环境
    public static String version = "1.0";

    /**
     * Setting this flag does not alter dizhi or any URL in this class, since those are fixed when
     * the class loads.
     */
    public static boolean testStatue = false;//true 时外网测试地址  false 时 正式地址

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //分享朋友圈需要微信APPID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String saleagree = "http://shop.example/treaty/cloudProtocol.html";//销售云注册规则
    public static final String agreement = "http://shop.example/treaty/mallProtocol.html";//商城协议

    public static final String supersaleurl = "http://shop.example/treaty/superProtoco.html";//超级销售协议规则
    /**
     * Ends in "topicId=", so the id is appended directly. An id of 42 gives
     * "...personaltopic/detail?topicId=42".
     */
    public static final String fenxianggerenhuati = "http://shop.example/aone_asset/asset/h5/service/center/personaltopic/detail?topicId=";//分享个人话题链接地址

    public static final String ShuJu = dizhi + "api/hbd/";
    //+++++++++++++++++++++++++++++++++++++++++endd
    //请求code
    public static final int RESULTCODE_publish = 114;
    /**
     * Codes 100 to 119, including the result code above, are all distinct, so an onActivityResult
     * handler can tell each picker apart by the number alone. A new code must not reuse any of
     * them. The gallery (XC) code is sometimes one above and sometimes one below its camera (XJ)
     * partner, and REGIST has the gallery code first, so never derive one code from the other.
     */
    public static final int REQUESTCODE_publish = 115;
    public static final int RZF_PIC_XC = 110;
    public static final int RZF_PIC_XJ = 111;
    public static final int RZZ_PIC_XC = 108;
    public static final int RZZ_PIC_XJ = 109;
    public static final int RZ_PIC_ZGZ_XC = 113;
    public static final int RZ_PIC_ZGZ_XJ = 112;
    public final static int XC_PIC_XC = 107;//相册
    public final static int XC_PIC_XJ = 106;//相机
    public static final int xueyuan_PIC_XC = 119;//相册
    public static final int xueyuan_PIC_XJ = 118;//相机
    public static final int xueyuanxiangqing_PIC_XC = 117;//相册
    public static final int xueyuanxiangqing_PIC_XJ = 116;//相机
    /**
     * Mutable and shared across the whole process; each assignment replaces the previous value for
     * every reader.
     */
    public static int pic_tag;
    public static final int TAKE_PIC_XC = 105;//相册
    public static final int TAKE_PIC_XJ = 104;//相机
    public static final int REGIST_XC = 100;//相册
    public static final int REGIST_XJ = 101;//相机
    public static final int TAKE_PIC = 103;
    public static final int TAKE_PICTURE = 102;

    public static long msw_Time;
    public static long phone_Time;
    public static long uk_Time;


    //++++++++++++++++++++++++++++++++++++++++++++
    //图片根目录
    public static final String IMGROOTHOST = "http://shop.example:8118/upload/";

    //图片根目录
    public static final String IMGROOTHOST_UP = "http://img.shop.example/";
    //图片根目录
    public static final String TuPiandizhi = "http://shop.example:8118/upload/";
    /**
     * Same address as defaultImg below. They are separate literals, so editing one does not change
     * the other.
     */
    public static final String morentupian = "http://203.0.113.10:8118/upload/appDefaultIcon/defaultIcon.png";//默认图片

    public static final String defaultImg = "http://203.0.113.10:8118/upload/appDefaultIcon/defaultIcon.png";//默认图片

    public static final String detail = "https://shop.example/hbd/asset/h5/service/article/detail";

    //+-----------------------接口url----------------------------
    //图片上传接口地址
    public static final String thumbnailImageup = "https://shop.example/app/upload/uploadImage.json";//图片上传

    /**
     * Same text as dizhi, but it is a separate literal, so changing dizhi does not move this
     * address.
     */
    public static final String weburl = "https://shop.example/";//分享的地址、
    //    销售云商
    public static final String getWareTaste = ShuJu + "web/asset/seller/ware/getWareTaste";
    public static final String getWareDetail = ShuJu + "goods/detail/goodsDetail.json";
    /**
     * Unlike most entries, this and the next one hold only a path, with no scheme, host or ShuJu
     * prefix.
     */
    public static final String getRelationRecommendNoLogin = "goods/detail/getRelationRecommendNoLogin.json";
    public static final String goodsDetailNoLogin = "goods/detail/goodsDetailNoLogin.json";

    public static final String getAllComment = ShuJu + "web/asset/sellerWareComment/getAllComment";
    public static final String addComment = ShuJu + "web/asset/sellerWareComment/addComment";
    public static final String addOrDelete = ShuJu + "collect/addOrDel.json";//添加或删除收藏
    public static final String addShopCar = ShuJu + "shoppingCart/appendShoppingCart.json";//添加商品到购物车
    public static final String getShopCarCount = ShuJu + "shoppingCart/countShoppingCart.json";//获取购物车条数的数量
    public static final String editShopCar = ShuJu + "shoppingCart/addShoppingCart.json";//编辑购物车
    public static final String deleteShopCar = ShuJu + "shoppingCart/delShoppingCart.json";//删除购物车
    public static final String removeShopCar = ShuJu + "shoppingCart/delShoppingCart.json";//移除失效购物车
    public static final String addUserCouponStr = ShuJu + "shoppingCart/delShoppingCart.json";//领取优惠券

    //支付
    public static final String APPPAY = ShuJu + "third/alipay/pay/appPay";//支付宝支付
    public static final String CREATEPACKAGE = ShuJu + "pay/weiXinPay/pay.json";//微信支付

    //    登录
    public static final String getVerCode = ShuJu + "smsWeb/getVerCode.json";//根据手机号发送获取验证码请求
    public static final String register = ShuJu + "web/asset/personal/register";//注册
    public static final String seller = ShuJu + "web/asset/personal/register/seller";//合伙人注册
    public static final String Login = ShuJu + "user/new/login.json";//登录
    public static final String forgetPwd = ShuJu + "user/forgetPwd.json";//忘记密码
    public static final String getUserInfo = ShuJu + "user/getUserInfo.json";//获取用户信息
    public static final String updateUserInfo = ShuJu + "user/updateUserInfo.json";//修改资料
    public static final String updatePassword = ShuJu + "web/asset/personal/updatePassword";//修改密码
    public static final String getWareType = ShuJu + "web/asset/ware/getWareType";//获取商品分类
    public static final String getBanner = ShuJu + "index/banner.json";//首页banner图
    public static final String homeList = ShuJu + "activity/getArticle.json";//首页文章列表
    public static final String newWare = ShuJu + "web/asset/seller/ware/newWare";//返回批发商品的条数
    public static final String getWareTypeDetail = ShuJu + "web/asset/ware/getWareTypeDetail";//获取具体的二级分类
    public static final String searceWare = ShuJu + "toSearch/searchGoods.json";//搜索返回商品列表
    public static final String searchGoodsNoLogin = ShuJu + "toSearch/searchGoodsNoLogin.json";//搜索返回商品列表
    public static final String levelList = ShuJu + "web/asset/level/levelList";// 成长值等级规则列表
    public static final String pinglunhuifu = ShuJu + "web/asset/personal/topic/addComment";/*话题评论*/
    public static final String getUserCoupons = ShuJu + "coupon/getCouponList.json";//查询用户优惠券列表
    public static final String exchangeUserCoupon = ShuJu + "couponWeb/center/exchangeUserCoupon";//兑换优惠券
    public static final String newFav = ShuJu + "web/asset/seller/ware/newFav";//新版APP获取首页的优品展示
    public static final String feedback = ShuJu + "feedbackWeb/feedback.json";//意见反馈
    public static final String getVersion = ShuJu + "version/getVersionInfo.json";//获取版本信息
    public static final String checkOrder = ShuJu + "orderWeb/center/checkOrder";//立即购买
    public static final String checkSnapUpOrder = ShuJu + "web/asset/order/checkSnapUpOrder";//抢购立即购买
    public static final String addOrder = ShuJu + "submitOrderWeb/submitHbdOrder.json";//添加普通订单
    public static final String addSnapUpOrder = ShuJu + "web/asset/order/addSnapUpOrder";//提交抢购订单
    public static final String dingdanxiangqing = ShuJu + "order/queryOrderDetail.json";// 订单详情
    public static final String ORDERSUCCESS = ShuJu + "orderWeb/orderSuccess.json";//订单提交成功
    public static final String gerenhuatishuju = ShuJu + "web/asset/personal/topic/getPerTopicbyType";/*获取话题数据*/
    public static final String huatibiaoti = ShuJu + "web/asset/personal/topic/topicRecommend";/*获取话题标题*/
    public static final String gerenhuatimeiwen = ShuJu + "web/asset/article/list";/*获取美文*/
    public static final String shanchuhuati = ShuJu + "web/asset/personal/topic/deleteTopic";/*删除话题*/
    public static final String guanzhu = ShuJu + "web/asset/personal/topic/addAttentionPerson";//关注
    public static final String huatidianzan = ShuJu + "web/asset/personal/topic/getTopicPraise";//点赞
    public static final String huatiquxiaodianzan = ShuJu + "web/asset/personal/topic/getTopicUnPraise";//取消点赞
    public static final String huatifabu = ShuJu + "web/asset/personal/topic/release";//话题发布release

    public static final String jutihuatiyonghu = ShuJu + "web/asset/personal/topic/topic";/*发布话题用户*/
    public static final String pinlundianzan = ShuJu + "web/asset/personal/topic/addCommentPraise";//点赞
    public static final String pinglunshangchu = ShuJu + "web/asset/personal/topic/deleteComment";//删除评论
    public static final String jutihuati = ShuJu + "web/asset/personal/topic/getPerTopicDetail";/*具体话题*/
    public static final String gerenzhuye = ShuJu + "web/asset/personal/uzone";//个人主界面
    public static final String getAddress = ShuJu + "addresss/getAddress.json";//查询收货地址列表
    public static final String add = ShuJu + "web/asset/address/add";//添加收货地址
    public static final String update = ShuJu + "web/asset/address/update";//更新收货地址
    public static final String load = ShuJu + "web/asset/address/load";//递归查询用户所在的省，市，区
    public static final String getAddrById = ShuJu + "web/asset/address/getAddrById";//查询单挑收货地址
    public static final String delete = ShuJu + "web/asset/address/delete";//删除收货地址
    public static final String getCollectList = ShuJu + "collect/list.json";//查询收藏列表
    public static final String newRec = ShuJu + "web/asset/seller/ware/newRec";//新版APP获取首页的推荐展示
    public static final String getWallet = ShuJu + "wallet/myWallet.json";//查询我的钱包
    public static final String setPayPaw = ShuJu + "web/asset/center/wallet/setPayPaw";//设置支付密码
    public static final String list = ShuJu + "web/asset/personal/Bank/list";//查询银行卡列表
    public static final String queryOrder = ShuJu + "order/queryOrderGrid.json";//查询订单列表
    public static final String deleteOrder = ShuJu + "order/cancelOrder.json";//删除订单
    public static final String getWalletDetail = ShuJu + "trade/tradeRecord.json";//查看交易记录
    public static final String remove = ShuJu + "web/asset/personal/Bank/remove";//移除银行卡
    public static final String queryCheckPayPaw = ShuJu + "web/asset/center/wallet/queryCheckPayPaw";//检查用户编号是否设置过支付密码
    public static final String witDep = ShuJu + "web/asset/center/wallet/witDep";//立即提现
    public static final String bankadd = ShuJu + "third/bankCard/verifyBankCard4";/*绑定银行卡添加*/
    public static final String updateState = ShuJu + "web/asset/order/updateState";//待（取）提货确认
    /**
     * Same URL as gerenhuatimeiwen. Keep the two in step if the article list path ever moves.
     */
    public static final String listlife = ShuJu + "web/asset/article/list";/*美文列表*/
    public static final String assetPay = ShuJu + "order/assetPay.json";//确认支付并返回确认信息
    public static final String assetPay_huodao = ShuJu + "order/assetPayCash.json";//货到付款
    public static final String disanfangdenglu = ShuJu + "web/asset/personal/loginByThird";/*第三方登陆*/
    public static final String BinDingphone = ShuJu + "web/asset/personal/doBindding";/*手机号码绑定*/
    public static final String queryRateCommissions = ShuJu + "web/asset/rateCommission/queryRateCommissions";/*获取合伙人合伙人佣金提现记录*/

    public static final String getListZbDp = ShuJu + "crm/site/getStoreAllListForStorePic.json";//根据区县ID获取周边门
    public static final String sellerAudit = ShuJu + "web/asset/personal/sellerAudit";//注册时直接选则门店,根据条件搜索出周边的门店,跨区
    public static final String updateByYuserId = ShuJu + "crm/site/updateShopByYuserId.json";//注册时直接选择门店，把门店和业务经理绑定在一起；
    /**
     * Starts at -1 until some code assigns a state. Any assignment applies process-wide.
     */
    public static int aptitudeState = -1;//认零状态
    public static boolean iswith = false;//提现密码标识
    public static boolean isGo = false;//是否旺铺客栈的订单

    public static final String getMessagesList = ShuJu + "userMessage/myMessage.json";//获取系统消息
    public static final String getTeamList = ShuJu + "web/asset/seller/team/getTeamList";//获取团队成员列表
    public static final String queryTeamOrder = ShuJu + "crm/site/siteOrderList.json";//获取订单列表
    public static final String queryTeamOrderCount = ShuJu + "order/orderSiteCountNew.json";//获取订单头条数
    public static final String getStoreTypeList = ShuJu + "crm/site/siteType.json";//门店类型
    public static final String addSellerUserDp = ShuJu + "web/asset/seller/userdp/addSellerUserDp";//增加用户对应门店
    public static final String addDealer = ShuJu + "web/asset/seller/userdp/addDealer";//添加经销商
    public static final String queryPerimeterDealers = ShuJu + "web/asset/seller/userdp/queryPerimeterDealers";//获取已跟踪和待对跟踪
    public static final String getAllqueryPerimeterDealers = ShuJu + "web/asset/seller/userdp/queryAllPerimeterDealers";//获取所有门店
    public static final String queryRateCommissionsByMonth = ShuJu + "web/asset/rateCommission/queryRateCommissionsByMonth";//获取合伙人单月佣金信息
    public static final String getsellerUserDp = ShuJu + "crm/site/getStoreListForStorePic.json";//获取门店
    public static final String batchSetSalesman = ShuJu + "web/asset/seller/userdp/batchSetSalesman";//批量设置门店业务经理
    public static final String getAdderssInfoAndEmsInfo = ShuJu + "web/asset/order/getAdderssInfoAndEmsInfo";//获取收货地址信息

    public static final String sellerDeliver = ShuJu + "web/asset/order/sellerDeliver";//更新物流信息
    public static final String trackExpress = ShuJu + "third/express/trackExpress";//物流跟踪
    public static final String queryAllExpressInfo = ShuJu + "third/express/queryAllExpressInfo";//查询物流信息
    public static final String getMessageItems = ShuJu + "userMessage/notReadCount.json";//获取未读消息
    public static final String markRead = ShuJu + "userMessage/read.json";//更新消息为已读状态
    public static final String getSnapUpSellerWare = ShuJu + "web/asset/seller/ware/getSnapUpSellerWare";//今天的广告展示页--抢购
    public static final String getGroupWare = ShuJu + "web/asset/seller/ware/getGroupWare";//今天的广告展示页--拼团
    public static final String checkGroupOrder = ShuJu + "web/asset/order/checkGroupOrder";//拼团立即购买
    public static final String addGroupOrder = ShuJu + "web/asset/order/addGroupOrder";//提交拼团订单
    public static final String getUserAptitudeInfo = ShuJu + "web/asset/aptitude/getUserAptitudeInfo";//获取申请资质信息
    public static final String uploadUserAptitude = ShuJu + "web/asset/aptitude/uploadUserAptitude";//资质申请
    /**
     * Shared, process-wide list that starts empty. Code that replaces its contents affects every
     * screen reading it.
     */
    public static List<Merchant> merchantList = new ArrayList<>();

    public static boolean BackHome = false;//返回首页刷新
    public static boolean SortHome = false;//广播返回首页刷新

    public static boolean locflag = false;//定位成功标识

    public static boolean isExit = false;
    public static boolean isopen = false;//推送广播是否打开过了

    /**
     * Broadcast action strings. Sender and receiver must use the same constant, and a changed
     * value stops delivery to receivers still registered with the old one. The differing prefixes
     * do not matter, because only exact equality of the action string counts.
     */
    public static final String GOORDER = "com.taltevio.app.order"; //前往订单广播

    public static final String GOSHOP_REFRESH = "com.aone.goshop_refresh"; //前往专卖界面刷新广播
    public static final String DATEREFRESH = "com.sinxun.aone.goshop.refresh"; //日期刷新广播
    public static final String Label_REFRESH = "com.taltevio.refresh"; //标签刷新广播
    public static final String HOME_REFRESH = "com.taltevio.home_refresh"; //首页刷新
    public static final String HOME_REFRESH_NUM = "com.taltevio.home_refresh_num"; //首页推送

    public static final String meiwenpinglun = ShuJu + "web/asset/article/getComment";/*美文评论*/
    public static final String meiwenpinglunfabu = ShuJu + "web/asset/article/addComment";/*美文评论发布*/
    public static final String meiwenpinglundianzan = ShuJu + "web/asset/article/updatePraise";/*美文评论点赞*/
    public static final String meiwenpinglunshanchu = ShuJu + "web/asset/article/deleteComment";/*美文评论删除*/
    public static final String meiwen = ShuJu + "web/asset/article/detail";/*美文详情*/

    public static final String getSellerWareStockInfo = ShuJu + "web/asset/seller/ware/getSellerWareStockInfo";//获取库存
    public static final String shiftMoney = ShuJu + "web/asset/center/wallet/shiftMoney";//资金转化
    public static final String queryTransUser = ShuJu + "web/asset/center/wallet/queryTransUser";//查询转账收款人
    public static final String transMoney = ShuJu + "web/asset/center/wallet/transMoney";//账户转账

    public static final String getSellerLevelInfo = ShuJu + "certificateWeb/center/getCertificateOfAuthorization"; //获取等级

    public static final String orderCount = ShuJu + "order/orderCountNew.json"; //获取掌上云商订单数量

    public static final String shareSellerWare = ShuJu + "web/asset/seller/ware/shareSellerWare"; //分享商品
    public static final String shareSellerWareCallback = ShuJu + "web/asset/seller/ware/shareSellerWareCallback"; //分享商品回调

    public static final String orderRefundApply = ShuJu + "web/asset/order/orderRefundApply"; //仅仅退款
    public static final String orderReturnApply = ShuJu + "web/asset/order/orderReturnApply"; //退货
    public static final String orderExchangeApply = ShuJu + "web/asset/order/orderExchangeApply"; //申请换货
    public static final String submitExchangeEms = ShuJu + "web/asset/order/submitExchangeEms"; //提交换货单号
    public static final String toInviteFriends = ShuJu + "web/asset/personal/toInviteFriends"; //邀请码获取
    public static final String getRefundProccessInfo = ShuJu + "web/asset/order/getRefundProccessInfo"; //退款进度详情
    public static final String submitReturnEms = ShuJu + "web/asset/order/submitReturnEms"; //填写退货单号
    public static final String snapUpShow = ShuJu + "web/asset/seller/ware/snapUpShow"; //判断是否显示活动广告
    /**
     * Mutable default of 6. Changing it changes the count seen by every later reader, not just the
     * current screen.
     */
    public static int select_pic_size = 6;//数量

    public static final String registerStore = ShuJu + "user/registerStore.json"; //合伙人注册
    public static final String addStore = ShuJu + "crm/site/userAddShop.json"; //门店申请
    public static final String salesRegister = ShuJu + "user/salesRegister.json"; //销售取进行注册
    public static final String getFirstWareTypeList = ShuJu + "salesClass/salesClass.json"; //获取一级分类
    /**
     * Same URL as getFirstWareTypeList, and as getIndexMenu further down. Any difference between
     * these calls lies only in what the caller sends.
     */
    public static final String getWareTypeById = ShuJu + "salesClass/salesClass.json"; //获取二级分类

    public static final String queryStoreDetails = ShuJu + "crm/site/getShopDetail.json"; //查询门店详情
    public static final String editStoreDetails = ShuJu + "crm/site/editShop.json"; //掌上云商门店详情修改 =门店申请

    public static final String queryStoreList = ShuJu + "crm/site/siteList.json"; //查询门店列表
    public static final String getSalesManDeatail = ShuJu + "salesman/getSalesmanInfo.json"; //获取销售取详情
    public static final String updateSalesMan = ShuJu + "salesman/updateSalesMan.json"; //修改销售人员
    public static final String setDefaultStore = ShuJu + "web/asset/seller/userdp/setDefaultStore"; //设置默认门店

    public static final String getTasteByWareId = ShuJu + "classification/goodsList.json"; //获取品牌商品
    public static final String goodsListNoLogin = ShuJu + "classification/goodsListNoLogin.json"; //获取品牌商品
    public static final String getHomePageList = ShuJu + "activity/indexPanelWithActivities.json"; //首页数据
    public static final String indexPanelWithActivitiesNotLogin = ShuJu + "activity/indexPanelWithActivitiesNotLogin.json"; //首页数据
    public static final String getBrandDetailById = ShuJu + "goods/detail/getBrandDetail.json"; //获取品牌详情
    public static final String getBrandDetailNoLogin = ShuJu + "goods/detail/getBrandDetailNoLogin.json"; //获取品牌详情

    /**
     * Same URL as queryStoreList. The two constants are independent, so changing one leaves the
     * other pointing at the old path.
     */
    public static final String querYuserStoreList = ShuJu + "crm/site/siteList.json"; //查询地区门店信息详情

    public static final String getOftenWareTaste = ShuJu + "web/asset/order/getOftenWareTaste"; //查询历史门店订单列表
    public static final String getAdvertisementList = ShuJu + "web/asset/personal/topic/getAdvertisementList"; //掌上云商轮播图

    public static final String addWareComment = ShuJu + "orderWeb/center/addWareComment"; //商品评论
    public static final String addOrderComment = ShuJu + "goodsComment/addOrderComment.json"; //商品评论新接口
    public static final String getShopSalesManInfo = ShuJu + "orderWeb/center/getShopSalesManInfo"; //查询门店业务员
    public static final String updateEvaluatedState = ShuJu + "web/asset/order/updateEvaluatedState"; //订单评论成功后改变状态

    public static final String getUserList = ShuJu + "user/getUserList.json"; //查询用户

    public static final String createShopkeeper = ShuJu + "crm/site/createShopkeeper.json"; //创建店主
    public static final String userAddShop = ShuJu + "crm/site/SalesManAddShop.json"; //掌上云商申请添加门店

    public static final String backConversionWare = ShuJu + "index/scan.json"; //扫码反盯商品信息
    public static final String tagList = ShuJu + "crm/site/getTagList.json"; //查询标签库
    public static final String tagRelationLis = ShuJu + "crm/site/getTagRelationList.json"; //筛选店铺
    public static final String getCouponsList = ShuJu + "couponWeb/center/getCouponList"; //优惠券中心
    public static final String onekeyReceiveCoupon = ShuJu + "coupon/receiveCoupon.json"; //一键领取优惠券接口
    public static final String getList = ShuJu + "web/asset/activity/getList"; //获取定向优惠券列表
    public static final String getWareGrandByWareId = ShuJu + "salesClass/getWareBrand.json"; //获取品牌
    public static final String NotOpeningReceive = ShuJu + "index/couponPopup.json"; //未开放领取优惠券
    /**
     * Note the sense: the default of true means coupons are not received, so a check for receiving
     * must test for false.
     */
    public static boolean Isreceive = true;//true 为不领取优惠券
    public static final String getActivityDetails = ShuJu + "activity/getPanalActivity.json"; //获取活动详情
    public static final String getByPhone = ShuJu + "user/getByPhone.json"; //根据手机号查询用户
    public static final String getFavourableBrandWare = ShuJu + "activity/getActAndActDetail.json"; //获取优惠品牌
    public static final String querSellerUserDpList = ShuJu + "crm/site/querySalesmanUnBindShopList.json"; //掌上云商绑定门店筛选
    public static final String shopBindingUser = ShuJu + "crm/site/shopBindingUser.json"; //销售取绑定门店
    public static final String salesaudit = ShuJu + "crm/site/auditShop.json";//销售取绑定门店审核
    public static final String editDetails = ShuJu + "web/asset/seller/userdp/editDetails";//门店审批申请
    public static final String getMeetinList = ShuJu + "activity/promotionPanels.json";//推介会列表
    public static final String receiveWareCoupon = ShuJu + "couponWeb/center/receiveCoupon";//商品领取优惠券
    public static final String getActivityShopCarList = ShuJu + "shoppingCart/shoppingCartInfo.json";//活动购物车列表

    public static final String operationShopCar = ShuJu + "shopCartWeb/center/operationShopCart";//活动购物车添加删除接口
    public static final String getSubActiviInfo = ShuJu + "activityWeb/getSubActiviInfo";//子活动列表接口
    /**
     * Built from dizhi rather than ShuJu, so this path does not sit under "api/hbd/".
     */
    public static final String getTokenSessioId = dizhi + "/hbd/generateTokenSession/getTokenSessioId";//生成token

    public static final String oneMoreList = ShuJu + "order/oneMoreList.json";/*一次购买*/

    public static boolean IsStore = false;//是否门店页面跳转来的  订单确认

    public static boolean IsStore1 = true;//是否门店页面跳转来的  首页

    public static boolean IsStore2 = true;//是否门店页面跳转来的  订单头条

    public static boolean isWare = true;//是否从全部商品页面跳转来的  首页

    public static String branId = "";//品牌ID
    public static boolean iScache = false;//时否缓存

    public static final String getCheckoutWare = ShuJu + "activityWeb/getCheckoutWare";//活动专区下单结算接口


    public static final String getPicture = ShuJu + "web/asset/center/InvitingFriends/getPicture";//获取微信分享图片

    public static final String getAllShareUser = ShuJu + "salesman/getSalesmanList.json";//获取分享用户列表
    /**
     * Same URL as getAllShareUser, so both lists come from one endpoint and differ only by the
     * request the caller builds.
     */
    public static final String getAllSalesMan = ShuJu + "salesman/getSalesmanList.json";//获取业务员列表
    public static final String getComplaintLabel = ShuJu + "crm/complaint/queryComplaintLabel.json";//查询投诉标签
    public static final String addComplaint = ShuJu + "crm/complaint/addComplaint.json";//新增投诉
    public static final String complaitOrder = ShuJu + "crm/complaint/queryCustComplaint.json";//投诉订单
    public static final String myProfitAmountMoney = ShuJu + "profit/getMyProfitAmount.json";//获取我的收益积分
    public static final String queryStoreProfitList = ShuJu + "myProfitWeb/center/getShopProfitList";//获取收益积分列表
    public static final String getSalesmanStoreProfitList = ShuJu + "myProfitWeb/center/getShopProfitListOfTheSalesMan";//获取收益积分列表
    public static final String getOrderCommodityRebateList = ShuJu + "myProfitWeb/center/getOrderCommodityRebateList";//订单或商品返利列表详情
    public static final String getAchievementInfo = ShuJu + "crm/site/getAchievementInfo.json";//获取合伙人业绩
    public static final String queryDateStoreAchieList = ShuJu + "crm/site/getAchievementShopList.json";//获取合伙人门店详情
    public static final String getOrderOrRrtunCommodityList = ShuJu + "crm/site/getAchievementOrderList.json";//获取合伙人或商品成交商品列表

    public static final String getBusinessDealShopDateils = ShuJu + "crm/site/getSalesStoreNotCompleteList.json";//获取未成交的门店门店详情
    public static final String getHaveDealShopList = ShuJu + "crm/site/getSalesStoreCompleteList.json";//获取已经成交的门店

    public static final String getShopDateByOrderInfoList = ShuJu + "crm/site/getShopOrderList.json";//根据成交的门店获取商品详情
    public static final String orderStockoutList = ShuJu + "web/asset/orderStockout/orderStockoutList";//获取货品出库信息接口
    public static final String addOrderStockout = ShuJu + "web/asset/orderStockout/addOrderStockout";//货品出库信息保存接口
    public static final String returnOrderStockout = ShuJu + "web/asset/orderStockout/returnOrderStockout";//撤回货品出库接口（目前只针对经销商进行撤回）
    public static final String getOrderStockoutDatils = ShuJu + "web/asset/orderStockout/getOrderStockoutDatils";//根据出库信息id获取详情接口
    public static final String getBalanceDeduction = ShuJu + "setting/getBalanceDeduction";//余额抵扣接口

    public static final String defaultDp = ShuJu + "index/defaultSalesDepot.json"; //获取默认大盘
    public static final String getAllSalesDepot = ShuJu + "salesDepot/getSalesDepot.json"; //获取业务经理所有下的大盘
    public static final String listOften = ShuJu + "goods/oftenGoods.json"; //常用商品
    public static final String getIndexMenu = ShuJu + "salesClass/salesClass.json"; //首页菜单
    public static final String logout = ShuJu + "user/appLogout.json"; //退出登录
    public static final String getRelationRecommend = ShuJu + "goods/detail/getRelationRecommend.json"; //关联推荐商品(登录)
    public static final String userCanUseCouponList = ShuJu + "coupon/userCanUseCouponList.json"; //商品可用优惠券列表
    public static final String isCollect = ShuJu + "collect/isCollect.json"; //收藏接口判断

    public static final String vercodeCheck = ShuJu + "submitOrderWeb/vercodeCheck"; //秒杀活动中获取验证码
    public static final String getMeetinDetail = ShuJu + "activityWeb/getMeetinDetail"; //外部活动的详川接口
    public static final String changeSite = ShuJu + "crm/site/changeSite.json"; //改变默认门店接口


    public static final String orderReturnDetail = ShuJu + "return/orderReturnDetail.json"; //提货完成查看退货详情接口
    public static final String ruleUrl = ShuJu + "JumpWeb/rule"; //退货规则

    public static final String returnChoses = ShuJu + "common/dict/returnChoses.json"; //new退货接口1
    public static final String applyReturn = ShuJu + "return/applyReturn.json"; //退货申请接口
    public static final String closeReturn = ShuJu + "return/closeReturn.json"; //取消申请接口


    /**
     * Held as a string, not a number or boolean, and isResh below works the same way. Compare with
     * equals("0"), not with ==.
     */
    public static String enterStr = "0";
    public static boolean isprice = false;

    /**
     * Created at class load, so it is not null unless reassigned. The same instance is shared by
     * every screen, so data written during one registration stays in it until it is cleared or
     * replaced. The same holds for saveStoreBean.
     */
    public static SaveSaleBean saveSaleBean = new SaveSaleBean();//销售云注册临时保存数据

    public static SaveStoreBean saveStoreBean = new SaveStoreBean();//销售云注册临时保存数据

    public static String testUrl = "";
    public static boolean isSort = false;
    public static String isResh = "0";
    public static boolean isev = false;//不是从订单页面进去的订单详情

    /**
     * Unlike the neighbouring URLs this field is not final, so it can be reassigned at run time.
     * Its initial value is still built from ShuJu at class load.
     */
    public static String returnOrderInfo = ShuJu + "return/returnOrderInfo.json"; //退货信息

    public static List<SalesManPermissionBean> salesManPermissionList = new ArrayList<>();

    public static List<ShopNumBean> shopNums = new ArrayList<>();

    /**
     * Cookies kept here live only in memory for the life of the process, and the list is shared by
     * every caller that reads or adds to it.
     */
    public static List<Cookie> cookies = new ArrayList<>();

    public static final String checkValidCode = ShuJu + "user/checkValidCode.json"; //验证码验证

    public static final String getUrgencyContact = ShuJu + "crm/site/getUrgencyContact.json"; //获取紧急联系人

    public static final String querySitePayWayList = ShuJu + "crm/site/querySitePayWayList.json"; //支付列表

    public static final String newOrder = ShuJu + "order/queryOrderInfo.json"; //最新的订单详情接口
    public static final String querOrderList = ShuJu + "order/queryOrderList.json"; //首页


    public static final String siteOrderList = ShuJu + "order/siteOrderList.json"; //首页订单板块
    public static final String finishOrder = ShuJu + "orderWeb/finishOrder.json"; //提货完成

}
