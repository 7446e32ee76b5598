/*
 * Builds page URLs by appending each constant's path to a base URL. The base is the debug server
 * when SDKConfig.DEBUG_URL is set, and otherwise the ucsdk.web.base property or the release
 * server.
 */
package org.cyritra.bloc.usercenter.webkit;

import org.cyritra.bloc.usercenter.SDKConfig;

public class WebAgentAddress {
	private static String releaseServerUrl = "https://sdk.release.example/";
	private static String debugServerUrl = "https://sdk.dev.example/";
	
	private static String getUrlServer(){
		return SDKConfig.DEBUG_URL ? debugServerUrl : System.getProperty("ucsdk.web.base", releaseServerUrl);
	}

	public enum AgentAddress {
		STRATEGYADDRESS(""),
		MATCHADDRESS("match/index.html"),
		PRODUCE_FORUM("sdk/bbs.html"),
		PRODUCE_ZONE("sdk/createzone.html"),
		PRODUCE_AWARD("sdk/bbsaward.html"),
		SHAOP_ADDRESS("shop/index.html"),
		MENUADDRESS("sdkapi/menu.html"),
		POTADDRESS("sdkapi/pot.html"),
		SHAREADDRESS("sdkapi/image.html");

		String path;
		String fullUrl;
		String serverUrl;

		AgentAddress(String path) {
			this.path = path;
			this.fullUrl = null;
			this.serverUrl = null;
		}

		public String url() {
            String currentServerUrl = WebAgentAddress.getUrlServer();
            // This compares by reference, so fullUrl is rebuilt whenever getUrlServer returns a
            // different String object. The first call always builds it, because serverUrl starts
            // as null.
            if (serverUrl != currentServerUrl) {
                serverUrl = currentServerUrl;
                fullUrl = serverUrl + path;
            }
            return fullUrl;
		}
	};

}
