package org.cyritra.bloc.usercenter.entry;

/**
 * Server reply to a role attribute upload.
 */
public class TaskRoleAttr extends BaseResponse {
}
