/*
 * Shows a referral page whose tabs and share actions are driven by a server menu and a WebView
 * page. fetchToken starts token retrieval, handleToken stores the token and queues it on a worker
 * thread, and fetchMenu posts the menu reply to uiHandler, whose JSON parseMenuResult turns into
 * up to two tabs. Sharing comes either from the share button or from page JavaScript calling the
 * "local_obj" bridge, and picture work flows through requestSavePic, loadShareImage and
 * saveOrShareImage. Those three share the type, imageBusy and pendingBitmap fields. bindViews must
 * set mWebView before onPrepare, which only builds the worker handler when a WebView exists.
 */
package org.cyritra.bloc.usercenter.general;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.ISDKCallBack;
import org.cyritra.bloc.usercenter.ModuleMessageHelper;
import org.cyritra.bloc.usercenter.ModuleStayHelper;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.entry.MenuEntry;
import org.cyritra.bloc.usercenter.entry.TaskMenuResult;
import org.cyritra.bloc.usercenter.util.ClipUtil;
import org.cyritra.bloc.usercenter.util.JARLog;
import org.cyritra.bloc.usercenter.util.ResContainer;
import org.cyritra.bloc.usercenter.util.SDKConnectionUtil;
import org.cyritra.bloc.usercenter.util.Utils;
import org.cyritra.bloc.usercenter.webkit.WebAgentActivity;
import org.cyritra.bloc.usercenter.webkit.WebAgentAddress;
import org.json.JSONObject;

/**
 * 拉新推广页面，通过 WebView 展示菜单并支持分享、保存图片与复制链接。
 */
public class SpreadActivity extends WebAgentActivity implements View.OnClickListener {

    private static final String TAG = SpreadActivity.class.getName();

    /**
     * Set only in handleToken once the token is non-empty, and appended as a "token" query
     * parameter to the share address when the share button asks for a picture.
     */
    private String token;

    /**
     * Worker-thread handler created in initWorker; while it is null, handleToken, requestSavePic
     * and requestCopyLink queue nothing.
     */
    private Handler handler;

    /**
     * first means sharing is allowed, second means sharing goes through a picture; null until a
     * menu reply parses, and onClick treats null the same as sharing being disallowed.
     */
    private Pair<Boolean, Boolean> shareFlags;

    /**
     * Started in handleToken, given pause and resume events, and destroyed in onClean.
     */
    private ModuleStayHelper stayHelper;

    /**
     * Written by loadShareImage and read by saveOrShareImage, so it carries the decoded image from
     * the download step to the save or share step.
     */
    private Bitmap pendingBitmap;

    SDKConnectionUtil connectionUtil;
    private WebView mWebView;

    ProgressBar progressBar;

    private RelativeLayout tabOneRoot;
    private RelativeLayout tabTwoRoot;
    private TextView tabOneText, tabTwoText;
    private View tabOneRedDot, tabTwoRedDot;

    /**
     * Index 0 is the share button and index 1 the close button; onClick matches resolved ids by
     * this position.
     */
    private String[] clickIds = new String[]{
            "bloc_iv_pull_new_share",
            "bloc_iv_pull_new_close"
    };

    private String[] viewIds = new String[]{
            "bloc_progressBar_pull_new_progress",
            "bloc_webview_pull_new_main_view"
    };
    /**
     * Entries 0 and 1 are the clickable tab roots and entries 2 and 3 their labels; selectTab
     * indexes this array with the tab position, so only positions 0 and 1 address a tab root.
     */
    private String[] tabIds = new String[]{
            "bloc_radiobutton_pull_new_tab_one_root",
            "bloc_radiobutton_pull_new_tab_two_root",
            "bloc_radiobutton_pull_new_tab_one_tv",
            "bloc_radiobutton_pull_new_tab_two_tv"
    };

    /**
     * Same order as the tab roots, so index i is the red dot of tab i.
     */
    private String[] redDotIds = new String[]{
            "bloc_tab_one_pull_new_red_dot_view",
            "bloc_tab_two_pull_new_red_dot_view"
    };


    /**
     * Set in loadShareImage and cleared on each failure path and in saveOrShareImage's finally;
     * while it is true, new picture requests are dropped and type is left unchanged.
     */
    private HandlerThread workerThread = null;
    private boolean imageBusy = false;
    /**
     * Built with the field, so it already exists when worker methods such as fetchMenu,
     * loadShareImage and copyToClipboard post their results to it.
     */
    private Handler uiHandler = new SpreadMessageHandler(this);

    /**
     * 保存或者分享的图片类型。由 JS 的交互决定。
     */
    private int type = -1;

    /**
     * These four lists are parallel by tab position: bindViews fills the view lists and renderMenu
     * appends link i for tab i.
     */
    private List<TextView> tabTextViews = new ArrayList<>();
    private List<View> tabRedDotViews = new ArrayList<>();
    private List<RelativeLayout> tabRoots = new ArrayList<>();
    private List<String> menuLinks = new ArrayList<>();

    @Override
    protected WebView getAgentView() {
        return mWebView;
    }

    @Override
    protected String getLayoutRes() {
        return "usercenter_sdk_pull_user";
    }

    /**
     * 清理资源。
     */
    @Override
    protected void onClean() {
        UserCenterImpl.resetFetchToken();
        if (mWebView != null) {
            // 先把自己从容器中移除
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup)
                ((ViewGroup) parent).removeView(mWebView);

            // After destroy the field is nulled, so the mWebView null checks in onClick and
            // selectTab skip work once cleanup has run.
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        progressBar = null;
        tabOneText = tabTwoText = null;
        tabOneRoot = tabTwoRoot = null;

        tabOneText = null;
        connectionUtil = null;
        if (workerThread != null) {
            // Quitting ends the worker looper, so messages still queued for the worker handler are
            // not processed.
            workerThread.quit();
            workerThread = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // The lists are nulled rather than only cleared, so code reached after cleanup depends on
        // its own null checks, as selectTab has for menuLinks.
        if (tabRoots != null) {
            this.tabRoots.clear();
            this.tabRoots = null;
        }

        if (tabTextViews != null) {
            this.tabTextViews.clear();
            this.tabTextViews = null;
        }

        if (tabRedDotViews != null) {
            this.tabRedDotViews.clear();
            this.tabRedDotViews = null;
        }

        if (menuLinks != null) {
            menuLinks.clear();
            menuLinks = null;
        }


        if (stayHelper != null) {
            stayHelper.onDestroy();
            stayHelper = null;
        }
    }

    /**
     * 点击事件监听函数。
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (ResContainer.get(this).id(clickIds[0]) == id) {

            // isFastDoubleClick(2) drops repeated taps; sharing goes ahead only when the menu
            // reply allowed it.
            if (mWebView != null && !Utils.isFastDoubleClick(2)) {
                if (shareFlags == null || !shareFlags.first) {
                    handlerError();
                    return;
                }

                // Picture sharing fetches the share address image with this token, and type 1
                // selects sharing in saveOrShareImage; otherwise the page's getLink() script
                // function is called.
                if (shareFlags.second) {
                    if (!imageBusy)
                        type = 1;
                    requestSavePic(WebAgentAddress.AgentAddress.SHAREADDRESS.url() + "?token=" + token);
                } else {
                    mWebView.loadUrl("javascript:getLink()");
                }
            }


        } else if (ResContainer.get(this).id(clickIds[1]) == id) {

            finish();

        } else if (ResContainer.get(this).id(tabIds[0]) == id) {

            // selectTab highlights the same tab again and then loads that tab's link.
            highlightTab(ResContainer.get(this).id(tabIds[0]));
            selectTab(0);

        } else if (ResContainer.get(this).id(tabIds[1]) == id) {

            highlightTab(ResContainer.get(this).id(tabIds[1]));
            selectTab(1);
        }


    }

    @Override
    protected void onInit() {
        bindViews();
    }

    @Override
    protected void onLoad() {
        fetchToken();
    }

    /**
     * 当 Activity 执行 onPause 时调用。
     */
    @Override
    public void onPause() {
        super.onPause();
        if (stayHelper != null)
            stayHelper.onPause();
    }

    @Override
    protected void onPrepare() {
        if (mWebView != null) {
            // JavaScript on the page reaches JsBridge under the name "local_obj"; the worker is
            // only built when the WebView exists.
            mWebView.setWebChromeClient(new SpreadChromeClient(this));
            mWebView.addJavascriptInterface(new JsBridge(), "local_obj");
            initWorker();
        }
    }

    /**
     * 当 Activity 执行 onResume 时调用。
     */
    @Override
    public void onResume() {
        super.onResume();
        if (stayHelper != null)
            stayHelper.onResume();
    }

    /**
     * Shows one tab per menu entry, sets its red dot from isExit and records its link; only two
     * tab views exist, so a third entry makes the list get throw, which the catch turns into an
     * error and closing the page.
     */
    private void renderMenu(List<MenuEntry> menu) {

        try {
            // A null or empty menu leaves nothing to show, so the page reports an error and
            // closes.
            if (menu == null || menu.size() <= 0) {
                handlerError();
                JARLog.e(TAG, "List<MenuEntry> error");
                finish();
                return;
            }

            for (int i = 0; i < menu.size(); i++) {
                TextView textView = tabTextViews.get(i);
                // Concatenating with "" turns a null title into the text "null" instead of
                // throwing.
                textView.setText("" + menu.get(i).title);
                textView.setVisibility(View.VISIBLE);
                tabRoots.get(i).setVisibility(View.VISIBLE);
                boolean hasRedDot = menu.get(i).isExit();
                tabRedDotViews.get(i).setVisibility(hasRedDot ? View.VISIBLE : View.GONE);
                menuLinks.add(menu.get(i).link);
                menu.get(i).isExit();
            }

            // The first tab is opened by default, which loads menuLinks[0].
            selectTab(0);
        } catch (Exception e) {
            JARLog.e(TAG, "" + e.toString());
            e.printStackTrace();
            handlerError();
            finish();
        }
    }

    /**
     * Accepts a token only while the page is not finishing; a null or empty token closes the page.
     */
    final void handleToken(String newToken) {
        if (isFinishing())
            return;
        if (newToken == null || newToken.length() <= 0) {
            // Token 不合法
            handlerError();
            finish();
            return;
        }

        JARLog.e("token", "token received");

        if (isValid()) {
            // Progress moves from the 10 set in fetchToken to 20.
            progressBar.setProgress(20);

            token = newToken;
            if (handler != null) {
                // Earlier pending 273 messages are removed so that at most one token message waits
                // on the worker.
                handler.removeMessages(273);
                final Message msg = Message.obtain();
                msg.what = 273;
                msg.obj = newToken;
                handler.sendMessage(msg);
            }

            stayHelper = ModuleStayHelper.onStart(this, ModuleStayHelper.TYPE_SPREAD, token);
            ModuleMessageHelper.getInstance(this).closeMsgState(ISDKCallBack.TYPE_SPREAD);
        }
    }

    /**
     * Shows the share button, highlights tab idx and loads its link; an idx past the end of
     * menuLinks throws and closes the page through the catch.
     */
    private void selectTab(int idx) {
        try {
            kit_viewVisible("bloc_iv_pull_new_share");
            int id = ResContainer.get(this).id(SpreadActivity.this.tabIds[idx]);
            highlightTab(id);

            if (mWebView != null && menuLinks != null && menuLinks.size() > 0) {
                JARLog.e(TAG, "cur page is" + menuLinks.get(0));
                mWebView.loadUrl(menuLinks.get(idx));
            }
        } catch (Exception e) {
            e.printStackTrace();
            handlerError();
            finish();
        }
    }

    /**
     * A reply that is not valid JSON throws in the JSONObject constructor and lands in the catch,
     * which reports an error and closes the page.
     */
    final void parseMenuResult(String result) {
        try {
            if (isValid()) {

                if (result == null || result.length() < 0) {
                    JARLog.e(TAG, "http result is null");
                    handlerError();
                    finish();
                }
                TaskMenuResult taskMenuResult = new TaskMenuResult();
                JARLog.e(TAG, "http result is " + result.toString());
                taskMenuResult.parseJson(new JSONObject(result));
                if (taskMenuResult.isCompleted()) {
                    // The list is built from the static TaskMenuResult.mMenu, not from a field of
                    // the taskMenuResult instance.
                    List<MenuEntry> menuEntries = TaskMenuResult.genList(TaskMenuResult.mMenu);

                    renderMenu(menuEntries);
                    // shareFlags is set even when renderMenu has already called finish, because
                    // renderMenu handles its own errors.
                    shareFlags = new Pair<>(taskMenuResult.isValidShare(), taskMenuResult.isPicShare());
                } else {
                    JARLog.e(TAG, "json format error");
                    handlerError();
                    finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            handlerError();
            finish();
        }
    }

    /**
     * Callers set type before this; while an image job is busy the request is dropped, and a newer
     * URL replaces any 546 message still pending.
     */
    private void requestSavePic(String imageurl) {
        JARLog.e(TAG, "onResponse JavaScript request to save picture" + imageurl);
        if (handler != null && !imageBusy) {
            handler.removeMessages(546);
            final Message msg = Message.obtain();
            msg.what = 546;
            msg.obj = imageurl;
            handler.sendMessage(msg);
        }
    }

    /**
     * Unlike picture requests this has no busy check; a pending 819 message is replaced by the
     * newer link.
     */
    private void requestCopyLink(String url) {
        JARLog.e(TAG, "onResponse JavaScript request to copy link" + url);
        if (handler != null) {
            handler.removeMessages(819);
            final Message msg = Message.obtain();
            msg.what = 819;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    /**
     * 复制链接到剪切板。
     */
    final void copyToClipboard(String url) {
        JARLog.e(TAG, "try copy {" + url + "} to clipboard");
        ClipUtil.clipText(this, url);
        // Message 1365 lets uiHandler react after the text is on the clipboard.
        uiHandler.sendEmptyMessage(1365);
    }

    /**
     * 绑定视图。
     */
    private void bindViews() {
        // The order of the add calls fixes the index mapping that renderMenu and selectTab rely
        // on.
        kit_setOnClickListener(this, clickIds);
        progressBar = (ProgressBar) kit_getView(viewIds[0]);
        mWebView = (WebView) kit_getView(viewIds[1]);
        tabOneRoot = (RelativeLayout) kit_getView(tabIds[0]);
        tabTwoRoot = (RelativeLayout) kit_getView(tabIds[1]);
        tabRoots.add(tabOneRoot);
        tabRoots.add(tabTwoRoot);
        tabOneRedDot = kit_getView(redDotIds[0]);
        tabTwoRedDot = kit_getView(redDotIds[1]);
        tabRedDotViews.add(tabOneRedDot);
        tabRedDotViews.add(tabTwoRedDot);
        tabOneText = (TextView) kit_getView(tabIds[2]);
        tabTwoText = (TextView) kit_getView(tabIds[3]);
        tabTextViews.add(tabOneText);
        tabTextViews.add(tabTwoText);
        tabOneRoot.setOnClickListener(this);
        tabTwoRoot.setOnClickListener(this);

    }

    private void initWorker() {
        connectionUtil = new SDKConnectionUtil(this);
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // bound to the worker thread.
        workerThread = new HandlerThread("PulluserActivity_name");
        workerThread.start();
        handler = new SpreadLooperHandler(this, workerThread.getLooper());
    }

    /**
     * 开始获取令牌。
     */
    private void fetchToken() {
        progressBar.setProgress(10);
        // When token retrieval cannot start, the page shows a short toast and closes.
        if (!UserCenterImpl.tryStartFetchToken(this, new SpreadLoadObserver(this))) {
            UserCenter.toast(":-)");
            finish();
        }
    }


    final void fetchMenu(String token) {
        // A blocking HTTP GET on the calling thread with the token and game id as parameters.
        String result = SDKConnectionUtil.doHttpGet(WebAgentAddress.AgentAddress.MENUADDRESS.url(), "token", token, "gameid", UserCenterImpl.getGameId());
        JARLog.i(TAG, "" + result);
        // Both outcomes post message 1638: arg1 0 with the body as obj on a non-empty reply, arg1
        // 1 with no obj on a null or empty one.
        if (result != null && result.length() > 0) {
            Message msg = Message.obtain();
            msg.arg1 = 0;
            msg.what = 1638;
            msg.obj = result;
            uiHandler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.arg1 = 1;
            msg.what = 1638;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Marks the view selected and gives the matching tab white text and the selected background,
     * the other grey text and no background; any other id only sets the selected state.
     */
    private void highlightTab(int resid) {

        findViewById(resid).setSelected(true);

        if (ResContainer.get(this).id(tabIds[0]) == resid) {
            tabOneText.setTextColor(Color.parseColor("#ffffff"));
            tabOneRoot.setBackgroundResource(ResContainer.get(this).drawable("bloc_img_tab_sel"));
            tabTwoRoot.setBackground(null);
            tabTwoText.setTextColor(Color.parseColor("#b8c0d3"));
        } else if (ResContainer.get(this).id(tabIds[1]) == resid) {
            tabOneRoot.setBackground(null);
            tabOneText.setTextColor(Color.parseColor("#b8c0d3"));
            tabTwoRoot.setBackgroundResource(ResContainer.get(this).drawable("bloc_img_tab_sel"));
            tabTwoRoot.setBackgroundResource(ResContainer.get(this).drawable("bloc_img_tab_sel"));
            tabTwoText.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    final void loadShareImage(String imageurl) {
        try {
            // imageBusy stays true on success until saveOrShareImage finishes, so a second
            // download cannot replace pendingBitmap mid-job.
            imageBusy = true;
            final InputStream inputStream = Utils.getImageStream(imageurl);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                // The stream is closed in finally, so it is released even when decoding throws.
                if (inputStream != null)
                    inputStream.close();
            }
            final Bitmap compressed = Utils.compressImage(bitmap);

            if (compressed != null) {
                pendingBitmap = compressed;
                // Message 1092 lets uiHandler continue with the stored bitmap.
                uiHandler.sendEmptyMessage(1092);
                JARLog.i(TAG, "set image ...");
            } else {
                handlerError();
                imageBusy = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            handlerError();
            imageBusy = false;
        }
    }

    /**
     * Example: the share button with picture sharing sets type 1, the image is downloaded and
     * stored, and this method saves it and opens a share with the file; type 0 from
     * onResponseSavePic saves it and shows a tip instead.
     */
    final void saveOrShareImage() {
        try {
            if (!isValid() || pendingBitmap == null) {
                JARLog.e(TAG, "error image not find ...");
                handlerError();
                imageBusy = false;
                return;
            }

            try {
                final File file = Utils.saveBitmap(this, this.pendingBitmap, type);
                switch (type) {

                    case 0:
                        if (file != null) {
                            handlerTip("O(∩_∩)O~已保存到相册");
                        } else {
                            handlerError();
                        }
                        break;

                    case 1:
                        if (file != null) {
                            Utils.shareMsg(this, "拉新", "分享", "????", file);
                        } else {
                            handlerError();
                        }
                        break;

                    // The starting value -1, or any other type, reports an error.
                    default:
                        handlerError();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                handlerError();
            } finally {
                // Clearing the flag here lets the next picture request through whatever the save
                // outcome was.
                imageBusy = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            handlerError();
            finish();
            imageBusy = false;
        }
    }

    private final class JsBridge {
        @JavascriptInterface
        public void onResponseCopyLink(String content) {
            if (!Utils.isFastDoubleClick(2))
                SpreadActivity.this.requestCopyLink(content);

        }

        @JavascriptInterface
        public void onResponseSavePic(String url) {
            // Saving uses type 0, and only when no image job is running and the call is not a
            // rapid repeat.
            if (!Utils.isFastDoubleClick(2) && !imageBusy) {
                type = 0;
                SpreadActivity.this.requestSavePic(url);
            }

        }

        @JavascriptInterface
        public void onResponseShareLink(String url) {

            JARLog.e(TAG, "shareUrl" + url);
            // With picture sharing enabled, the page's URL takes the same path as the share
            // button; otherwise the URL is shared as text with no file.
            if (shareFlags != null && shareFlags.second) {
                if (!imageBusy)
                    type = 1;
                SpreadActivity.this.requestSavePic(url);
            } else {
                Utils.shareMsg(mActivity, "ca", "分享", url, null);
            }
        }
    }
}
