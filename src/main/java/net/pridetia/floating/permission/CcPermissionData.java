/*
 * Holds one permission name and the message to show if it is denied. It packs the pair into a
 * Parcel so that a list can travel as an Intent extra to CcPermissionActivity.
 */
package net.pridetia.floating.permission;

import android.os.Parcel;
import android.os.Parcelable;

public class CcPermissionData implements Parcelable {
	private String permission;
	private String deniedMessage;

	public CcPermissionData(String permission, String deniedMessage) {
		this.permission = permission;
		this.deniedMessage = deniedMessage;
	}

	public static final Creator<CcPermissionData> CREATOR = new Creator<CcPermissionData>() {
		public CcPermissionData createFromParcel(Parcel source) {
			return new CcPermissionData(source);
		}

		public CcPermissionData[] newArray(int size) {
			return new CcPermissionData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in the same order as writeToParcel writes: permission, then deniedMessage. Changing
	 * only one of the two orders would swap the fields.
	 */
	protected void readFromParcel(Parcel in) {
		permission = in.readString();
		deniedMessage = in.readString();
	}

	public String getDeniedMessage() {
		return deniedMessage;
	}

	public String getPermission() {
		return permission;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(permission);
		dest.writeString(deniedMessage);
	}

	protected CcPermissionData(Parcel in) {
		this.readFromParcel(in);
	}
}
