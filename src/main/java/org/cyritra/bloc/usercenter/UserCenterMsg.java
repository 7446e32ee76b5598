/*
 * A Parcelable message carried in the service intents, holding tokens, user and role identifiers,
 * a state code and three flags. writeToParcel and readFromParcel must handle the fields in the
 * same order and with the same types. Otherwise every field after the first mismatch is read
 * wrongly. Each boolean travels as one byte: 1 for true, 0 for false.
 */
package org.cyritra.bloc.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCenterMsg implements Parcelable{
	boolean reset;
	boolean autoInvoke;
	String roleToken;
	String srcPkg;
	String accToken;
	String user;
	String uid;
	/**
	 * 角色id
	 */
	String rid;
	/**
	 * 状态码
	 */
	int statecode;
	
	boolean roleBindAward = false;

	/**
	 * Android looks up this field by name to rebuild the message when an intent extra is read
	 * back.
	 */
	public static final Parcelable.Creator CREATOR = new UserCenterMsgCreator(); 
	
	public UserCenterMsg() {
		super();
	}
	protected UserCenterMsg(Parcel source) {
		super();
		readFromParcel(source) ;
	}
	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0 ;
	}
	public String getAccToken() {
		return accToken;
	}
	public String getRid() {
		return rid;
	}
	public String getRoleToken() {
		return roleToken;
	}
	public String getSrcPkg() {
		return srcPkg;
	}
	public int getStatecode() {
		return statecode;
	}
	public String getUid() {
		return uid;
	}
	public String getUser() {
		return user;
	}
	public boolean isAutoInvoke() {
		return autoInvoke;
	}
	public boolean isReset() {
		return reset;
	}
	public boolean isRoleBindAward() {
		return roleBindAward;
	}
	/**
	 * The field order here must match writeToParcel exactly: six strings, one int, then three flag
	 * bytes. Adding a field means adding it at the same position in both methods.
	 */
	public void readFromParcel(final Parcel source) {
		roleToken   = source.readString() ;
		accToken    = source.readString() ;
		srcPkg      = source.readString() ;
		user        = source.readString() ;
		uid         = source.readString() ;
		rid         = source.readString() ;
		statecode   = source.readInt() ;
		// Any byte other than 1 reads as false.
		autoInvoke  = source.readByte() == 0x01 ;
		reset       = source.readByte() == 0x01 ;
		roleBindAward = source.readByte() == 0x01 ;
	}
	public void setAccToken(String accToken) {
		this.accToken = accToken;
	}

	public void setAutoInvoke(boolean autoInvoke) {
		this.autoInvoke = autoInvoke;
	}
	public void setReset(boolean reset) {
		this.reset = reset;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setRoleBindAward(boolean roleBindAward) {
		this.roleBindAward = roleBindAward;
	}

	public void setRoleToken(String roleToken) {
		this.roleToken = roleToken;
	}
	public void setSrcPkg(String srcPkg) {
		this.srcPkg = srcPkg;
	}
	public void setStatecode(int statecode) {
		this.statecode = statecode;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser(String user) {
		this.user = user;
	}
	@Override
	public void writeToParcel(Parcel dest,final int flags) {
		dest.writeString(roleToken) ;
		dest.writeString(accToken) ;
		dest.writeString(srcPkg) ;
		dest.writeString(user) ;
		dest.writeString(uid) ;
		dest.writeString(rid) ;
		dest.writeInt(statecode) ;
		dest.writeByte((byte) (autoInvoke ? 0x01 : 0x00)) ;
		dest.writeByte((byte) (reset ? 0x01 : 0x00)) ;
		dest.writeByte((byte) (roleBindAward ? 0x01 : 0x00)) ;
	}
 
}
