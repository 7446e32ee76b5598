package org.cyritra.bloc.usercenter.entry;

/**
 * Server reply to a fight record upload.
 */
public class TaskRoleMatch extends BaseResponse {
}
