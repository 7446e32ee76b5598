package org.cyritra.bloc.usercenter.entry;

/**
 * Server reply to a module stay time upload.
 */
public class TaskUploadTime extends BaseResponse {
}
