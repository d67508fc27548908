/*
 * Carries any value through a Parcel as its runtime class plus JSON text, and CREATOR decodes the
 * text back into a new wrapper around an instance of that class. Because the constructor and
 * getter are package-private, code outside the package reaches them through CcJsonParcelable.wrap
 * and unwrap.
 */
package com.zendelio.module.json.serializer;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"rawtypes","unchecked"})
public class CcJsonParcelableWrapper<T> implements Parcelable {
	private T value;
	
	CcJsonParcelableWrapper(T value) {
		this.value = value;
	}
	
	T getValue() {
		return value;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // value must be non-null, since getClass() on null throws NullPointerException.
        parcel.writeSerializable(value.getClass());
        parcel.writeString(Json.toJson(value));
    }
    
    public static final Creator<CcJsonParcelableWrapper> CREATOR = new Creator<CcJsonParcelableWrapper>() {
        @Override
        public CcJsonParcelableWrapper<?> createFromParcel(Parcel parcel) {
            Class clazz = (Class) parcel.readSerializable();
            String json = parcel.readString();
            Object deserializedObject = Json.fromJson(json, clazz);
            return new CcJsonParcelableWrapper<Object>(deserializedObject);
        }

        @Override
        public CcJsonParcelableWrapper[] newArray(int size) {
            return new CcJsonParcelableWrapper[size];
        }
    };

}
