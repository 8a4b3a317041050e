/*
 * Shows one post in a WebView and runs the post's actions: share, collect, like, image viewing,
 * user profile, check-in, vote, reply and login. Most types load a local HTML template and then
 * push the post's JSON into it through JavaScript. Type 4 loads an external page and gets no
 * JavaScript bridge. Calls from page script become Handler messages, so the work runs on the UI
 * thread. AsyncTasks reach the server through ApiAccessor. GetPostsDetailTask fills the like
 * state, author id and share fields that the buttons and the share dialog read later.
 */
package com.melrevio.zaiMieApp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.CommonUtil;
import com.melrevio.zaiMieApp.common.DensityUtil;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.EnshrinePostsRequestData;
import com.melrevio.zaiMieApp.data.EnshrinePostsResponseData;
import com.melrevio.zaiMieApp.data.GetPostsDetailRequestData;
import com.melrevio.zaiMieApp.data.GetPostsDetailResponseData;
import com.melrevio.zaiMieApp.data.HereRequestData;
import com.melrevio.zaiMieApp.data.HereResponseData;
import com.melrevio.zaiMieApp.data.SayGoodRequestData;
import com.melrevio.zaiMieApp.data.SayGoodResponseData;
import com.melrevio.zaiMieApp.data.SelectPostsVoteRequestData;
import com.melrevio.zaiMieApp.data.SelectPostsVoteResponseData;
import com.melrevio.zaiMieApp.data.UserShareRequestData;
import com.melrevio.zaiMieApp.data.UserShareResponseData;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsWebActivity extends BaseFragmentActivity{
	/**
	 * Created with this activity at field initialisation; used only to fetch the thumbnail for
	 * WeChat shares.
	 */
	private ImageLoader mImageLoader = new ImageLoader(this);
	private TitleBar mTitleBar;
	private WebView mWebView;
	private ImageView mReplyBtn, mZanBtn, mShareBtn;
	
	/** 微信API */
	private IWXAPI api;
	/**
	 * Stays false until setShareContent runs, from the detail response or from a page share call;
	 * until then showShareDialog only shows a toast.
	 */
	private boolean canShare = false;
	private Dialog mDialog;
	/**
	 * Set in initView from the display metrics; used as the width of the share dialog window.
	 */
	private int screenWidth = 0;
	/** 分享的图片网络URL */
	private String mImageUrl = "";
	/** 分享的标题 */
	private String mTitle = "";
	/** 分享的内容 */
	private String mContent = "";
	/** 分享的URL */
	private String mTargetUrl = "";
	/** qq分享对象 */
	private QQShare mQQShare = null;
	/** qq授权对象 */
	private QQAuth mQQAuth;
	/** qq客户端 */
	private Tencent mTencent;
	/**
	 * Read from the "postId" extra, defaulting to 0; sent with detail, reply, share, check-in and
	 * vote requests.
	 */
	private long mPostId = 0;
	/** 楼主的ID */
	private long mUserInfoId = 0;
	/**
	 * Chooses the page to load: 4 loads an external URL with no bridge, 2 loads the asset 2.html,
	 * and any other value loads 1.html.
	 */
	private int mPostType = 0;
	/** 是否赞 */
	private boolean isZan = false;
	/** 是否需要刷新回复数目 */
	private boolean isRefresh = false;
	/** 4：广告路由 */
	private String mUrl = "";
	
	/**
	 * Request codes for startActivityForResult. onActivityResult treats any code other than
	 * RESULT_LOGIN that returns RESULT_OK as a finished reply.
	 */
	private static final int RESULT_LOGIN = 9; //登录
	private static final int RESULT_REPLY = 10; //回复
	
	/**
	 * Nothing in this activity adds entries, so loadUrl receives an empty header map.
	 */
	private Map<String, String> extraHeaders = new HashMap<String, String>();

	/**
	 * 分享内容设置
	 */
	private void setShareContent(String title, String content, String imageUrl, String postUrl){
		// The title argument is not used: mTitle is always the app name. content must be non-null
		// because length() is called on it. Content longer than 20 characters keeps only its first
		// 20; for example, 35 characters become characters 0 to 19.
		mImageUrl = imageUrl;
		mTitle = getResources().getString(R.string.app_name);
		if(content.length() > 20) mContent = content.substring(0, 20);
		else mContent = content;
		mTargetUrl = postUrl;
		
		// Set last, so the dialog opens only after all four share fields are assigned.
		canShare = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threaddetail_layout);
		
		// Views must be found before initView configures mWebView and before the listeners are
		// attached.
		findViewsById();
		initView();
		setOnClickListener();
	}
	
	private void findViewsById(){
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mWebView = (WebView) findViewById(R.id.threaddetail_webview);
		mReplyBtn = (ImageView) findViewById(R.id.threaddetail_reply_btn);
		mZanBtn = (ImageView) findViewById(R.id.threaddetail_zan_btn);
		mShareBtn = (ImageView) findViewById(R.id.threaddetail_share_btn);
	}
	
	@SuppressWarnings("deprecation")
	private void initView(){
		// The extras describe the post. mUrl is null when no "url" extra was passed, which is why
		// later checks test for null.
		mPostId = getIntent().getLongExtra("postId", 0);
		mPostType = getIntent().getIntExtra("postType", 0);
		mUrl = getIntent().getStringExtra("url");
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		//地理位置更新成功后回调，发送签到
		setLocationRefreshListener(new LocationRefreshListener() {
			@Override
			public void onLocationRefresh(int tag, String addr) {
				// Takes no arguments; the task reads mPostId and the stored coordinates itself.
				new IamHereTask().execute();
			}
		});
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		//禁止缓存
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 设置Web视图，广告路由的外部页面不给本地接口
		if(mPostType != 4) {
			mWebView.addJavascriptInterface(new JavaScriptInterface(this), "ZMBridge");
		}
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// For type 4 the detail fetch starts at once, next to the page load. If the intent URL is
		// missing or lacks "http", GetPostsDetailTask later loads the detail's "Url" field
		// instead.
		if(mPostType == 4) {
			new GetPostsDetailTask().execute();
			if(mUrl != null && mUrl.contains("http")) {
				mWebView.loadUrl(mUrl, extraHeaders);
			}
		} else if(mPostType != 2) {
			mWebView.loadUrl("file:///android_asset/1.html");
		}else{
			mWebView.loadUrl("file:///android_asset/2.html");
        }
		
		mWebView.setWebViewClient(new WebViewClient(){
    		public void onPageStarted(WebView view, String url, Bitmap favicon) {  
                super.onPageStarted(view, url, favicon);  
            }  
    		public void onReceivedError(WebView view, int errorCode,  
    				String description, String failingUrl) {  
    			super.onReceivedError(view, errorCode, description, failingUrl);  
            };  
            // Returning true means the WebView does not follow any link itself, and nothing else
            // opens it, so link clicks inside the page go nowhere.
            public boolean shouldOverrideUrlLoading(WebView view, String url){ 
                return true; 
            }
            public void onPageFinished(WebView view, String url){
            	// For templates the detail is fetched only after the page finishes, so that
            	// loadPosts exists when it is called. A type 4 page with an http intent URL
            	// already started its fetch in initView, so it is skipped here.
            	if(mPostType != 4 || mUrl == null || !mUrl.contains("http")) {
            		 new GetPostsDetailTask().execute();
            	}
            }
        });
		
		
	}
	
	private void setOnClickListener() {
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// RESULT_OK goes back only when a reply was posted, so the caller knows to refresh
				// its reply count.
				if(isRefresh){
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		
		mReplyBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// An empty login session counts as logged out and sends the user to
				// RegisterActivity; onActivityResult reloads the detail after a successful login.
				if(!"".equals(mApplication.mAppContent.getLoginSession())){
					Intent intent = new Intent(NewsWebActivity.this, ReplyNewsActivity.class);
					intent.putExtra("postId", mPostId);
					startActivityForResult(intent, RESULT_REPLY);
				}else{
					Intent intentLogin = new Intent(NewsWebActivity.this, RegisterActivity.class);
					startActivityForResult(intentLogin, RESULT_LOGIN);
				}
			}
		});
		
		mZanBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if(!"".equals(mApplication.mAppContent.getLoginSession())){
					// isZan comes from the detail response or from a successful SayGoodTask, and
					// it blocks a second like request from this button.
					if(!isZan){
						new SayGoodTask().execute(mPostId);
					}else{
						Toast.makeText(NewsWebActivity.this, "已经点赞了", Toast.LENGTH_SHORT).show();
					}
				}else{
					Intent intentLogin = new Intent(NewsWebActivity.this, RegisterActivity.class);
					startActivityForResult(intentLogin, RESULT_LOGIN);
				}
			}
		});
		
		mShareBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				showShareDialog();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if(isRefresh){
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * 显示分享Dialog
	 */
	private void showShareDialog(){
		//未登录
		if("".equals(mApplication.mAppContent.getLoginSession())){
			Intent intentLogin = new Intent(NewsWebActivity.this, RegisterActivity.class);
			startActivityForResult(intentLogin, RESULT_LOGIN);
			return;
		}
		
		if(canShare){
			//没网络，直接返回
			if(!getOnline()){
				Toast.makeText(NewsWebActivity.this, "无法连接到网络,请检查网络配置", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// A new dialog is built on every open, anchored at the bottom and as wide as the
			// screen.
			mDialog = new Dialog(NewsWebActivity.this, R.style.MyDialog);
			mDialog.setContentView(R.layout.share_dialog_layout);
			Window window = mDialog.getWindow();
			window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			
			//微信初始化
			api = WXAPIFactory.createWXAPI(NewsWebActivity.this, "YOUR_WEIXIN_APP_ID", true);
			api.registerApp("YOUR_WEIXIN_APP_ID");
			
			//是否可以分享
			boolean isShowweixin = true, isShowpyq = true;
			// Both WeChat entries are hidden when the app is not installed. Only the timeline
			// entry is hidden when isWXAppSupportAPI reports false.
			if(!api.isWXAppInstalled()) isShowweixin = isShowpyq = false;  
			if(!api.isWXAppSupportAPI()) isShowpyq = false;
			
			// The first ShareInfo argument is a fixed channel code, not a list position. Because
			// the WeChat entries may be missing, the click handler switches on getID(); without
			// WeChat, position 0 holds code 2.
			List<ShareInfo> data = new ArrayList<ShareInfo>();
			if(isShowweixin) data.add(new ShareInfo(0, R.drawable.share_weixin_selector, "微信"));
			if(isShowpyq) data.add(new ShareInfo(1, R.drawable.share_pyq_selector, "朋友圈"));
			data.add(new ShareInfo(2, R.drawable.share_sina_selector, "新浪微博"));
			data.add(new ShareInfo(3, R.drawable.share_weibo_qq_selector, "腾讯微博"));
			data.add(new ShareInfo(4, R.drawable.share_qqhaoyou_selector, "QQ"));
			data.add(new ShareInfo(5, R.drawable.share_qzone_selector, "QQ空间"));
			
			// The QQ objects are rebuilt on each open; shareToQQ uses mQQShare for friends and
			// mTencent for Qzone.
			mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", NewsWebActivity.this);
			mQQShare = new QQShare(NewsWebActivity.this, mQQAuth.getQQToken());
			
			//根据分享图标改变Dialog的高度
			LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.share_linearlayout_bg);
				ViewGroup.LayoutParams params = layout.getLayoutParams();
			// With more than four icons the panel is 270dp tall, otherwise 190dp. For example,
			// when WeChat is not installed there are four items, giving 190dp.
			if(data.size() > 4) params.height = DensityUtil.dp2px(NewsWebActivity.this, 270f);
			else params.height = DensityUtil.dp2px(NewsWebActivity.this, 190f);
			layout.setLayoutParams(params);
			
			GridView gridView = (GridView) mDialog.findViewById(R.id.share_gridview);
			gridView.setAdapter(new ShareAdapter(data));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,
						long arg3) {
					// Reports the chosen channel code to the server before the share is sent,
					// whatever the share's outcome.
					new UserShareTask().execute(data.get(position).getID());
					
					switch (data.get(position).getID()) {
					case 0://微信
						mDialog.dismiss();
						shareToWX(0);
						break;
					case 1://朋友圈
						mDialog.dismiss();
						shareToWX(1);
						break;
					case 2://新浪微博
						mDialog.dismiss();
						sendToShare(0);
						break;
					case 3://腾讯微博
						mDialog.dismiss();
						sendToShare(1);
						break;
					case 4://QQ
						mDialog.dismiss();
						shareToQQ(0);
						break;
					case 5://QQ空间
						mDialog.dismiss();
						shareToQQ(1);
						break;
					default:
						break;
					}
				}
			});
			
			mDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
		}else{
			Toast.makeText(NewsWebActivity.this, "该帖无分享内容", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 新浪微博，腾讯微博分享
	 * @param sendto 0：新浪微博，1：腾讯微博
	 */
	private void sendToShare(int sendto){
		Intent intent = new Intent(NewsWebActivity.this, ShareActivity.class);
		// The image extra is added only when an image URL exists. ShareActivity must read these
		// exact keys, including "mTitile".
		if(mImageUrl != null && mImageUrl.length() > 0) intent.putExtra("mImageUrl", mImageUrl);
		intent.putExtra("sendTo", sendto );
		intent.putExtra("mTargetUrl", mTargetUrl);
		intent.putExtra("mTitile", mTitle);
		intent.putExtra("mContent", mContent);
		startActivity(intent);
	}
	
	/**
	 * qq分享
	 * @param type 0：qq好友，1：qq空间
	 */
	public void shareToQQ(int type){
		//分享片段
		Bundle params = new Bundle();
		String strSummary =	"";
		String strTitle = mTitle;
		String strUrl = mTargetUrl;
		//修改URL
		int a = strUrl.indexOf(".xml");
		if(a != -1){
			// Copies the first a characters, the same result as strUrl.substring(0, a).
			char[] buf = new char[a];
			strUrl.getChars(0, a, buf, 0);
			strUrl = String.valueOf(buf) + ".html";
		}
		
		try {
			// The content is passed through CommonUtil.bSubstring with 40; a result longer than 37
			// characters gets "..." appended. Any exception leaves the summary empty.
			strSummary = CommonUtil.bSubstring(mContent, 40);
			if(strSummary.length() > 37){
				strSummary += "...";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// When the summary is empty the title takes its place, so QQ always receives some summary
		// text.
		if(TextUtils.isEmpty(strSummary)){
			strSummary = strTitle;
		}
		String strImageUrl = mImageUrl;
		// Type 0 sends to QQ friends through QQShare with the default share type. Any other value
		// sends to Qzone through Tencent, using raw bundle keys and req_type 1.
		if(type == 0) {
			params.putString(QQShare.SHARE_TO_QQ_TITLE, strTitle);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, strUrl);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, strSummary);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, strImageUrl);
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
			
			// A cancel is silent; only completion and error show a toast.
			IUiListener listener = new IUiListener(){
				@Override
				public void onCancel() {
				}
				@Override
				public void onComplete(Object response) {
					Toast.makeText(NewsWebActivity.this, "已成功分享至QQ好友", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onError(UiError e) {
					Toast.makeText(NewsWebActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
				}
				
			};
			mQQShare.shareToQQ(NewsWebActivity.this, params, listener);
		}else{
			params.putInt("req_type", 1);
			params.putString("title", strTitle);
			params.putString("summary", strSummary);
			params.putString("targetUrl", strUrl);
			ArrayList<String> imageUrls = new ArrayList<String>();
			// An empty image list is always put. A non-empty image URL is added to the list, and
			// the list is put again.
			params.putStringArrayList("imageUrl", imageUrls);
			if(strImageUrl != null && strImageUrl.length() > 0){
				imageUrls.add(strImageUrl);
				params.putStringArrayList("imageUrl", imageUrls);
			}
			
			IUiListener listener = new IUiListener(){
				@Override
				public void onCancel() {
				}
				@Override
				public void onComplete(Object response) {
					Toast.makeText(NewsWebActivity.this, "已成功分享至QQ空间", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onError(UiError e) {
					Toast.makeText(NewsWebActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
				}
			};
			mTencent.shareToQzone(NewsWebActivity.this, params, listener);
		}
	}
	
	/**
	 *type 0分享给微信朋友，1分享到朋友圈
	 */
	public void shareToWX(final int type){
		// With an image URL the thumbnail is loaded asynchronously and the message is built in the
		// callback. Without one, the launcher icon is used at once. mImageUrl must be non-null
		// because length() is called on it.
		if(mImageUrl.length() > 0){
			ImageLoaderHolder smallpic = new ImageLoaderHolder();
			smallpic.setImageUrl(mImageUrl);
			smallpic.setImageName(FileUtil.getFileFullNameByUrl(mImageUrl));
			smallpic.setImageView(new ImageView(this));
			mImageLoader.loadImage(smallpic, new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = mTargetUrl;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					
					// A chat share gets the app name as its title and the shortened content as its
					// description. A timeline share puts the shortened content in the title only.
					if(type == 0){//微信
						msg.title = mTitle;
						try {
							msg.description = CommonUtil.bSubstring( mContent, 200);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{//朋友圈
						try {
							msg.title = CommonUtil.bSubstring( mContent, 200);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					if(bitmap != null){
						//缩略图最大边不超过100像素
						int height = bitmap.getHeight(), width = bitmap.getWidth();
						// Only bitmaps whose longer side exceeds 100 pixels are scaled. For a
						// square bitmap both conditions hold, and both give the same scale.
						if( (height>=width && height>100) || (width>=height && width>100)){
							Matrix matrix = new Matrix();
							float scale = 0;
							if(height >= width && height > 100) scale = 100f/height;
							// Scales the longer side to 100. For example, 400 wide by 250 high
							// gives a scale of 0.25, so the thumbnail is 100 pixels wide.
							if(width >= height && width > 100) scale = 100f/width;
							matrix.postScale(scale, scale);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
							// The scaled bitmap is a copy owned here, so it is passed with true.
							// The small-image branch passes false.
							msg.thumbData = CommonUtil.bmpToByteArray(bitmap, true);
						}else{//小图直接用，不回收加载器缓存中的图
							msg.thumbData = CommonUtil.bmpToByteArray(bitmap, false);
						}
					}else{
						// When the loader returns no bitmap, the launcher icon stands in as the
						// thumbnail.
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						msg.thumbData = CommonUtil.bmpToByteArray(bitmap, true);
					}
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The type prefix plus the current milliseconds gives each request its own
					// transaction string, for example "webpage" followed by the time.
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					if(type == 0){
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}else{
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}
					// sendReq returning false shows the generic error toast. The api field is set
					// only in showShareDialog.
					if(!api.sendReq(req))  Toast.makeText(NewsWebActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = mTargetUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			
			if(type == 0){//微信
				msg.title = mTitle;
				try {
					msg.description = CommonUtil.bSubstring( mContent, 200);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{//朋友圈
				try {
					msg.title = CommonUtil.bSubstring( mContent, 200);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			msg.thumbData = CommonUtil.bmpToByteArray(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			if(type == 0){
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			if(!api.sendReq(req))  Toast.makeText(NewsWebActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
		}
	}
	
	private String buildTransaction(final String type){  
        // A null type gives the bare millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    }
	
	/**
	 * 是否有可用网络
	 */
	private boolean getOnline(){
		// Returns true only when an active network exists and reports available; a missing
		// ConnectivityManager counts as offline.
		boolean onLineState = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager != null){
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if(info != null && info.isAvailable()) onLineState = true;
		}
		return onLineState;
	}
	
	/**
	 * 分享Adapter
	 */
	class ShareAdapter extends BaseAdapter{
        List<ShareInfo> data;
         
        public ShareAdapter(List<ShareInfo> data) {
            this.data = data;
        }
 
        @Override
        public int getCount() {
            return data.size();
        }
 
        @Override
        public Object getItem(int position) {
            return  data.get(position);
        }
 
        @Override
        public long getItemId(int position) {
            // Returns the position, not the channel code; the click handler reads the code from
            // the list.
            return position;
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	if (convertView == null) convertView = getLayoutInflater().inflate(R.layout.share_img,null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.shareImage);
            TextView shareText = (TextView)convertView.findViewById(R.id.shareText);
			imageView.setImageResource( data.get(position).getImageRes() );
            shareText.setText(data .get(position).getName() );
            return convertView;
        }
    }
	
	/**
	 * 分享项对象
	 */
	class ShareInfo {
        Integer imageRes;
        Integer ID;
        String name;
 
        ShareInfo(Integer ID, Integer imageRes, String name) {
            this.ID = ID;
            this.imageRes = imageRes;
            this.name = name;
        }

        public Integer getImageRes() {
            return imageRes;
        }

        public void setImageRes(Integer imageRes) {
            this.imageRes = imageRes;
        }

        public Integer getID() {
            return ID;
        }

        public void setID(Integer iD) {
            ID = iD;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
	
	/**
	 * Reports a share to the server in the background; the response is not used.
	 */
	class UserShareTask extends AsyncTask<Integer, Void, UserShareResponseData>{

		@Override
		protected UserShareResponseData doInBackground(Integer... params) {
			ApiAccessor jsonAccessor = new ApiAccessor(NewsWebActivity.this, ApiAccessor.METHOD_POST);
			UserShareRequestData requestData = new UserShareRequestData();
			requestData.setInUrl(true);
			requestData.setPostsId(mPostId);
			// The channel is the ShareInfo code, for example 4 for QQ friends.
			requestData.setShareChannel(params[0]);
			UserShareResponseData responseData = (UserShareResponseData) jsonAccessor.execute(requestData);
			if(responseData == null) responseData = null;
			return responseData;
		}
		
		@Override
		protected void onPostExecute(UserShareResponseData data) {
		}
		
	}
	
	/**
	 * Page script calls these methods on a WebView background thread. Each one packs its arguments
	 * into a Message and posts it to mHandler, so the UI work runs on the main thread.
	 */
	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}
		/**
		 * Empty; a page call to it has no effect.
		 */
		public void showSource(String html) {
			
		}
		
		/**
		 * 分享
		 */
		public void share(String title, String content, String imageUrl, String postUrl){
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("title", title);
			data.putString("content", content);
			data.putString("postUrl", postUrl);
			data.putString("imageUrl", imageUrl);
			// what 1 selects the share branch in mHandler, which needs the four keys set above.
			msg.what = 1;
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
		
		/**
		 * 收藏
		 */
		public void collect(String postId){
			// An empty id is dropped here. Otherwise the handler parses it with Long.parseLong, so
			// it must be numeric text.
			if(!"".equals(postId)){
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("postId", postId);
				msg.what = 2;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
		
		/**
		 * 赞
		 */
		public void like(String postId){
			if(!"".equals(postId)){
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("postId", postId);
				msg.what = 3;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
		
		/**
		 * 过滤每一条帖子里面的图片,拿url
		 * @param imageString
		 * @param position
		 */
		public void postImages(String imageString, String position){
			// Empty strings, "[]" and "undefined" are filtered out. Case 4 expects imageString to
			// be a JSON array of image URLs.
			if(!"".equals(imageString) && !"[]".equals(imageString) && !"undefined".equals(imageString)){
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("imageString", imageString);
				data.putString("position", position);
				msg.what = 4;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
		
		/**
		 * 跳转到用户个人中心
		 * @param userInfoId
		 */
		public void pushToUser(String userInfoId){
			// The handler parses the id as a long and compares it with the logged-in user's id.
			if(!"".equals(userInfoId)){
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("userInfoId", userInfoId);
				msg.what = 5;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
		
		
		/**
		 * 签到
		 * @param postId
		 */
		public void iamHere(String postId){
			// Case 6 uses only the login check; the check-in task sends mPostId, not this
			// argument.
			if(!"".equals(postId)){
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("postId", postId);
				msg.what = 6;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
		
		/**
		 * 投票
		 */
		public void postVote(String postId, String VoteId, String index) {
			// No filtering here. Case 7 ignores postId and index and uses only VoteId, which must
			// parse as an int.
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("postId", postId);
			data.putString("VoteId", VoteId);
			data.putString("index", index);
			msg.what = 7;
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
		
		/**
		 * 跟贴
		 */
		public void postReplay(String replyId, String userInfoId){
			// replyId is not forwarded; only the user id reaches case 8.
			if(!"".equals(userInfoId)){
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("userInfoId", userInfoId);
				msg.what = 8;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
		
		/**
		 * 查看网友评论
		 */
		public void showReply(String postId){
			if(!"".equals(postId)){
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("postId", postId);
				msg.what = 9;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
		
		/**
		 * 登录
		 */
		public void login(){
			// No data is attached; case 10 opens the login screen only when no session exists.
			Message msg = new Message();
			msg.what = 10;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Created during field initialisation on the main thread, so it dispatches bridge messages
	 * there. Codes 1 to 10 match the bridge methods.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://分享
				//未登录
				if(!"".equals(mApplication.mAppContent.getLoginSession())){
					// Page-supplied share fields replace the ones from the detail response before
					// the dialog opens.
					setShareContent(msg.getData().getString("title"), msg.getData().getString("content"), 
							msg.getData().getString("imageUrl"), msg.getData().getString("postUrl"));
					showShareDialog();
				}else{
					Intent intentLogin = new Intent(NewsWebActivity.this, RegisterActivity.class);
					startActivityForResult(intentLogin, RESULT_LOGIN);
				}
				break;

			case 2://收藏
				// Long.parseLong throws if postId is not numeric, and nothing here catches it.
				new EnshrinePostsTask().execute(Long.parseLong(msg.getData().getString("postId")));
				break;
				
			case 3://点赞
				// The page's like call sends the request directly; unlike the button, it checks
				// neither isZan nor the session.
				new SayGoodTask().execute(Long.parseLong(msg.getData().getString("postId")));
				break;
				
			case 4://图片点击查看大图
				Intent intentImg = new Intent();
				String[] surl = {};
				String mPostsImageData = msg.getData().getString("imageString");
				Log.e("mPostsImageData========", mPostsImageData);
				String mPosition = msg.getData().getString("position");
				
				if(mPostsImageData != null && mPostsImageData.length() > 0){
					try {
						// Each array element is turned into a string with String.valueOf. A parse
						// error leaves surl empty, so no viewer opens.
						JSONArray array = new JSONArray(mPostsImageData);
						surl = new String[array.length()];
						for(int i=0; i<array.length(); i++){
							surl[i] = String.valueOf(array.get(i)) ;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if(surl.length > 0 && !"undefined".equals(mPosition)){
					Bundle b = new Bundle();
					// An empty position means the first image; otherwise it must be an integer.
					// For example, ["x","y"] with position "1" opens the viewer on "y".
					b.putInt("position", "".equals(mPosition) ? 0 : Integer.parseInt(mPosition));
					b.putStringArray("surl", surl);
					intentImg.putExtras(b);
					intentImg.setClass(NewsWebActivity.this, ImageDetailsActivity.class);
					NewsWebActivity.this.startActivity(intentImg);
				}
				break;
				
			case 5://跳转用户个人中心
				if(!"".equals(mApplication.mAppContent.getLoginSession())){
					// Tapping your own id does nothing; other ids open that user's page.
					if(!(mApplication.mAppContent.getId() == Long.parseLong(msg.getData().getString("userInfoId")))){//不是自己
						Intent intent = new Intent(NewsWebActivity.this, TaQzoneActivity.class);
						intent.putExtra("userInfoId", Long.parseLong(msg.getData().getString("userInfoId")));
						NewsWebActivity.this.startActivity(intent);
					}
				}else{
					Intent intentLogin = new Intent(NewsWebActivity.this, RegisterActivity.class);
					startActivityForResult(intentLogin, RESULT_LOGIN);
				}
				break;
				
			case 6://签到
				if(!"".equals(mApplication.mAppContent.getLoginSession())){
					// getAddress starts the location refresh; the listener set in initView then
					// runs IamHereTask.
					getAddress();
				}else{
					Intent intentLogin = new Intent(NewsWebActivity.this, RegisterActivity.class);
					startActivityForResult(intentLogin, RESULT_LOGIN);
				}
				
				break;
				
			case 7://投票
				if(null != msg.getData().getString("VoteId") && !"".equals(msg.getData().getString("VoteId"))){
					// Only a non-empty VoteId starts the vote; it must parse as an int.
					new PostVoteTask().execute( Integer.parseInt(msg.getData().getString("VoteId")) );
				}
				break;
				
			case 8://回复用户
				if(!"".equals(mApplication.mAppContent.getLoginSession())){
					if(!(mApplication.mAppContent.getId() == Long.parseLong(msg.getData().getString("userInfoId")))){//不是自己
						Intent intentReplyThread = new Intent(NewsWebActivity.this,ReplyNewsActivity.class);
						intentReplyThread.putExtra("postId", mPostId);
						
						if( msg.getData().getString("userInfoId") != null && !"".equals( msg.getData().getString("userInfoId")) ){
							long userInfoId = Long.parseLong( msg.getData().getString("userInfoId") );
							if(mApplication.mAppContent.getId() != userInfoId){
								// repliedUserName is always sent as an empty string.
								intentReplyThread.putExtra("repliedUserInfoId", userInfoId);
								intentReplyThread.putExtra("repliedUserName",  "" );
							}
						}
						NewsWebActivity.this.startActivityForResult(intentReplyThread, RESULT_REPLY);
					}
				}else{
					Intent intentLogin = new Intent(NewsWebActivity.this, RegisterActivity.class);
					startActivityForResult(intentLogin, RESULT_LOGIN);
				}
				break;
				
			case 9: //查看网友评论列表
				Intent intentReplyList = new Intent(NewsWebActivity.this, ReplyListAllActivity.class);
				intentReplyList.putExtra("postId", mPostId);
				// mUserInfoId comes from the detail response and is 0 until that response has been
				// parsed.
				intentReplyList.putExtra("userInfoId", mUserInfoId);
				NewsWebActivity.this.startActivity(intentReplyList);
				break;
				
			case 10: //登录
				if("".equals(mApplication.mAppContent.getLoginSession())){
					Intent intentLogin = new Intent(NewsWebActivity.this, RegisterActivity.class);
					startActivityForResult(intentLogin, RESULT_LOGIN);
				}
				break;
				
			default:
				break;
			}
		};
	};
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-login request that returns RESULT_OK is handled as a reply: isRefresh is set so
		// that back returns RESULT_OK. The reply's "Data" JSON is then passed to the page's
		// RenderItemPosts.
		if(requestCode != RESULT_LOGIN && resultCode == RESULT_OK){//回复
			isRefresh = true;
			if(data != null && !"".equals(data.getStringExtra("Data"))){
				try {
					JSONObject jsonObject = new JSONObject(data.getStringExtra("Data"));
					// The JSONObject is turned into its text form inside the script, so the page
					// gets an object literal.
					mWebView.loadUrl("javascript:RenderItemPosts("+jsonObject+")");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if(requestCode == RESULT_LOGIN && resultCode == RESULT_OK){//登录成功， 重新加载数据
			// Reloading the detail after login pushes the new session into loadPosts and updates
			// the like state.
			new GetPostsDetailTask().execute();
		}
    }
	
	/**
	 * 新闻签到任务
	 */
	private class IamHereTask extends AsyncTask<Long, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Long... params) {
			HereRequestData requestData = new HereRequestData();
			requestData.setInUrl(true);
			requestData.setPostsId(mPostId);
			// GPS_X takes the stored longitude and GPS_Y the latitude, each parsed as a float, so
			// the stored values must be numeric text.
			if(!"".equals(mApplication.mAppContent.getmLoctionLat())) requestData.setGPS_X(Float.parseFloat(mApplication.mAppContent.getmLoctionLon()));
			if(!"".equals(mApplication.mAppContent.getmLoctionLon()))requestData.setGPS_Y(Float.parseFloat(mApplication.mAppContent.getmLoctionLat()));
			ApiAccessor jSONAccessor = new ApiAccessor(NewsWebActivity.this, ApiAccessor.METHOD_POST);
			HereResponseData responseData = (HereResponseData)jSONAccessor.execute(requestData);
			return responseData != null ? true : false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				Toast.makeText(NewsWebActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 获取专区帖的详情
	 */
	private class GetPostsDetailTask extends AsyncTask<Long, Void, String>{
		@Override
		protected String doInBackground(Long... params) {
			GetPostsDetailRequestData requestData = new GetPostsDetailRequestData();
			requestData.setPostsId(mPostId);
			requestData.setReturnOnlyData(true);
			ApiAccessor jSONAccessor = new ApiAccessor(NewsWebActivity.this);
			GetPostsDetailResponseData responseData = (GetPostsDetailResponseData)jSONAccessor.execute(requestData);
			return responseData != null ? responseData.getOnlyData() : null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				if(result != null){
					JSONObject jsonObject = new JSONObject(result);
					if(mPostType != 4) {
						// Template pages receive the detail JSON and the login session; the
						// session is placed inside single quotes in the script.
						mWebView.loadUrl("javascript:loadPosts("+jsonObject+",'"+ mApplication.mAppContent.getLoginSession() +"')");
					}
					// getBoolean and getLong throw when a key is missing. The catch then skips the
					// like icon, the share fields and the type 4 URL load.
					isZan = jsonObject.getBoolean("IsSayGood");
					mUserInfoId = jsonObject.getLong("UserInfoId");
					if(isZan){//点过赞
						mZanBtn.setImageResource(R.drawable.threaddetail_zan_h);
					}
					//分享的内容
					if( jsonObject.getString("WebTitle") != null && jsonObject.getString("WebContent") != null &&
						jsonObject.getString("WebImage") != null && jsonObject.getString("WebUrl") != null && jsonObject.getString("WebUrl").contains("http")){
						// A JSON null comes back as the text "null". That case, or any value
						// without "http", counts as having no image, and an empty image URL is
						// passed.
						if("null".equals(jsonObject.getString("WebImage")) || !jsonObject.getString("WebImage").contains("http")){//没有图
							setShareContent( jsonObject.getString("WebTitle"), jsonObject.getString("WebContent"), "", jsonObject.getString("WebUrl")	);
						}else{
							setShareContent( jsonObject.getString("WebTitle"), jsonObject.getString("WebContent"), jsonObject.getString("WebImage"), jsonObject.getString("WebUrl")	);
						}
					}
					
					// Type 4 with no intent URL falls back to the detail's "Url" field and loads
					// it.
					if(mPostType == 4 && TextUtils.isEmpty(mUrl)) {
						mUrl = jsonObject.getString("Url");
						mWebView.loadUrl(mUrl, extraHeaders);
					}
					
	            } 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 帖赞任务
	 */
	private class SayGoodTask extends AsyncTask<Long, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Long... params) {
			SayGoodRequestData requestData = new SayGoodRequestData();
			requestData.setInUrl(true);
			requestData.setPostsId(params[0]);
			ApiAccessor jSONAccessor = new ApiAccessor(NewsWebActivity.this, ApiAccessor.METHOD_POST);
			SayGoodResponseData responseData = (SayGoodResponseData)jSONAccessor.execute(requestData);
			return responseData != null ? true : false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result){//点赞成功后显示已赞
				isZan = true;
				mZanBtn.setImageResource(R.drawable.threaddetail_zan_h);
			}
		}
	}
	
	/**
	 * 收藏专区帖任务
	 */
	private class EnshrinePostsTask extends AsyncTask<Long, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Long... params) {
			EnshrinePostsRequestData requestData = new EnshrinePostsRequestData();
			requestData.setInUrl(true);
			requestData.setPostsId(params[0]);
			ApiAccessor jSONAccessor = new ApiAccessor(NewsWebActivity.this, ApiAccessor.METHOD_POST);
			EnshrinePostsResponseData responseData = (EnshrinePostsResponseData)jSONAccessor.execute(requestData);
			return responseData != null ? true : false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				Toast.makeText(NewsWebActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 新闻贴投票
	 *
	 */
	private class PostVoteTask extends AsyncTask<Integer, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Integer... params) {
			SelectPostsVoteRequestData requestData = new SelectPostsVoteRequestData() ;
			requestData.setInUrl(true);
			requestData.setPostsId(mPostId);
			requestData.setVoteId(params[0]);
			ApiAccessor jSONAccessor = new ApiAccessor(NewsWebActivity.this, ApiAccessor.METHOD_POST);
			SelectPostsVoteResponseData responseData = (SelectPostsVoteResponseData)jSONAccessor.execute(requestData);
			return responseData != null ? true : false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				new GetPostsDetailTask().execute();
			}
		}
	}
}
