/*
 * Makes a JSON-backed object Parcelable by writing its concrete class and its JSON string. CREATOR
 * restores it by instantiating that class and binding the string through JsonBinder. Both the json
 * field and CREATOR carry FieldName, so the binder skips them.
 */
package com.zendelio.module.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendelio.module.json.annotation.FieldName;

@Deprecated
public class CcJsonParcelable implements Parcelable {
	@FieldName
	protected String json;

	@Override
	public String toString() {
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The class is written first so createFromParcel can rebuild the same subclass, not just
		// this base type.
		out.writeSerializable(getClass());
		out.writeString(json);
	}

	@FieldName
	public static final Parcelable.Creator<?> CREATOR = new Parcelable.Creator<Object>() {
		@Override
		public Object createFromParcel(Parcel p) {
			Object o = JsonReflect.newInstance((Class<Object>) p.readSerializable());
			JsonBinder.bind(o, p.readString());
			return o;
		}

		@Override
		public Object[] newArray(int size) {
			return new Object[size];
		}
	};
}
