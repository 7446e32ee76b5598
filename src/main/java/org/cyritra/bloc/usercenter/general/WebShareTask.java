/*
 * Shares the controller's title and URL, joined by two spaces, through shareViaIntent; both fields
 * are read when the task runs, not when it is constructed.
 */
package org.cyritra.bloc.usercenter.general;

class WebShareTask implements Runnable {
	final WebController controller;

	WebShareTask(WebController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.shareViaIntent(controller.shareTitle + "  " + controller.shareUrl);
	}

}
