/*
 * Lets a subclass travel through an Android Parcel as its runtime class followed by its JSON text.
 * Json.toJson produces that text and CREATOR rebuilds the object with Json.fromJson, so the read
 * order must match the write order. The static wrap and unwrap helpers move arbitrary objects the
 * same way inside CcJsonParcelableWrapper.
 */
package com.zendelio.module.json.serializer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 모델 데이터가 Serializable한 모든 오브젝트 가능 (getter, setter필요 없으며, 리플렉션으로 데이터를 쓰고 읽음)
 *
 * 상속받아 사용
 *
 *
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class CcJsonParcelable implements Parcelable{

	// No type check happens here; a wrong T surfaces as a ClassCastException where the value is
	// used.
	@SuppressWarnings("unchecked")
	public static <T> T unwrap(CcJsonParcelableWrapper<T> parcelable) {
		return parcelable.getValue();
	}
	
	public static CcJsonParcelableWrapper wrap(Object object) {
		return new CcJsonParcelableWrapper(object);
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The class goes first so CREATOR knows the target type before it reads the JSON.
        parcel.writeSerializable(getClass());
        parcel.writeString(Json.toJson(this));
    }
    
    public static final Creator<Object> CREATOR = new Creator<Object>() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            Class clazz = (Class) parcel.readSerializable();
            String json = parcel.readString();
            return Json.fromJson(json, clazz);
        }

        @Override
        public Object[] newArray(int size) {
            return new Object[size];
        }
    };

}
