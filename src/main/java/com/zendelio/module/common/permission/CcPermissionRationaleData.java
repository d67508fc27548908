/*
 * Carries one permission's name, rationale text and required flag between activities as a
 * Parcelable, read back by CcPermissionRationaleActivity through getParcelableArrayListExtra.
 */
package com.zendelio.module.common.permission;

import android.os.Parcel;
import android.os.Parcelable;

public class CcPermissionRationaleData implements Parcelable {
    String permission;
    String rationale;
    boolean required;

    public CcPermissionRationaleData(String permission, String rationale, boolean required) {
        this.permission = permission;
        this.rationale = rationale;
        this.required = required;
    }

    public String getPermission() {
        return permission;
    }

    public String getRationale() {
        return rationale;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order permission, rationale, required; the Parcel constructor must read
        // in the same order.
        dest.writeString(permission);
        dest.writeString(rationale);
        // The boolean goes as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte)((required)? 1 : 0));
    }

    protected CcPermissionRationaleData(Parcel in) {
        permission = in.readString();
        rationale = in.readString();
        required = in.readByte() != 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CcPermissionRationaleData> CREATOR = new Parcelable.Creator<CcPermissionRationaleData>() {
        @Override
        public CcPermissionRationaleData createFromParcel(Parcel in) {
            return new CcPermissionRationaleData(in);
        }

        @Override
        public CcPermissionRationaleData[] newArray(int size) {
            return new CcPermissionRationaleData[size];
        }
    };
}
