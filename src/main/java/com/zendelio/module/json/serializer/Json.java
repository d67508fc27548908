package com.zendelio.module.json.serializer;

import java.util.List;
import java.util.Map;

/**
 * Json serialize, deserialize를 하기 위한 클래스<br>
 * Json object -> Model, List, Map을 지원한다<br><br>
 * 
 * example<br>
 * fromJson(jsonString, DataModel.class);<br><br>
 * fromJsonToList(jsonString, new ArrayList<T>(){});<br><br>
 * fromJsonToMap(jsonString, new HashMap<T1, T2>(){});<br><br>
 * toJson(object);
 * 
 *
 */
public class Json {
	
	/**
	 * Json 데이터를 Model 클래스로 역직렬화한다.<br>
	 * 리플렉션으로 필드에 값을 직접 대입하며, Model 클래스는 public 기본 생성자가 필요하다.<br>
	 * 
	 * @param json Json으로 변환시킬 텍스트
	 * @param cls 변환시킬 오브젝트의 클래스
	 * @return 변환된 오브젝트 Object
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		// The target class must have a public no-arg constructor, or the result is null.
		return (T) JsonDeserializer.parse(json, cls);
	}

	/**
	 * Json 데이터를 List 클래스로 역직렬화한다.
	 * @param json Json으로 변환시킬 텍스트
	 * @param list List 형태의 클래스를 명시한다. 관련하여 new ArrayList<DataModel>(){}을 사용할 수도 있다.
	 * @return 변환된 List Object
	 */
	public static <T extends List> T fromJsonToList(String json, T list) {
		// Pass new ArrayList<Foo>(){} so that the element type survives erasure; otherwise
		// IllegalStateException is thrown.
		return (T) JsonDeserializer.parseList(json, list);
	}
	
	/**
	 * Json 데이터를 Map 클래스로 역직렬화한다.
	 * @param json Json으로 변환시킬 텍스트
	 * @param map Map 형태의 클래스를 명시한다. 관련하여 new HashMap<DataModel1, DataModel2>(){}을 사용할 수도 있다.
	 * @return 변환된 Map Object
	 */
	public static <T extends Map> T fromJsonToMap(String json, T map) {
		// Pass new HashMap<String, Foo>(){} so that the value type survives erasure. Keys are
		// always String.
		return (T) JsonDeserializer.parseMap(json, map);
	}
	
	/**
	 * 어떤 클래스이던 해당 클래스의 리플렉션을 이용하여 각각의 필드변수 값을 불러들여 Json으로 직렬화한다.<br>
	 * 
	 * @param object Model class 혹은 List를 직렬화 한다. getter, setter 없어도된다.
	 * @return Json으로 변환된 스트링
	 */
	public static String toJson(Object object) {
		return JsonSerializer.serialize(object);
	}
}
